/*
 * Shows PlantdoctorPlantsContentFragment under the plants title, set on each resume.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.PlantdoctorPlantsContentFragment;

public class PlantdoctorPlantsFragment extends
		DefaultFragment<TitleBarFragment, PlantdoctorPlantsContentFragment> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PlantdoctorPlantsContentFragment contentFragment = new PlantdoctorPlantsContentFragment();
		// This fragment's argument Bundle is passed on, so the content sees the same keys the
		// caller set here.
		contentFragment.setArguments(getArguments());
		setContentFragment(contentFragment);
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitleText(R.string.plants);
	}
}
