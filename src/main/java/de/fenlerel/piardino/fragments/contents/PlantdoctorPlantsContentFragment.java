/*
 * Shows a paged list of the plants under one plant-doctor key, which arrives in the "ID" argument.
 * The paginated base class calls startTask for each page, passing the current page size and index,
 * and the task reports back through the LoadListener callbacks. onLoadFinished wraps each plant,
 * appends the page to the adapter and decides whether more pages exist. Tapping a row opens the
 * reports for this key and the tapped plant's key.
 */
package de.fenlerel.piardino.fragments.contents;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.fenlerel.piardino.Dialogs;
import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.PopUps;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.piardino.templates.listview.ListViewAdapter;
import de.fenlerel.piardino.templates.paginatedlistview.AbstractPaginatedListViewAbsFragment;
import de.fenlerel.webservice.model.PaginatedPlantdoctorPlantItems;
import de.fenlerel.webservice.model.PlantdoctorPlantItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Enthält Methoden, die für das anzeigen der Liste der Pflanzen benötigt werden.
 */
public class PlantdoctorPlantsContentFragment extends AbstractPaginatedListViewAbsFragment<PlantdoctorPlantListItem> implements
		LoadListener<PaginatedPlantdoctorPlantItems> {
	
	/**
	 * Taken from the "ID" argument; used as the request filter, in the header text and as the
	 * first argument when opening a plant's reports.
	 */
	private String key;
	private ListViewAdapter<PlantdoctorPlantListItem> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		adapter = new ListViewAdapter<PlantdoctorPlantListItem>(getActivity());
		key = getArguments().getString("ID");
		
		setAdapter(adapter);
		setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				PlantdoctorPlantItem plant;
				
				// A position outside the adapter's items throws IndexOutOfBoundsException, which
				// is printed and the tap is ignored.
				try
                {
					plant = ((PlantdoctorPlantListItem) adapter.getItem(pos)).getModel();

                    MainActivity mainActivity = (MainActivity) getActivity();
                    mainActivity.showPlantDoctorReports(key, plant.getKey());
                }
				catch(IndexOutOfBoundsException e)
                {
					e.printStackTrace();
                }
			}
		});
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.fragment_plantdoctor, null, false);
		RelativeLayout listHolderPanel = (RelativeLayout) fragmentView.findViewById(R.id.listHolder);
		// The base class builds the list view; it is placed inside the layout's list holder so the
		// header label stays above it.
		View listView = super.onCreateView(inflater, container, savedInstanceState);

		listHolderPanel.addView(listView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		((TextView) fragmentView.findViewById(R.id.headerLabel)).setText(getString(R.string.you_are_here) + ":\n" + key);
		return fragmentView;
	}

	@Override
	protected void startTask() {
        // Each call requests one page, using whatever page index the base class currently holds.
        new GetPlantdoctorPlantItemsTask(getActivity(), getActivity().getSharedPreferences("WEBSERVICE", Context.MODE_PRIVATE), this, getPageSize(), getPageIndex(), key).execute();
	}

	@Override
	public void onLoadFinished(PaginatedPlantdoctorPlantItems paginatedPlantdoctorPlantItems) {
		// A null result only stops the animation; the searching flag, the hasMore flag and the
		// list are left as they were.
		if(paginatedPlantdoctorPlantItems == null)
        {
			stopLoadingAnimation();
			return;
		}
		
		List<PlantdoctorPlantListItem> listItems = new ArrayList<PlantdoctorPlantListItem>();
		
		for(PlantdoctorPlantItem plant : paginatedPlantdoctorPlantItems.getItems())
        {
			listItems.add(new PlantdoctorPlantListItem(plant));
		}
		
		adapter.addItems(listItems);
		setSearching(false);
		
		// The comparison is strict, e.g. index 1 with 3 total pages keeps paging on, while index 3
		// with 3 total pages turns it off.
		if(getPageIndex() < paginatedPlantdoctorPlantItems.getTotalPages())
        {
			setHasMore(true);
		}
        else
        {
			setHasMore(false);
		}
		
		stopLoadingAnimation();
	}

	/**
	 * On failure the user sees the loading-interrupted popup and is sent back to the home screen.
	 */
	@Override
	public void onLoadFailed() {
		MainActivity mainActivity = (MainActivity) getActivity();
		
		stopLoadingAnimation();
		PopUps.showLoadingInterrupted(mainActivity);
		mainActivity.backHome();
	}

	/**
	 * Unlike a failed load, a lost connection only shows a dialog and leaves this screen open.
	 */
	@Override
	public void onConnectionLost() {
		stopLoadingAnimation();
		Dialogs.showConnectionLostDialog(getActivity());
	}
}
