/*
 * Shows the plants list under a title bar and forwards its arguments to the list content fragment.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.PlantsContentFragment;

public class PlantsFragment extends DefaultFragment<TitleBarFragment, PlantsContentFragment> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PlantsContentFragment contentFragment = new PlantsContentFragment();
		contentFragment.setArguments(getArguments());
		setContentFragment(contentFragment);
	}

	@Override
	public void onResume() {
		super.onResume();
		Bundle arguments = getArguments();
		// The title comes from "TITLE" when present; with no arguments or no such key the plants
		// label is used, the same rule as the plant doctor report list.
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
