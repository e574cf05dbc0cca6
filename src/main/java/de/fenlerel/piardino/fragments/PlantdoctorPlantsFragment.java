package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.PlantdoctorPlantsContentFragment;

public class PlantdoctorPlantsFragment extends
		DefaultFragment<TitleBarFragment, PlantdoctorPlantsContentFragment> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PlantdoctorPlantsContentFragment plantgroupsContentFragment = new PlantdoctorPlantsContentFragment();
		// The content fragment gets this fragment's arguments, so the caller's selection reaches
		// the plant list.
		plantgroupsContentFragment.setArguments(getArguments());
		setContentFragment(plantgroupsContentFragment);
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitleText(R.string.plants);
	}
}
