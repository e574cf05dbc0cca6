package de.fenlerel.piardino.tablet;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class MetroItemText extends MetroItem
{
	public MetroItemText(Context context)
	{
		super(context);

		// This is a text-only item. With the image gone, the text fills the whole item, centered
		// and cut with an ellipsis.
		mImageItem.setVisibility(View.GONE);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mTextItem.setLayoutParams(params);
		mTextItem.setGravity(Gravity.CENTER);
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
}
