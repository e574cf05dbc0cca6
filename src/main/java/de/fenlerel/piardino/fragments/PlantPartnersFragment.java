/*
 * Shows PlantPartnersContentFragment with this fragment's arguments forwarded.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.PlantPartnersContentFragment;

public class PlantPartnersFragment extends
		DefaultFragment<TitleBarFragment, PlantPartnersContentFragment> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title is set once during onCreate and, with no onResume override, is not reapplied
		// when the fragment resumes.
		setTitleText(R.string.plant_partner);
		PlantPartnersContentFragment plantPartnersContentFragment = new PlantPartnersContentFragment();
		plantPartnersContentFragment.setArguments(getArguments());
		setContentFragment(plantPartnersContentFragment);
	}

}
