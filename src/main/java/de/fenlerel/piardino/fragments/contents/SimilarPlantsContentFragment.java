/*
 * Lists plants related to a given id, loaded in a single request by GetSimilarPlantsTask rather
 * than page by page, and shows them in a filterable list. The arguments ID, FIND_CROSS and
 * MODEL_TYPE pass straight to the task, with 0, false and 0 as defaults. A row click opens that
 * plant's profile. The base class's progress dialog is dismissed when the load finishes, fails or
 * loses its connection, and also when the view is rebuilt with items already present.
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
import de.fenlerel.piardino.provider.GetSimilarPlantsTask;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.piardino.templates.filterlistview.AbstractFilterListViewAbsFragment;
import de.fenlerel.piardino.templates.filterlistview.FilterListViewAdapter;
import de.fenlerel.webservice.model.PlantItem;

import java.util.ArrayList;
import java.util.List;

public class SimilarPlantsContentFragment extends AbstractFilterListViewAbsFragment<PlantListItem> implements LoadListener<List<PlantItem>>{

    private FilterListViewAdapter<PlantListItem> filterListViewAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filterListViewAdapter = new FilterListViewAdapter<PlantListItem>(getActivity());
        setAdapter(filterListViewAdapter);
        long id = 0;
        // getArguments() is used without a null check, so the fragment must be created with an
        // arguments bundle; only missing keys fall back to the defaults.
        if (getArguments().containsKey("ID"))
            id = getArguments().getLong("ID");

        boolean findCross = false;
        if (getArguments().containsKey("FIND_CROSS"))
            findCross = getArguments().getBoolean("FIND_CROSS");

        int modelType = 0;
        if (getArguments().containsKey("MODEL_TYPE"))
            modelType = getArguments().getInt("MODEL_TYPE");


        // The request starts in onCreate, so it runs once per fragment instance, and rebuilding
        // the view does not fetch again.
        new GetSimilarPlantsTask(getActivity(), getActivity().getSharedPreferences("WEBSERVICE", Context.MODE_PRIVATE), this,
                findCross, id, modelType).execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The row is read from the adapter's model list by position; an out-of-range
                    // position is printed and ignored.
                    PlantItem plant = ((PlantListItem) filterListViewAdapter.getModel().get(position)).getModel();
                    ((MainActivity) getActivity()).showPlantprofileFragment(plant.getId());

                } catch (IndexOutOfBoundsException e){
                    e.printStackTrace();
                }
            }

        });

        // If the view is rebuilt after the items already arrived, no further onLoadFinished will
        // dismiss the dialog, so it is dismissed here.
        if(filterListViewAdapter.getModel().size()>0){
            dismissProgressDialog();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onLoadFailed(){
        MainActivity mainActivity = (MainActivity) getActivity();
        dismissProgressDialog();
        PopUps.showLoadingInterrupted(mainActivity);
        mainActivity.backHome();

    }

    @Override
    public void onConnectionLost(){
        dismissProgressDialog();
        Dialogs.showConnectionLostDialog(getActivity());
    }

    @Override
    public void onLoadFinished(List<PlantItem> plantItems) {
        if (plantItems == null) {
            dismissProgressDialog();
            return;
        }
        List<PlantListItem> l = new ArrayList<PlantListItem>();
        for (PlantItem plantItem : plantItems)
            l.add(new PlantListItem(plantItem));
        // Items go through the base class's addItems rather than straight into the adapter.
        addItems(l);
        dismissProgressDialog();
    }
}
