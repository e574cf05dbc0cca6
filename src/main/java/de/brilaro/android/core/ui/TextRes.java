package de.brilaro.android.core.ui;

import android.content.Context;

/**
 * A text given either directly or as a string resource id, resolved when a context is at hand.
 */
public final class TextRes {

	private final CharSequence mText;
	private final int mResId;

	private TextRes(CharSequence text, int resId) {
		mText = text;
		mResId = resId;
	}

	/**
	 * @return the text, or null for a null text
	 */
	public static TextRes from(CharSequence text) {
		return text == null ? null : new TextRes(text, 0);
	}

	public static TextRes from(String text) {
		return from((CharSequence) text);
	}

	public static TextRes from(int resId) {
		return new TextRes(null, resId);
	}

	public CharSequence getText(Context context) {
		return mText != null ? mText : context.getText(mResId);
	}
}
