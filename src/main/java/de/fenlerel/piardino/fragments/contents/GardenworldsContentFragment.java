/*
 * Lists garden world articles page by page. It plugs a FilterListViewAdapter into the paginated
 * list base class and nests the base view in the filter layout with its search field hidden.
 * startTask requests the page given by the base class's page size and index. onLoadFinished wraps
 * each item and uses the filtering state and total page count to decide whether to append and
 * whether more pages remain. Tapping an item opens its article in the host MainActivity.
 */
package de.fenlerel.piardino.fragments.contents;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import de.fenlerel.piardino.Dialogs;
import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.PopUps;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.provider.GetPGardenworldItemsTask;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.piardino.templates.filterlistview.FilterListViewAdapter;
import de.fenlerel.piardino.templates.paginatedlistview.AbstractPaginatedListViewAbsFragment;
import de.fenlerel.webservice.model.JournalisticContributionItem;
import de.fenlerel.webservice.model.PaginatedJournalisticContributionItems;

import java.util.ArrayList;
import java.util.List;

public class GardenworldsContentFragment
		extends
		AbstractPaginatedListViewAbsFragment<JournalisticContributionItemListItem>
		implements LoadListener<PaginatedJournalisticContributionItems> {

	private FilterListViewAdapter<JournalisticContributionItemListItem> filterListViewAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Both the click listener and onLoadFinished read and fill this one adapter.
		filterListViewAdapter = new FilterListViewAdapter<JournalisticContributionItemListItem>(
				getActivity());
		setAdapter(filterListViewAdapter);
		final MainActivity mainActivity = (MainActivity) getActivity();
		setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// A position outside the adapter model throws IndexOutOfBoundsException,
						// whose stack trace is printed while the tap is ignored.
						try {
							JournalisticContributionItem item = filterListViewAdapter
									.getModel().get(position).getModel();

							// Passes the item's id and title together with the gardenworlds string
							// resource.
							mainActivity.showJournalisticContributionFragment(
									item.getId(), item.getTitle(), R.string.gardenworlds);

						} catch (IndexOutOfBoundsException e) {
							e.printStackTrace();
						}

					}
				});
	}

	

	@Override
	protected void startTask() {

		// Each call fetches the page at getPageIndex with getPageSize items and reports to this
		// fragment.
		new GetPGardenworldItemsTask(getActivity(), getActivity()
				.getSharedPreferences("WEBSERVICE", Context.MODE_PRIVATE), this, getPageSize(),
				getPageIndex()).execute();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The base list fills listViewHolder in both directions. The root is inflated with the
		// container but not attached, so the caller attaches it.
		View root = inflater.inflate(R.layout.fragment_filterview, container, false);
		RelativeLayout layout = (RelativeLayout) root.findViewById(R.id.listViewHolder);
		
		layout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)  );
		root.findViewById(R.id.searchfield).setVisibility(View.GONE);
		return root;
	}

	@Override
	public void onLoadFailed() {
		MainActivity mainActivity = (MainActivity) getActivity();
		stopLoadingAnimation();
		PopUps.showLoadingInterrupted(mainActivity);
		mainActivity.backHome();

	}

	@Override
	public void onConnectionLost() {

		// The list stays in place; only the animation stops and the connection-lost dialog
		// appears.
		stopLoadingAnimation();
		Dialogs.showConnectionLostDialog(getActivity());

	}

	@Override
	public void onLoadFinished(PaginatedJournalisticContributionItems result) {

		// A null result only stops the loading animation. Searching and the paging flags are
		// left as they were.
		if (result == null) {
			stopLoadingAnimation();
			return;
		}

		// Items are wrapped before the branch is chosen, but the filtering branch does not add
		// them.
		List<JournalisticContributionItemListItem> journalisticContributionItemListItems = new ArrayList<JournalisticContributionItemListItem>();
		for (JournalisticContributionItem journalisticContributionItem : result
				.getJournalisticContributionItems()) {

			journalisticContributionItemListItems
					.add(new JournalisticContributionItemListItem(
							journalisticContributionItem));

		}

		setSearching(false);
		
		// After filtering, the adapter data is reset and the filter cleared, and this page's items
		// are dropped. hasMore is set back to true.
		if (getFiltering()) {
			filterListViewAdapter.resetData();
			filterListViewAdapter.getFilter().filter(null);
			setFiltering(false);
			setHasMore(true);

		} else if (getPageIndex() < result.getTotalPages()) {

			System.out.println("load page..");
			// While the page index is below the total page count, items are appended and more
			// pages remain. For example, page 2 of 5 appends, while page 5 of 5 falls to the last
			// branch.
			setHasMore(true);
			filterListViewAdapter.addItems(journalisticContributionItemListItems);

		} else {
			System.out.println("load last page..");
			// The last page is appended only while hasMore is still true, so a repeated last-page
			// result adds nothing. hasMore is then set to false.
			if (hasMore()) {
				filterListViewAdapter
						.addItems(journalisticContributionItemListItems);
			}
			setHasMore(false);
		}
		stopLoadingAnimation();
	}

}
