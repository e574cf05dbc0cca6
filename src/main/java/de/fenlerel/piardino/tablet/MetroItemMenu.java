/*
 * A square menu tile built from layout XML: its tag becomes the text and the background drawn in
 * the layout becomes the tile image. initUI restyles the text to span the full width, centred,
 * bold and ending in an ellipsis, and attachment forces the tile to 140 dip on each side.
 */
package de.fenlerel.piardino.tablet;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import de.brilaro.android.core.ui.UIProperties;

public class MetroItemMenu extends MetroItem
{

	public MetroItemMenu(Context context)
	{
		super(context);
	}
	
	public MetroItemMenu(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		// The layout must give the view a tag, since toString on a missing tag throws a
		// NullPointerException.
		setTextItem(getTag().toString());
		
		// the background set in the layout is shown as the item image
		Drawable background = getBackground();
		if (background != null)
		{
			mImageItem.setImageDrawable(background);
			// Resource 0 removes the background, so the drawable now appears only as the image.
			setBackgroundResource(0);
		}
	}
	
	@Override
	protected void initUI()
	{
		super.initUI();

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mTextItem.setLayoutParams(params);
		mTextItem.setGravity(Gravity.CENTER_HORIZONTAL);
		mTextItem.setEllipsize(TextUtils.TruncateAt.END);
		mTextItem.setTypeface(Typeface.DEFAULT_BOLD);
	}
	
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		
		// This runs after super so the fixed 140 dip square replaces any size the layout asked
		// for; the parent's params are present once the view is attached.
		getLayoutParams().height = UIProperties.dipToPix(140f);
		getLayoutParams().width = UIProperties.dipToPix(140f);
	}
}
