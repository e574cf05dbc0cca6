/*
 * Base fragment for a searchable grid of list items. A subclass calls setAdapter before
 * onCreateView, because the grid is bound to the adapter held at that moment. It then feeds data
 * through addItems and calls dismissProgressDialog once loading is done. A blocking progress
 * dialog opens in onCreate and is closed in onStop if it is still open. Typing in the search field
 * filters the adapter by title, while the Enter action only hides the keyboard. All view and
 * adapter references are dropped in onDestroy.
 */
package de.fenlerel.piardino.templates.filterlistview;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.templates.AbsFragment;
import de.fenlerel.piardino.templates.IListItem;
import de.brilaro.android.core.ui.UIProperties;

import java.util.List;

public abstract class AbstractFilterListViewAbsFragment<Model extends IListItem> extends AbsFragment {
	private ProgressDialog progressDialog;
	private GridView gridView;

	private TextView searchField;
	private FilterListViewAdapter<Model> adapter;

	protected ViewGroup container;

	private AdapterView.OnItemClickListener onItemClickListener;

	@Override
	public void onDestroy() {
		super.onDestroy();

		progressDialog = null;
		gridView = null;
		searchField = null;
		adapter = null;
		onItemClickListener = null;
	}

	/**
	 * Same rule as GridViewFooter: 1 column on smartphones or in portrait, 3 on big tablets in
	 * landscape, otherwise 2. The host activity must be a MainActivity, or the cast throws.
	 */
	protected int getGridNumColumns() {
		MainActivity context = (MainActivity) getActivity();
		boolean isLandscape = context.isLandscape();

		return (UIProperties.IsScreenSmarphone() || !isLandscape) ? 1 : UIProperties.IsScreenTabletBig() ? 3
				: 2;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Indeterminate dialog shown as soon as the fragment is created, before any view exists.
		// Subclasses close it through dismissProgressDialog once their data has arrived.
		progressDialog = ProgressDialog.show(getActivity(), "",
				getText(R.string.loading_please_wait), true);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Recomputes the column count after rotation, since portrait and landscape yield different
		// counts.
		gridView.setNumColumns(getGridNumColumns());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.container = container;

		View view = inflater.inflate(R.layout.fragment_filter_listview,
				container, false);

		gridView = (GridView) view.findViewById(R.id.gridview);
		gridView.setNumColumns(getGridNumColumns());

		searchField = (TextView) view.findViewById(R.id.searchfield);
		searchField
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// IME_NULL is the action reported for the Enter key. Pressing Enter
						// therefore hides the keyboard and consumes the event, and other actions
						// are left to default handling.
						if (actionId == EditorInfo.IME_NULL) {
							InputMethodManager imm = (InputMethodManager) getActivity()
									.getSystemService(
											Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									searchField.getWindowToken(), 0);
							return (true);
						}

						return (false);
					}
				});

		// The watcher reads the adapter field on every change, so each keystroke runs a fresh
		// title filter on the current adapter.
		if (gridView.getAdapter() == null) {
			gridView.setAdapter(adapter);

			searchField.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {
					adapter.getFilter().filter(s.toString());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}
			});
		}

		// A listener set before the view exists is stored and applied here.
		if (onItemClickListener != null) {
			gridView.setOnItemClickListener(onItemClickListener);
		}

		return view;
	}

	protected void setAdapter(FilterListViewAdapter<Model> adapter) {
		this.adapter = adapter;
	}

	/**
	 * Items passed before setAdapter has been called are dropped without notice.
	 */
	protected void addItems(List<Model> models) {
		if (adapter != null) {
			adapter.addItems(models);
		}
	}

	protected void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	protected void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		onItemClickListener = l;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Keeps the dialog from outliving the visible fragment.
		dismissProgressDialog();
	}
}
