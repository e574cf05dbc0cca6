/*
 * Shows all plant groups in a filterable list. onCreate creates the adapter and starts
 * GetPlantGroupsTask; onLoadFinished wraps each group in a PlantGroupListItem and adds it to the
 * list. Tapping a row hands the group's name and id to MainActivity to open its plants. Every
 * callback closes the progress dialog, and onCreateView closes it when data is already present.
 */
package de.fenlerel.piardino.fragments.contents;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import de.fenlerel.piardino.Dialogs;
import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.PopUps;
import de.fenlerel.piardino.provider.GetPlantGroupsTask;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.piardino.templates.filterlistview.AbstractFilterListViewAbsFragment;
import de.fenlerel.piardino.templates.filterlistview.FilterListViewAdapter;
import de.fenlerel.webservice.model.PlantGroup;

import java.util.ArrayList;
import java.util.List;

public class PlantGroupsContentFragment extends AbstractFilterListViewAbsFragment<PlantGroupListItem> implements LoadListener<List<PlantGroup>> {

	private FilterListViewAdapter<PlantGroupListItem> filterListViewAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.filterListViewAdapter = new FilterListViewAdapter<PlantGroupListItem>(getActivity());
		setAdapter(this.filterListViewAdapter);

		new GetPlantGroupsTask(getActivity(), getActivity().getSharedPreferences("WEBSERVICE", Context.MODE_PRIVATE), this,999,0).execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// The tapped position indexes the adapter's model list; an out-of-range
					// position is caught and only logged.
					PlantGroup plantGroup = filterListViewAdapter.getModel().get(position).getModel();
					((MainActivity) getActivity()).showPlantsFragment(plantGroup.getName(), plantGroup.getId());
				} catch (IndexOutOfBoundsException ex) {
					ex.printStackTrace();
				}
			}
		});

		// When the view is recreated after a load, onLoadFinished will not run again, so the
		// dialog is closed here.
		if (this.filterListViewAdapter.getModel().size() > 0)
			dismissProgressDialog();

		// The listener is set before the base class builds the list view.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onLoadFailed() {
		MainActivity activity = (MainActivity) getActivity();
		dismissProgressDialog();
		PopUps.showLoadingInterrupted(activity);
		activity.backHome();
	}

	@Override
	public void onConnectionLost() {
		dismissProgressDialog();
		Dialogs.showConnectionLostDialog(getActivity());
	}

	@Override
	public void onLoadFinished(List<PlantGroup> result) {
		// A null result closes the dialog and adds nothing.
		if (result == null) {
			dismissProgressDialog();
			return;
		}

		List<PlantGroupListItem> items = new ArrayList<PlantGroupListItem>();
		for (PlantGroup g : result)
			items.add(new PlantGroupListItem(g));
		addItems(items);

		dismissProgressDialog();
	}
}
