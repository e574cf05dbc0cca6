/*
 * Shows GardenworldsContentFragment, created without arguments, under the gardenworlds title,
 * which is reapplied each time the fragment resumes.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.GardenworldsContentFragment;

public class GardenworldsFragment extends
		DefaultFragment<TitleBarFragment, GardenworldsContentFragment> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentFragment(new GardenworldsContentFragment());
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitleText(R.string.gardenworlds);
	}
}
