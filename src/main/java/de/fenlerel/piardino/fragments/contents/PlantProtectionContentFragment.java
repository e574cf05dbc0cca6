/*
 * Shows the plant protection screen: it inflates a layout with two image buttons and routes each
 * tap to MainActivity, one to showLibrary and the other to showPlantDoctor.
 */
package de.fenlerel.piardino.fragments.contents;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.R;

public class PlantProtectionContentFragment extends Fragment {

    @Override public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View view = inflater.inflate( R.layout.fragment_plant_protection, null, false );
        // The activity is cast once and captured by both listeners, so the fragment must be
        // attached to a MainActivity or this cast throws a ClassCastException.
        final MainActivity mainActivity = (MainActivity) getActivity();

        ImageButton libraryBtn = (ImageButton) view.findViewById( R.id.btnLibrary );
        libraryBtn.setOnClickListener( new View.OnClickListener()
        {
            @Override public void onClick( View v )
            {
                mainActivity.showLibrary();
            }
        } );

        ImageButton plantDoctorBtn = (ImageButton) view.findViewById( R.id.btnPlantDoctor );
        plantDoctorBtn.setOnClickListener( new View.OnClickListener()
        {
            @Override public void onClick( View v )
            {
                mainActivity.showPlantDoctor();
            }
        } );

        return view;
    }

}
