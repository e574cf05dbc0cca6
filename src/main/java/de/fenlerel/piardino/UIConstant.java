/*
 * Central sizes for the UI: text sizes that shrink on small tablets, density-converted paddings
 * and image sizes, and a few fixed raw values.
 */
package de.fenlerel.piardino;

import de.brilaro.android.core.ui.UIProperties;

public class UIConstant {
	/** public vars **/
	
	public static final int TOTAL_ITEMS_REQUEST = 10;
	
	/** public methods **/
	
	public static int getTextSizeCategory() {
		// Returns 14 on small tablets and 16 otherwise, with no density conversion.
		return UIProperties.IsScreenTabletSmall() ? 14 : 16;
	}

	public static int getTextSizeStaticLayout() {
		return UIProperties.IsScreenTabletSmall() ? 12 : 14;
	}

	public static int getPadding() {
		// Values from dipToPix scale with screen density; raw returns below do not.
		return UIProperties.dipToPix(4);
	}

	public static int getSizeThumbnailImage() {
		return UIProperties.dipToPix(80);
	}

	public static int getMaxSizeSlogan() {
		return UIProperties.dipToPix(250);
	}

	public static int getDefaultSizeImage() {
		// Returned as is, with no dipToPix conversion, unlike the thumbnail size.
		return 300;
	}

	public static int getTextSizeFromServer() {
		return 12;
	}
}
