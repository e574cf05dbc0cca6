/*
 * Shows the preferences content under a title bar with a fixed preferences title; no arguments are
 * passed on.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.PreferencesContentFragment;

public class PreferencesFragment extends DefaultFragment<TitleBarFragment, PreferencesContentFragment> {

	@Override
	public void onCreate(Bundle savedInstanceState) {    	
		// Here the content fragment is set before super.onCreate runs, the reverse of most sibling
		// screens.
		setContentFragment(new PreferencesContentFragment());		
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() { 
		super.onResume();
		setTitleText(R.string.preferences);
	}

}
