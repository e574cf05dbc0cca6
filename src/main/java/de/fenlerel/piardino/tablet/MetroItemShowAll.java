/*
 * A text-only tile with the show-all label and small text; the image is GONE, so it takes up no
 * space in the tile.
 */
package de.fenlerel.piardino.tablet;

import android.content.Context;
import android.view.View;

import de.fenlerel.piardino.R;

public class MetroItemShowAll extends MetroItem
{

	public MetroItemShowAll(Context context)
	{
		super(context);
		
		setTextItem(R.string.android_show_all);
		mImageItem.setVisibility(View.GONE);
		useSmallText();
	}

}
