/*
 * Shows the partner plants of one plant as a filterable list and opens a plant's profile when a
 * row is tapped. onCreate creates the adapter, registers it with the base fragment and starts a
 * GetPlantPartners load for the id passed in the arguments under "PLANT_ID", with this fragment as
 * the listener. The load reports back through the three LoadListener callbacks, each of which
 * dismisses the progress dialog. A finished load wraps each PlantItem in a PlantPartnerListItem
 * and adds the items to the list.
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
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.piardino.templates.filterlistview.AbstractFilterListViewAbsFragment;
import de.fenlerel.piardino.templates.filterlistview.FilterListViewAdapter;
import de.fenlerel.webservice.model.PlantItem;

import java.util.ArrayList;
import java.util.List;

public class PlantPartnersContentFragment extends AbstractFilterListViewAbsFragment<PlantPartnerListItem> implements LoadListener<List<PlantItem>> {

    private FilterListViewAdapter<PlantPartnerListItem> filterListViewAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created before the load starts, so onLoadFinished and the click listener
        // below can rely on it being set.
        filterListViewAdapter = new FilterListViewAdapter<>(getActivity());
        setAdapter(filterListViewAdapter);
        // getArguments() must carry a long under "PLANT_ID"; without an arguments bundle this line
        // throws a NullPointerException.
        new GetPlantPartners(getActivity(), getActivity().getSharedPreferences("WEBSERVICE", Context.MODE_PRIVATE), this, getArguments().getLong("PLANT_ID")).execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick( AdapterView<?> parent, View view, int position, long id )
            {
                try
                {
                    // Tap positions map straight onto the adapter's model list; a position outside
                    // it is caught below, and the tap is ignored after the stack trace is printed.
                    PlantItem model = filterListViewAdapter.getModel().get( position ).getModel();
                    ((MainActivity) getActivity()).showPlantprofileFragment( model.getId() );
                } catch( IndexOutOfBoundsException e )
                {
                    e.printStackTrace();
                }
            }
        } );

        // If items were added before this view was (re)built, the load has already delivered its
        // result, so the dialog is closed here.
        if( filterListViewAdapter.getModel().size() > 0 )
        {
            dismissProgressDialog();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onLoadFailed()
    {
        MainActivity activity = (MainActivity) getActivity();
        // On failure the user is told that loading was interrupted, and MainActivity.backHome() is
        // then called.
        dismissProgressDialog();
        PopUps.showLoadingInterrupted( activity );
        activity.backHome();
    }

    @Override
    public void onConnectionLost() {
        dismissProgressDialog();
        Dialogs.showConnectionLostDialog( getActivity() );
    }

    @Override
    public void onLoadFinished(List<PlantItem> categories) {
        // A null result counts as nothing to show: the dialog is closed and the list stays
        // unchanged.
        if( categories == null )
        {
            dismissProgressDialog();
            return;
        }
        List<PlantPartnerListItem> lists = new ArrayList<>();
        for( PlantItem model : categories )
        {
            PlantPartnerListItem listItem = new PlantPartnerListItem(model);
            lists.add(listItem);
        }
        addItems( lists );
        dismissProgressDialog();
    }
}
