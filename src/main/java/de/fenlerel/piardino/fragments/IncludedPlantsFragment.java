/*
 * Shows IncludedPlantsContentFragment under the included-plants title.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.IncludedPlantsContentFragment;

public class IncludedPlantsFragment extends
		DefaultFragment<TitleBarFragment, IncludedPlantsContentFragment> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IncludedPlantsContentFragment contentFragment = new IncludedPlantsContentFragment();
		// This fragment's argument Bundle is handed on, so the content sees the same keys the
		// caller set here.
		contentFragment.setArguments(getArguments());
		setContentFragment(contentFragment);
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitleText(R.string.included_plants);
	}
}
