/*
 * Shows GardenworldContentFragment with this fragment's arguments forwarded, and picks the title
 * from those arguments on each resume.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.GardenworldContentFragment;

public class GardenworldFragment extends
		DefaultFragment<TitleBarFragment, GardenworldContentFragment> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GardenworldContentFragment gardenworldsContentFragment = new GardenworldContentFragment();
		gardenworldsContentFragment.setArguments(getArguments());
		setContentFragment(gardenworldsContentFragment);
	}

	@Override
	public void onResume() {
		super.onResume();
		Bundle bundle = getArguments();
		// The gardenworlds string is the fallback when there are no arguments or they hold no
		// TITLE entry; a TITLE string is shown as given.
		if (bundle != null) {
			if (bundle.containsKey("TITLE"))
				setTitleText(bundle.getString("TITLE"));
			else
				setTitleText(R.string.gardenworlds);
		} else
			setTitleText(R.string.gardenworlds);

	}
}
