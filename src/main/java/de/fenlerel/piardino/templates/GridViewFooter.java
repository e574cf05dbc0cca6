/*
 * Vertical white container that stacks a grid above an inflated loading row. The grid starts
 * hidden and becomes visible only when hideLoadItems runs. showLoadItems shows the loading row
 * again but leaves the grid's visibility as it is. Scroll and click listeners and the adapter are
 * passed straight to the inner grid. The column count depends on screen class and orientation and
 * is recomputed on each configuration change.
 */
package de.fenlerel.piardino.templates;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.R;
import de.brilaro.android.core.ui.UIProperties;

public class GridViewFooter extends LinearLayout {
	private RelativeLayout mLoad;
	private GridView mGridView;

	private MainActivity mContext;

	public GridViewFooter(Context context) {
		super(context);

		// The cast means this view must be built with a MainActivity as its context, or
		// construction throws ClassCastException.
		mContext = (MainActivity) context;

		this.setOrientation(VERTICAL);
		this.setBackgroundColor(Color.WHITE);

		mGridView = new GridView(context);
		mGridView.setVisibility(View.GONE);
		mGridView.setClickable(true);
		boolean isLandscape = mContext.isLandscape();
		// Example: a smartphone, or any device in portrait, gives 1 column. A big tablet in
		// landscape gives 3, and any other tablet in landscape gives 2.
		mGridView.setNumColumns((UIProperties.IsScreenSmarphone() || !isLandscape) ? 1 : UIProperties.IsScreenTabletBig() ? 3 : 2);
		// Height 0 with weight 1 lets the grid take whatever height the loading row leaves over.
		this.addView(mGridView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1.0f));

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLoad = (RelativeLayout) inflater.inflate(R.layout.listitem_loading, null, false);
		this.addView(mLoad, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfiguration) {
		super.onConfigurationChanged(newConfiguration);
		boolean isLandscape = mContext.isLandscape();
		mGridView.setNumColumns((UIProperties.IsScreenSmarphone() || !isLandscape) ? 1 : UIProperties.IsScreenTabletBig() ? 3 : 2);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		mGridView.setOnScrollListener(l);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		mGridView.setOnItemClickListener(l);
	}

	@SuppressWarnings("rawtypes")
	public void setAdapter(ArrayAdapter adapter) {
		mGridView.setAdapter(adapter);
	}

	public void showLoadItems() {
		mLoad.setVisibility(View.VISIBLE);
	}

	public void hideLoadItems() {
		mLoad.setVisibility(View.GONE);
		mGridView.setVisibility(View.VISIBLE);
	}
}
