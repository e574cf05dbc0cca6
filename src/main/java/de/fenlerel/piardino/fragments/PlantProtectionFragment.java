/*
 * Shows PlantProtectionContentFragment under the plant-protection title; the content is registered
 * before super.onCreate and the title is set on every resume.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.PlantProtectionContentFragment;

public class PlantProtectionFragment extends
		DefaultFragment<TitleBarFragment, PlantProtectionContentFragment> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentFragment(new PlantProtectionContentFragment());
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onResume() {
		super.onResume();
		setTitleText(R.string.plant_protection);
	}
}
