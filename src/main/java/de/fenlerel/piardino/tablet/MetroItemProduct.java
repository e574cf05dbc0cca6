/*
 * A product tile with a white background, an opaque coloured strip behind the text, and an image
 * scaled to fit entirely inside the tile.
 */
package de.fenlerel.piardino.tablet;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

public class MetroItemProduct extends MetroItem
{

	public MetroItemProduct(Context context)
	{
		super(context);
		
		mViewBackground.setBackgroundColor(Color.WHITE);
		mTextItem.setBackgroundColor(0xFFBCD34D);
		mImageItem.setScaleType(ImageView.ScaleType.FIT_CENTER);
	}
	
}
