/*
 * A tile that places the image and the text side by side. Both share the width equally, and the
 * text is centred on four lines at the server text size. setTextItem puts a localised
 * video-of-the-day label in front of any text that is passed in.
 */
package de.fenlerel.piardino.tablet;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.UIConstant;

public class MetroItemVideoOfDay extends MetroItem
{

	public MetroItemVideoOfDay(Context context)
	{
		super(context);

		mViewBackground.setOrientation(LinearLayout.HORIZONTAL);
		
		// A zero width with weight 1 on both children lets the weights split the row, so the image
		// and the text each get half.
		LinearLayout.LayoutParams paramsImage = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
		mImageItem.setLayoutParams(paramsImage);
		
		LinearLayout.LayoutParams paramsText = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
		mTextItem.setLayoutParams(paramsText);
		mTextItem.setGravity(Gravity.CENTER);
		// setLines fixes the height at four lines whatever the text length, and longer text is cut
		// at the end by the ellipsis.
		mTextItem.setLines(4);
		mTextItem.setTextSize(UIConstant.getTextSizeFromServer());
		mTextItem.setEllipsize(TextUtils.TruncateAt.END);
	}

	/**
	 * The text keeps its own lines, cut by its ellipsis, not the base's single line.
	 */
	@Override
	protected boolean doEllipsize()
	{
		return false;
	}
	
	@Override
	public void setTextItem(String text)
	{
		String videoOfToday = getContext().getString(R.string.home_video_of_the_day);
		// The label and the text are joined by ": ", so "Roses" becomes label + ": Roses"; a null
		// text appears as the word "null".
		mTextItem.setText(videoOfToday + ": " + text);
	}

}
