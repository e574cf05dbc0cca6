package de.fenlerel.piardino.templates.paginatedlistview;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.templates.AbsFragment;
import de.fenlerel.piardino.templates.GridViewFooter;
import de.fenlerel.piardino.templates.IListItem;
import de.fenlerel.piardino.templates.listview.ListViewAdapter;
import de.brilaro.android.core.ui.UIProperties;

/**
 * Grid that loads page after page: whenever the end of the list comes into sight while more pages
 * are expected and no load is running, the next page is requested through startTask. The first
 * page is requested as soon as the (empty) list is shown.
 *
 * Subclasses load getPageIndex() with getPageSize() in startTask and, when the result is in, call
 * setSearching(false), setHasMore(getPageIndex() < totalPages) and stopLoadingAnimation().
 */
public abstract class AbstractPaginatedListViewAbsFragment<Model extends IListItem> extends AbsFragment implements
		AbsListView.OnScrollListener {
	private static final int PAGE_SIZE = 20;

	private GridViewFooter gridViewFooter;
	private TextView emptyResultView;
	private ListViewAdapter<Model> adapter;
	private AdapterView.OnItemClickListener onItemClickListener;

	/** index of the page requested last, counted from 0 */
	private int pageIndex = 0;
	private boolean hasMore = true;
	private boolean searching = false;
	private boolean filtering = false;

	/**
	 * Requests page getPageIndex() of size getPageSize(); the result goes back to the subclass.
	 */
	protected abstract void startTask();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		gridViewFooter = new GridViewFooter(getActivity());
		gridViewFooter.setAdapter(adapter);
		if (onItemClickListener != null) {
			gridViewFooter.setOnItemClickListener(onItemClickListener);
		}

		emptyResultView = new TextView(getActivity());
		emptyResultView.setVisibility(View.GONE);
		emptyResultView.setGravity(Gravity.CENTER_HORIZONTAL);
		emptyResultView.setPadding(0, UIProperties.dipToPix(15), 0, 0);
		emptyResultView.setText(R.string.NoResults);
		gridViewFooter.addView(emptyResultView, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// rows kept from an earlier view are shown at once
		if (!searching && adapter != null && !adapter.isEmpty()) {
			gridViewFooter.hideLoadItems();
		}
		// reports the current position at once, which starts the first page of an empty list
		gridViewFooter.setOnScrollListener(this);

		return gridViewFooter;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		gridViewFooter = null;
		emptyResultView = null;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (hasMore && !searching && firstVisibleItem + visibleItemCount >= totalItemCount) {
			// an empty list (first load, reset or new search) starts at the first page
			pageIndex = totalItemCount == 0 ? 0 : pageIndex + 1;
			startSearch();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Loads page getPageIndex() now, showing the loading row until stopLoadingAnimation.
	 */
	protected void startSearch() {
		searching = true;
		if (gridViewFooter != null) {
			emptyResultView.setVisibility(View.GONE);
			gridViewFooter.showLoadItems();
		}
		startTask();
	}

	protected void stopLoadingAnimation() {
		if (gridViewFooter != null) {
			gridViewFooter.hideLoadItems();
		}
	}

	protected void showEmptyResult(boolean empty) {
		if (emptyResultView != null) {
			emptyResultView.setVisibility(empty ? View.VISIBLE : View.GONE);
		}
	}

	protected void setAdapter(ListViewAdapter<Model> adapter) {
		this.adapter = adapter;
	}

	/**
	 * As in the filter list, the listener is applied when the view is built.
	 */
	protected void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		onItemClickListener = l;
	}

	protected int getPageSize() {
		return PAGE_SIZE;
	}

	protected int getPageIndex() {
		return pageIndex;
	}

	protected void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	protected boolean hasMore() {
		return hasMore;
	}

	protected void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	protected void setSearching(boolean searching) {
		this.searching = searching;
	}

	protected boolean getFiltering() {
		return filtering;
	}

	protected void setFiltering(boolean filtering) {
		this.filtering = filtering;
	}
}
