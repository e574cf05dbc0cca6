/*
 * Shows LeafletsContentFragment, created without arguments, under the leaflets title, which is
 * reapplied each time the fragment resumes.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.LeafletsContentFragment;

public class LeafletsFragment extends
		DefaultFragment<TitleBarFragment, LeafletsContentFragment> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentFragment(new LeafletsContentFragment());
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitleText(R.string.leaflets);
	}
}
