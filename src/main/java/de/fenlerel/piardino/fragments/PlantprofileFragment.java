/*
 * Shows a plant profile under a title bar, hands its own arguments to the profile content fragment
 * and always uses the plant profile label as the title.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.PlantprofileContentFragment;

public class PlantprofileFragment extends DefaultFragment<TitleBarFragment, PlantprofileContentFragment> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        PlantprofileContentFragment contentFragment = new PlantprofileContentFragment();
        // The arguments are attached before setContentFragment, so the content fragment already
        // holds them when it is registered.
        contentFragment.setArguments(getArguments());
		setContentFragment(contentFragment);
	}
	@Override
	public void onResume() {
		super.onResume();
		setTitleText(R.string.plantprofile);
	}

}
