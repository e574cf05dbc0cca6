package de.fenlerel.piardino.templates.listview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.templates.IListItem;
import de.fenlerel.piardino.templates.filterlistview.AbstractFilterListViewAbsFragment;

import java.util.List;

/**
 * The grid screen of AbstractFilterListViewAbsFragment (progress dialog from onCreate, column
 * rule, item click listener) for a plain ListViewAdapter: the search field is hidden, as there is
 * no filter to feed.
 */
public abstract class AbstractListViewAbsFragment<Model extends IListItem> extends AbstractFilterListViewAbsFragment<Model> {
	private ListViewAdapter<Model> listViewAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		view.findViewById(R.id.searchfield).setVisibility(View.GONE);
		// Without its id the hidden field gets no text restored on return, which would run the
		// base class's watcher with no filter adapter behind it.
		view.findViewById(R.id.searchfield).setId(View.NO_ID);
		((GridView) view.findViewById(R.id.gridview)).setAdapter(listViewAdapter);

		return view;
	}

	protected void setAdapter(ListViewAdapter<Model> adapter) {
		listViewAdapter = adapter;
	}

	@Override
	protected void addItems(List<Model> models) {
		// Items passed before setAdapter are dropped, as in the filter list.
		if (listViewAdapter != null) {
			listViewAdapter.addItems(models);
		}
	}
}
