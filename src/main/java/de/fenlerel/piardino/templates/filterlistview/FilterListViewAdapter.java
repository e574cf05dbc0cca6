/*
 * List adapter that keeps its own copy of every non-null item added, so a title search always runs
 * against the full set. getFilter hands out a single filter, built on first use. Its background
 * step picks items whose lowercased title contains the lowercased query, or returns the whole copy
 * when the query is null or empty. Its UI step makes the result the shown model and rebuilds the
 * adapter's rows from it. resetData empties the copy as well as the base data.
 */
package de.fenlerel.piardino.templates.filterlistview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Filter;

import de.fenlerel.piardino.templates.IListItem;
import de.fenlerel.piardino.templates.listview.ListViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class FilterListViewAdapter<Model extends IListItem> extends
		ListViewAdapter<Model> {
	private ViewFilter viewFilter;
	/**
	 * Unfiltered source for searches. It holds only non-null items, while the base class receives
	 * the list exactly as passed.
	 */
	protected List<Model> originalModel = new ArrayList<Model>();

	public FilterListViewAdapter(Context context) {
		super(context);
	}

	@Override
	public void addItems(List<Model> models) {
		for (Model m : models) {
			if (m != null)
				originalModel.add(m);
		}

		super.addItems(models);
	}

	@Override
	public Filter getFilter() {
		if (viewFilter == null) {
			viewFilter = new ViewFilter();
		}
		return viewFilter;
	}

	@Override
	public void resetData() {
		originalModel.clear();
		super.resetData();
	}

	@SuppressLint("DefaultLocale")
	private class ViewFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();

			// Example: the query "Ab" becomes "ab", which matches the title "Cabin" but not "Bay".
			if (constraint != null && constraint.toString().compareTo("") != 0) { // No
																					// need
																					// to
																					// filter
																					// if
																					// there
																					// is
																					// no
																					// text
				String filter = constraint.toString().toLowerCase();

				ArrayList<Model> matchValues = new ArrayList<Model>();

				int s = originalModel.size();

				for (int i = 0; i < s; i++) {
					Model item = originalModel.get(i);

					// Items with an empty title never match any query.
					if (item != null && item.getTitle().compareTo("") != 0) {
						String title = item.getTitle().toLowerCase();

						if (title.contains(filter)) {
							matchValues.add(item);
						}
					}
				}

				results.count = matchValues.size(); // set the amount of
													// filtered items
				results.values = matchValues; // set the actual filtered items
			} else {
				// fills adapter with items from original model
				synchronized (this) {
					// Passes the copy itself rather than a new list.
					results.values = originalModel;
					results.count = originalModel.size();
				}

			}

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			ArrayList<Model> filteredValues = (ArrayList) results.values;
			// Makes the result the model, then clears the rows and re-adds each model item one by
			// one so the displayed rows match it.
			setModel(filteredValues);

			notifyDataSetChanged();
			clear();

			List<Model> model = getModel();

			if (model != null) {
				int s = model.size();

				for (int i = 0; i < s; i++) {
					add(model.get(i));
				}
			}

			notifyDataSetInvalidated();
		}
	}
}
