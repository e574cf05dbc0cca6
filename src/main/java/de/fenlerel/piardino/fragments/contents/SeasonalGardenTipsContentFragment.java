/*
 * Shows a paginated list of garden tips for one month picked in a spinner, loading each page with
 * GetPaginatedJournalisticContributionItemsTask. onCreate sets the month to the current calendar
 * month and makes a row click open that contribution. onCreateView places the inherited paginated
 * list inside the layout's holder and, when the spinner moves to another month, clears the rows
 * and reloads from page 0. The startTask override sends the page size, page index and month.
 * onLoadFinished appends each page and decides whether more pages remain, while failures go back
 * home and a lost connection shows a dialog.
 */
package de.fenlerel.piardino.fragments.contents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Spinner;

import de.fenlerel.piardino.Dialogs;
import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.PopUps;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.listitem.JournalisticContributionItemListItem;
import de.fenlerel.piardino.provider.GetPaginatedJournalisticContributionItemsTask;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.piardino.templates.listview.ListViewAdapter;
import de.fenlerel.piardino.templates.paginatedlistview.AbstractPaginatedListViewAbsFragment;
import de.fenlerel.webservice.model.JournalisticContributionItem;
import de.fenlerel.webservice.model.PaginatedJournalisticContributionItems;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The fragment presenting a list of garden tips for a specific month.
 */
public class SeasonalGardenTipsContentFragment extends AbstractPaginatedListViewAbsFragment<JournalisticContributionItemListItem> implements LoadListener<PaginatedJournalisticContributionItems>{
	private ListViewAdapter<JournalisticContributionItemListItem> adapter;

	/**
	 * Zero-based month index, as given by Calendar.MONTH, also used as the spinner position; the
	 * spinner listener and startTask share it.
	 */
	private int selectedMonth;

	private static final String TAG="SeasonalGardenTipsContentFragment";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new ListViewAdapter<JournalisticContributionItemListItem>(getActivity());
		// Calendar.MONTH counts from 0, so January is 0, which lines up with the first spinner
		// entry.
		selectedMonth = Calendar.getInstance().get(Calendar.MONTH);
		setAdapter(adapter);
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A position outside the adapter's range is printed and the click is ignored.
				try {
					long contributionId = ((JournalisticContributionItemListItem) adapter.getItem(position)).getModel().getId();
					String title = ((JournalisticContributionItemListItem) adapter.getItem(position)).getModel().getTitle();
					((MainActivity) getActivity()).showJournalisticContributionFragment(contributionId, title, R.string.SeasonalGardentips);

				} catch (IndexOutOfBoundsException e){
					e.printStackTrace();
				}
			}

		});
	}

	@Override
	protected void startTask(){
		GetPaginatedJournalisticContributionItemsTask task = new GetPaginatedJournalisticContributionItemsTask(getActivity(), getActivity().getSharedPreferences("WEBSERVICE", Context.MODE_PRIVATE), this, getPageSize(),	getPageIndex(), false);
		// selectedMonth is zero-based, so adding 1 sends 1 to 12; March, index 2, is sent as 3.
		task.setSelectedMonth(this.selectedMonth + 1);
		task.execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_seasonal_garden_tips, container, false);
		Log.e("practices", "################# index: " +getPageIndex() + " size: " +getPageSize() );

		final FrameLayout holder = (FrameLayout) v.findViewById(R.id.paginatedListViewHolder);
		final Spinner monthSpinner = (Spinner) v.findViewById(R.id.monthSpinner);
		// The spinner starts on the stored month, so a selection callback for that same position
		// fails the check below and triggers no reload.
		monthSpinner.setSelection(selectedMonth);
		monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Only a real change of month resets the list; resetData is needed because
				// onLoadFinished appends, so the old month's tips would otherwise stay above the
				// new ones.
				if(selectedMonth != monthSpinner.getSelectedItemPosition()){
					Log.d(TAG,"onItemSelected->" + monthSpinner.getSelectedItemPosition());
					adapter.resetData();
					selectedMonth = monthSpinner.getSelectedItemPosition();
					setPageIndex(0);
					startSearch();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {


			}
		});

		//The paginated list is attached to the holder
		holder.addView(super.onCreateView(inflater, container, savedInstanceState),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		return v;
	}

	@Override
	public void onLoadFinished(PaginatedJournalisticContributionItems paginatedJournalisticContributionItems) {
		// A null result only stops the animation: the rows, hasMore and the searching flag stay as
		// they were.
		if (paginatedJournalisticContributionItems== null) {
			stopLoadingAnimation();
			return;
		}

		List<JournalisticContributionItemListItem> l = new ArrayList<JournalisticContributionItemListItem>();
		for (JournalisticContributionItem jItem : paginatedJournalisticContributionItems.getJournalisticContributionItems())
			l.add(new JournalisticContributionItemListItem(jItem));
		// Every page is appended, so the adapter holds all pages loaded so far for the current
		// month.
		adapter.addItems(l);
		setSearching(false);
		// hasMore stays true while the page index is below the total page count; with 3 total
		// pages, index 2 gives true and index 3 gives false.
		if(getPageIndex()<paginatedJournalisticContributionItems.getTotalPages()){
			setHasMore(true);
		}
		else {
			setHasMore(false);
		}
		stopLoadingAnimation();
	}

	@Override
	public void onLoadFailed() {
		// The activity is taken before the animation stops, and backHome runs after the popup is
		// shown.
		MainActivity mainActivity = (MainActivity) getActivity();
		stopLoadingAnimation();
		PopUps.showLoadingInterrupted(mainActivity);
		mainActivity.backHome();
	}

	@Override
	public void onConnectionLost() {
		stopLoadingAnimation();
		Dialogs.showConnectionLostDialog(getActivity());
	}



}
