/*
 * Lists plant search results one page at a time. onCreate builds the search condition from one of
 * two argument forms, installs the list adapter and routes item taps to the plant profile. The
 * paginated base class calls startTask to fetch a page using the current page size, page index and
 * search text. Results come back through the SearchListener callbacks, which append items, decide
 * whether more pages exist and stop the loading animation. A "do you mean" suggestion lets the
 * user restart from page 0 with the suggested text, or leave the screen.
 */
package de.fenlerel.piardino.fragments.contents;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.listitem.PlantSearchItemListItem;
import de.fenlerel.piardino.provider.GetPlantsTask;
import de.fenlerel.piardino.provider.SearchListener;
import de.fenlerel.piardino.templates.listview.ListViewAdapter;
import de.fenlerel.piardino.templates.paginatedlistview.AbstractPaginatedListViewAbsFragment;
import de.fenlerel.webservice.model.ArticleSearchCondidtion;
import de.fenlerel.webservice.model.PlantSearchItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PlantsContentFragment extends AbstractPaginatedListViewAbsFragment<PlantSearchItemListItem> implements SearchListener{

	private long startTimestamp;
	private boolean loadingTimeSent = false;

	private ArticleSearchCondidtion articleSearchCondidtion;
	private short plantGroupId;

	private ListViewAdapter<PlantSearchItemListItem> adapter;
	private String searchText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		startTimestamp = Calendar.getInstance().getTimeInMillis();
		super.onCreate(savedInstanceState);
		
		// PLANT_GROUP_ID wins over a passed condition: it builds a condition holding only the
		// group type and leaves searchText null. A passed condition without SEARCH_TERM gets ""
		// instead, and with neither argument the task receives a null condition.
		if (getArguments().containsKey("PLANT_GROUP_ID")) {
			plantGroupId = getArguments().getShort("PLANT_GROUP_ID");
			articleSearchCondidtion = new ArticleSearchCondidtion();
			articleSearchCondidtion.setPlantGroupType(plantGroupId);
		} else if (getArguments().containsKey("ARTICLE_SEARCH_CONDIDTION")) {
			articleSearchCondidtion = (ArticleSearchCondidtion) getArguments().getSerializable("ARTICLE_SEARCH_CONDIDTION");
			if (getArguments().containsKey("SEARCH_TERM"))
				searchText = getArguments().getString("SEARCH_TERM");
			else
				searchText = "";
		} else {
			articleSearchCondidtion = null;
		}
		
		// The adapter is kept in a field because the click listener and the search callbacks both
		// read from it.
		adapter = new ListViewAdapter<>(getActivity());
		setAdapter(adapter);
		setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// A position outside the adapter's data throws IndexOutOfBoundsException,
					// which is logged so the tap does nothing.
					PlantSearchItemListItem item = (PlantSearchItemListItem) adapter.getItem(position);
					long plantId = item.getModel().getId();
					((MainActivity) getActivity()).showPlantprofileFragment(plantId);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void startTask() {
		// Page size and page index come from the paginated base class; this fragment receives the
		// task's results as its SearchListener.
		new GetPlantsTask(getActivity(), this.getActivity().getSharedPreferences("WEBSERVICE", Activity.MODE_PRIVATE), this, articleSearchCondidtion, getPageSize(), getPageIndex(), searchText).execute();
	}

	@Override
	public void onSearchFinished(List<PlantSearchItem> plantSearchResults, int pageIndex) {
		List<PlantSearchItemListItem> plants = new ArrayList<>();
		for (PlantSearchItem plantSearchItem : plantSearchResults) {
			plants.add(new PlantSearchItemListItem(plantSearchItem));
		}
		// Items are appended, so pages accumulate in the list until resetData clears it.
		adapter.addItems(plants);
		
		setSearching(false);
		// Worked case: if the current page index is 2 and the callback reports 3, more pages
		// remain; if it reports 2 or less, paging stops.
		if (getPageIndex() < pageIndex)
			setHasMore(true);
		else
			setHasMore(false);
		
		stopLoadingAnimation();
	}

	@Override
	public void onSearchFailed() {
		// A failure shows a long toast and ends paging, so no further page is requested.
		Toast.makeText(getActivity(), R.string.search_failed, Toast.LENGTH_LONG).show();

		stopLoadingAnimation();
		setHasMore(false);
	}

	@Override
	public void onDoYouMean(final String doYouMean) {	
		setSearching(false);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// The title joins the localized prompt with the suggested term, for example the prompt, a
		// space, the term and "?".
		builder.setTitle(getText(R.string.do_you_mean) + " " + doYouMean + "?");
		builder.setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The old results and the page index are cleared before searching again, so the
				// suggested term's results start on the first page instead of being appended to
				// the old list.
				adapter.resetData();
				searchText = doYouMean;
				setPageIndex(0);
				startSearch();
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Declining the suggestion leaves this screen through the activity's back
				// handling.
				getActivity().onBackPressed();
			}
		});
		
		builder.create().show();
		
		// Paging stays stopped until the user picks a button in the dialog.
		stopLoadingAnimation();
		setHasMore(false);
	}

	@Override
	public void onNothingFound() {
		setSearching(false);
		setHasMore(false);
		// only the first page finding nothing is no result; an empty later page ends the list
		showEmptyResult(getPageIndex() == 0);
		
		stopLoadingAnimation();
	}
}
