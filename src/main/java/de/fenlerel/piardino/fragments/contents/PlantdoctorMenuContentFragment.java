/*
 * Builds the plant-doctor menu screen with two tiles. The assistant tile opens the plant-doctor
 * groups and the text-search tile opens the plant-doctor text search, both through MainActivity.
 * The fragment asks the activity to use an image as the page background. When the activity has a
 * cached image URL for the "plant_doctor" key, both tiles show that image.
 */
package de.fenlerel.piardino.fragments.contents;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.tablet.MetroItemMenu;
import de.fenlerel.piardino.templates.AbsFragment;

public class PlantdoctorMenuContentFragment extends AbsFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_plantdoctor_menu, null, false);
		// Declared final so the anonymous click listeners below can capture it; the cast assumes
		// the host activity is MainActivity.
		final MainActivity mainActivity = (MainActivity) getActivity();
		mainActivity.useImageAsBackground(true);

        //Diagnose-Assistant
		MetroItemMenu mim = (MetroItemMenu) view.findViewById(R.id.btnAssistant);
		mim.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mainActivity.showPlantDoctorGroups();
			}
		});

        //Textsuche
		mim = (MetroItemMenu) view.findViewById(R.id.btnTextsearch);
		mim.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mainActivity.showPlantDoctorTextSearch();
			}
		});

        //Hintergrund des Metro-Buttons aus Cache nehmen
        String url = mainActivity.getCachedKeyUrl("plant_doctor");
        // A null URL means nothing is cached for this key, and both tiles keep their default look.
        if(url != null)
        {
            ((MetroItemMenu) view.findViewById(R.id.btnAssistant)).updateBitmapDisplay(url, false);
            ((MetroItemMenu) view.findViewById(R.id.btnTextsearch)).updateBitmapDisplay(url, false);
        }
        return view;
	}

    /**
     * Returning true tells the AbsFragment base that this screen wants the background image,
     * matching the activity call in onCreateView.
     */
    @Override
    protected boolean useImageAsBackground() {
        return true;
    }
}
