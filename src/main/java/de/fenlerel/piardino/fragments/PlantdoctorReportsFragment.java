/*
 * Shows the plant doctor report list under a title bar, forwarding its arguments unchanged to the
 * list content fragment and setting the title on every resume.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.PlantdoctorReportsContentFragment;

public class PlantdoctorReportsFragment extends DefaultFragment<TitleBarFragment, PlantdoctorReportsContentFragment> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PlantdoctorReportsContentFragment contentFragment = new PlantdoctorReportsContentFragment();
		contentFragment.setArguments(getArguments());
		setContentFragment(contentFragment);
	}

	@Override
	public void onResume() {
		super.onResume();

		Bundle arguments = getArguments();
		// A "TITLE" argument wins; with no arguments, or with no such key, the title falls back to
		// the plants label.
		if (arguments != null) {
			if (arguments.containsKey("TITLE")) {
				String title = arguments.getString("TITLE");
				setTitleText(title);
			} else {
				setTitleText(R.string.plants);
			}
		} else {
			setTitleText(R.string.plants);
		}

	}
}
