/*
 * Shows FurtherInformationsContentFragment under the further-information title, which is set again
 * on each resume.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.FurtherInformationsContentFragment;

public class FurtherInformationsFragment extends
		DefaultFragment<TitleBarFragment, FurtherInformationsContentFragment> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FurtherInformationsContentFragment furtherInformationsContentFragment = new FurtherInformationsContentFragment();
		// The content fragment receives this fragment's own argument Bundle, so whatever the
		// caller supplied reaches the content unchanged.
		furtherInformationsContentFragment.setArguments(getArguments());
		setContentFragment(furtherInformationsContentFragment);
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitleText(R.string.further_information);
	}
}
