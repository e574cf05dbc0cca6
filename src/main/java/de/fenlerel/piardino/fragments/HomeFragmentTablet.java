package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.fragments.contents.HomeContentFragmentTablet;

/**
 * Tablet home: the content brings its own header (logo, info button, menu), so no title child is
 * set and the action bar is hidden.
 */
public class HomeFragmentTablet extends
		DefaultFragment<TitleBarFragment, HomeContentFragmentTablet> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentFragment(new HomeContentFragmentTablet());
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getActivity().getActionBar() != null)
			getActivity().getActionBar().hide();
	}
}
