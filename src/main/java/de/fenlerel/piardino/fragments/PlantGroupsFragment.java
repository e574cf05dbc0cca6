/*
 * Shows PlantGroupsContentFragment, created without arguments, under the our-plant-groups title,
 * which is reapplied each time the fragment resumes.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.PlantGroupsContentFragment;

public class PlantGroupsFragment extends
		DefaultFragment<TitleBarFragment, PlantGroupsContentFragment> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentFragment(new PlantGroupsContentFragment());
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitleText(R.string.our_plant_groups);
	}
}
