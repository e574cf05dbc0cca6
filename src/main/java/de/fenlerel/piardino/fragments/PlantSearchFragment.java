/*
 * Shows PlantSearchContentFragment, created without arguments, under the our-plants title, which
 * is reapplied each time the fragment resumes.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.PlantSearchContentFragment;

public class PlantSearchFragment extends
		DefaultFragment<TitleBarFragment, PlantSearchContentFragment> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentFragment(new PlantSearchContentFragment());
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitleText(R.string.our_plants);
	}
}
