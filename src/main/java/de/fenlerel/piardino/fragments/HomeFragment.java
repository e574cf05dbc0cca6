/*
 * Shows HomeContentFragment with a TitleBarLogoFragment as title instead of text; setTitleFragment
 * runs on every resume and also hides the action bar.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.fragments.contents.HomeContentFragment;

public class HomeFragment extends
		DefaultFragment<TitleBarLogoFragment, HomeContentFragment> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentFragment(new HomeContentFragment());
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitleFragment(new TitleBarLogoFragment());
	}

}
