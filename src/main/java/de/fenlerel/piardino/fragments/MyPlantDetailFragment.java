/*
 * Shows MyPlantDetailContentFragment under the plant-profile title, set on each resume.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.MyPlantDetailContentFragment;

public class MyPlantDetailFragment extends
		DefaultFragment<TitleBarFragment, MyPlantDetailContentFragment> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyPlantDetailContentFragment myPlantsContentFragment = new MyPlantDetailContentFragment();
		// The content fragment gets this fragment's arguments, so the caller's keys reach the
		// detail view unchanged.
		myPlantsContentFragment.setArguments(getArguments());
		setContentFragment(myPlantsContentFragment);
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitleText(R.string.plantprofile);
	}
}
