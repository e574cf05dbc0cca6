/*
 * Shows GuideContentFragment under the guide title; the content is registered before
 * super.onCreate and the title is set on every resume.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.GuideContentFragment;

public class GuideFragment extends
		DefaultFragment<TitleBarFragment, GuideContentFragment> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentFragment(new GuideContentFragment());
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitleText(R.string.guide);
	}
}
