/*
 * Lists the plant doctor sections and, on a tap, opens either the picture search grid or the plant
 * list for that section's key. onCreate creates the adapter, starts a
 * GetPlantdoctorSectionItemsTask with this fragment as the listener, and reads a boolean stored
 * under the key "0" in the arguments, which decides the screen a tap opens. onCreateView places
 * the base list view inside the plant doctor layout. Results arrive through the LoadListener
 * callbacks, each of which closes the progress dialog.
 */
package de.fenlerel.piardino.fragments.contents;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import de.fenlerel.piardino.Dialogs;
import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.PopUps;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.piardino.templates.listview.AbstractListViewAbsFragment;
import de.fenlerel.piardino.templates.listview.ListViewAdapter;
import de.fenlerel.webservice.model.PlantdoctorSectionItem;

import java.util.ArrayList;
import java.util.List;

public class PlantdoctorGroupsContentFragment extends AbstractListViewAbsFragment<PlantdoctorSectionListItem> implements LoadListener<List<PlantdoctorSectionItem>> {

    private ListViewAdapter<PlantdoctorSectionListItem> adapter;
    /**
     * True when the section list serves the symptom picture search; it is false by default,
     * including when no arguments are passed.
     */
    private boolean mIsSympPicSearch;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);

        adapter = new ListViewAdapter<>(getActivity());
        setAdapter( adapter );
        GetPlantdoctorSectionItemsTask task = new GetPlantdoctorSectionItemsTask(getActivity(), getActivity().getSharedPreferences("WEBSERVICE", Context.MODE_PRIVATE), this, 999, 0);
        task.execute();

        // Arguments are optional here; without them the flag stays false and taps open the plant
        // list.
        if( getArguments() != null ) {
            mIsSympPicSearch = getArguments().getBoolean( "0", false );
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setOnItemClickListener( new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick( AdapterView<?> parent, View view, int position, long id )
            {
                try
                {
                    PlantdoctorSectionItem model = adapter.getModel()
                            .get( position ).getModel();

                    // The same section key is passed to either screen; only the flag chooses the
                    // destination.
                    if( mIsSympPicSearch ) {
                        ((MainActivity) getActivity()).showPlantDoctorPictureSearchGrid( model.getKey() );
                    } else {
                        ((MainActivity) getActivity()).showPlantDoctorPlants( model.getKey() );
                    }
                } catch( IndexOutOfBoundsException e )
                {
                    e.printStackTrace();
                }
            }
        } );

        // If items are already present, the load finished before this view was built, so the
        // dialog is closed here.
        if( adapter.getModel().size() > 0 )
        {
            dismissProgressDialog();
        }

        View view = inflater.inflate(R.layout.fragment_plantdoctor, null, false );
        RelativeLayout rl = (RelativeLayout) view.findViewById( R.id.listHolder );
        // The base class builds the actual list view, which is placed in the listHolder container
        // and fills it in both directions.
        rl.addView( super.onCreateView( inflater, container, savedInstanceState ), RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT );

        return view;
    }

    @Override
    public void onLoadFailed()
    {
        MainActivity activity = (MainActivity) getActivity();
        dismissProgressDialog();
        PopUps.showLoadingInterrupted( activity );
        // After the interrupted-loading popup, navigation returns home through MainActivity.
        activity.backHome();
    }

    @Override
    public void onConnectionLost() {
        dismissProgressDialog();
        Dialogs.showConnectionLostDialog( getActivity() );
    }

    @Override
    public void onLoadFinished(List<PlantdoctorSectionItem> categories) {
        // A null list leaves the list empty and only closes the dialog.
        if( categories == null )
        {
            dismissProgressDialog();
            return;
        }
        List<PlantdoctorSectionListItem> lists = new ArrayList<>();
        for( PlantdoctorSectionItem model : categories )
        {
            PlantdoctorSectionListItem listItem = new PlantdoctorSectionListItem(model);
            lists.add(listItem);
        }
        addItems( lists );
        dismissProgressDialog();
    }

}
