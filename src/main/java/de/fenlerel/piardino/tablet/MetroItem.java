/*
 * Builds a tile view: a colored background column holding an image that takes the remaining height
 * above a fixed-height text label, with a shadow image pinned below the column. When the label
 * wraps past one line, onMeasure builds a one-line version ending in "..." and shows it through
 * TextTransform. TextTransform remembers the full text, so onConfigurationChanged can restore it
 * and the next measure can shorten it again for the new size. Subclasses turn the shortening off
 * by overriding doEllipsize.
 */
package de.fenlerel.piardino.tablet;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.fenlerel.piardino.ImageViewBitmapDisplay;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.UIConstant;
import de.brilaro.android.core.ui.UIProperties;

public class MetroItem extends RelativeLayout
{

	protected long mId;
	protected ImageView mImageShadow;
	protected LinearLayout mViewBackground;
	protected ImageViewBitmapDisplay mImageItem;
	protected TextTransform mTextItem;

	public MetroItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		initUI();
	}

	public MetroItem(Context context)
	{
		super(context);

		initUI();
	}

	protected void initUI()
	{
		Context context = getContext();

		mImageShadow = new ImageView(context);
		// The shadow's id lets the background be placed ABOVE it, so the shadow sits under the
		// tile.
		mImageShadow.setId(123);
		mImageShadow.setImageResource(R.drawable.image_shadow);
		mImageShadow.setAdjustViewBounds(true);
		RelativeLayout.LayoutParams paramsShadow = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		paramsShadow.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(mImageShadow, paramsShadow);

		mViewBackground = new LinearLayout(context);
		mViewBackground.setOrientation(LinearLayout.VERTICAL);
		mViewBackground.setBackgroundColor(0xFFBCD34D);
		mViewBackground.setGravity(Gravity.BOTTOM);
		RelativeLayout.LayoutParams paramsBackgroundView = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		paramsBackgroundView.addRule(RelativeLayout.CENTER_HORIZONTAL);
		paramsBackgroundView.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		paramsBackgroundView.addRule(RelativeLayout.ABOVE, mImageShadow.getId());

		addView(mViewBackground, paramsBackgroundView);

		mImageItem = new ImageViewBitmapDisplay(context);
		mImageItem.setImageMatchParent();
		mImageItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// A height of 0 with weight 1 gives the image all of the background height left after the
		// text row.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1);
		mViewBackground.addView(mImageItem, params);

		mTextItem = new TextTransform(context);
		mTextItem.setId(124);
		mTextItem.setTextColor(0xFFA30951);
		mTextItem.setGravity(Gravity.BOTTOM);
		int padding = UIProperties.dipToPix(5);
		mTextItem.setPadding(padding, padding, padding, padding);
		mTextItem.setGravity(Gravity.CENTER_VERTICAL);

		// The label row is 40dp high on small tablets and 50dp on others.
		int heightDip = UIProperties.IsScreenTabletSmall() ? 40 : 50;
		LinearLayout.LayoutParams paramsTextItem = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, UIProperties.dipToPix(heightDip));
		mViewBackground.addView(mTextItem, paramsTextItem);
	}

	public void useSmallText()
	{
		mTextItem.setTextSize(UIConstant.getTextSizeFromServer());
	}

	public void updateBitmapDisplay(String url)
	{
		mImageItem.updateBitmapDisplay(url);
	}

	public void updateBitmapDisplay(String url, boolean wantedSize)
	{
		mImageItem.updateBitmapDisplay(url, wantedSize);
	}

	public void useDoubleShadow()
	{
		mImageShadow.setImageResource(R.drawable.image_shadow2x);
	}

	public void setIdItem(long id)
	{
		mId = id;
	}

	public void setTextItem(String text)
	{
		mTextItem.setText(text);
	}

	public void setTextItem(int resText)
	{
		mTextItem.setText(resText);
	}

	public void hideTextItem()
	{
		mTextItem.setVisibility(View.GONE);
	}

	public void setImageItem(int resImage)
	{
		mImageItem.setImageResource(resImage);
	}

	public void setImageItem(Bitmap image)
	{
		mImageItem.setImageBitmap(image);
	}

	public long getIdItem()
	{
		return mId;
	}

	public String getTextItem()
	{
		return mTextItem.getText().toString();
	}

	public void setTextSize(float textSize)
	{
		mTextItem.setTextSize(textSize);
	}

	protected void setScaleType(ImageView.ScaleType type)
	{
		mImageItem.setScaleType(type);
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// Restore the original text so it is ellipsized again for the new size.
		mTextItem.setText(mTextItem.getTextOriginal());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Runs on every measure, but only acts when the label has wrapped to two or more lines.
		if (doEllipsize() && mTextItem.getLineCount() > 1)
		{
			// Fill the first line with characters of the second line as far as they fit and append "..."
			Rect textBounds = new Rect();
			Paint textPaint = mTextItem.getPaint();
			Layout textLayout = mTextItem.getLayout();

			// The width available for text is the background width minus the label's horizontal
			// padding.
			int widthAvailable = mViewBackground.getMeasuredWidth() - mTextItem.getPaddingLeft() - mTextItem.getPaddingRight();
			// word holds the first laid-out line and wordNext the second. Any third or later line
			// is ignored.
			StringBuffer word = new StringBuffer(mTextItem.getText().toString().subSequence(0, textLayout.getLineEnd(0)));
			StringBuffer wordNext = new StringBuffer(mTextItem.getText().toString().subSequence(textLayout.getLineEnd(0), textLayout.getLineEnd(1)));
			StringBuffer wordTransform = new StringBuffer(word);
			textPaint.getTextBounds(wordTransform.toString(), 0, wordTransform.length(), textBounds);
			// Appends characters from the second line one by one until the measured width reaches
			// the available width or the line runs out. The width is checked before each
			// character, so the last append can overshoot by one character.
			for (int i = 0; textBounds.width() < widthAvailable && i <= wordNext.length() - 1; i++)
			{
				wordTransform.append(wordNext.charAt(i));
				textPaint.getTextBounds(wordTransform.toString(), 0, wordTransform.length(), textBounds);
			}

			// The last 4 characters are dropped to make room for "...". The shortened text fits on
			// one line, so the next measure skips this block, and setTextTranform keeps the full
			// text.
			mTextItem.setTextTranform(wordTransform.subSequence(0, wordTransform.length() - 4) + "...");
		}
	}

	protected boolean doEllipsize()
	{
		// Subclasses return false to keep the wrapped text as it is.
		return true;
	}

	class TextTransform extends TextView
	{

		/**
		 * doTransformation is true while the shown text is a shortened copy. textOriginal is only
		 * meaningful while it is true.
		 */
		private boolean doTransformation = false;
		private CharSequence textOriginal;
		private boolean inTransformation = false;

		public TextTransform(Context context)
		{
			super(context);
		}

		public void setTextTranform(CharSequence text)
		{
			// Only the first shortening captures the original, so a later shortening cannot
			// replace it with already-shortened text.
			if (!doTransformation)
			{
				doTransformation = true;
				textOriginal = getText();
			}

			// Marks setText calls made from here, so onTextChanged does not treat them as new
			// text.
			inTransformation = true;
			setText(text);
			inTransformation = false;
		}

		@Override
		protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
		{
			super.onTextChanged(text, start, lengthBefore, lengthAfter);

			// Any other setText, such as setTextItem, brings new real text, so the stored original
			// is dropped.
			if (!inTransformation)
			{
				doTransformation = false;
			}
		}

		public CharSequence getTextOriginal()
		{
			// Returns the saved full text while a shortened copy is shown, otherwise the current
			// text.
			return doTransformation ? textOriginal : getText();
		}
	}
}
