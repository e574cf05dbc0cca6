/*
 * Shows PlantdoctorMenuContentFragment under the plant-doctor title, set on each resume.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.PlantdoctorMenuContentFragment;

public class PlantdoctorMenuFragment extends
		DefaultFragment<TitleBarFragment, PlantdoctorMenuContentFragment> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PlantdoctorMenuContentFragment fragment = new PlantdoctorMenuContentFragment();
		// The content's arguments are the saved-state Bundle, not getArguments(), so on a first
		// creation they are null.
		fragment.setArguments(savedInstanceState);
		setContentFragment(fragment);
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitleText(R.string.plant_doctor);
	}
}
