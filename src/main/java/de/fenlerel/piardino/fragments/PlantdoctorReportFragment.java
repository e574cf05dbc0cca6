/*
 * Wraps the plant doctor report content in a title-bar screen: onCreate builds the content
 * fragment and gives it this fragment's arguments, and onResume picks the title each time the
 * screen comes back.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.PlantdoctorReportContentFragment;

/**
 * 
 * Shows a plant doctor report, titled with the passed title or the disease label.
 */
public class PlantdoctorReportFragment extends DefaultFragment<TitleBarFragment, PlantdoctorReportContentFragment> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PlantdoctorReportContentFragment contentFragment = new PlantdoctorReportContentFragment();
		contentFragment.setArguments(getArguments());
		setContentFragment(contentFragment);
	}

	@Override
	public void onResume() {
		super.onResume();
		Bundle arguments = getArguments();
		// A null Bundle and a Bundle without "TITLE" both fall back to the disease label, so a
		// caller passes "TITLE" only to override it.
		if (arguments != null) {
			if (arguments.containsKey("TITLE")) {
				String title = arguments.getString("TITLE");
				setTitleText(title);
			} else {
				setTitleText(R.string.disease);
			}
		} else {
			setTitleText(R.string.disease);
		}

	}

}
