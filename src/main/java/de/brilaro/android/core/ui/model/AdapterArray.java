/*
 * Every setter stores its value and calls notifyDataSetChanged so attached list views redraw.
 * getView builds each row as a vertical LinearLayout with a padded TextView at index 0 and a
 * one-pixel separator view at index 1. A recycled LinearLayout is reused by those same indexes,
 * and text, colors and separator visibility are set again on every call, so a reused row never
 * keeps another item's state.
 */
package de.brilaro.android.core.ui.model;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An adapter showing the items of an array or list as text (their toString()), optionally with a
 * separator line below each item.
 */
public class AdapterArray extends BaseAdapter {
	private final Context mContext;
	/**
	 * Starts empty, so getCount is 0 before any setArray call.
	 */
	private List<?> mItems = new ArrayList<Object>();
	private boolean mEnabledSeparator = false;
	private int mTextColor = 0xff000000;
	private int mSeparatorColor = 0xff888888;

	public AdapterArray(Context context) {
		mContext = context;
	}

	public void setArray(ArrayList<?> list) {
		mItems = list;
		notifyDataSetChanged();
	}

	public void setArray(Object[] array) {
		// Arrays.asList gives a fixed-size list backed by the array, so later writes to the
		// array's elements show up on the next redraw.
		mItems = Arrays.asList(array);
		notifyDataSetChanged();
	}

	public void setEnabledSeparator(boolean enabled) {
		mEnabledSeparator = enabled;
		notifyDataSetChanged();
	}

	public void setTextColor(int color) {
		mTextColor = color;
		notifyDataSetChanged();
	}

	public void setSeparatorColor(int color) {
		mSeparatorColor = color;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as id, so ids are not stable when the items change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LinearLayout item;
		final TextView text;
		// Any recycled LinearLayout is taken to be a row built below, with the text at index 0 and
		// the separator at index 1.
		if(convertView instanceof LinearLayout) {
			item = (LinearLayout) convertView;
			text = (TextView) item.getChildAt(0);
		} else {
			item = new LinearLayout(mContext);
			item.setOrientation(LinearLayout.VERTICAL);
			// 12dp converted to pixels; at density 2 this gives 24.
			final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, mContext.getResources()
				.getDisplayMetrics());
			text = new TextView(mContext);
			text.setPadding(padding, padding, padding, padding);
			item.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
			item.addView(new View(mContext), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		// String.valueOf turns a null item into the text "null" instead of throwing.
		text.setText(String.valueOf(getItem(position)));
		text.setTextColor(mTextColor);
		final View separator = item.getChildAt(1);
		separator.setBackgroundColor(mSeparatorColor);
		// GONE rather than INVISIBLE, so a hidden separator takes no height.
		separator.setVisibility(mEnabledSeparator ? View.VISIBLE : View.GONE);
		return item;
	}
}
