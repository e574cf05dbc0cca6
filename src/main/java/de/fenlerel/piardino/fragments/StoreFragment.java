/*
 * Shows a single store under a title bar; the arguments go to the store content fragment, and the
 * store label is set as the title on each resume.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.StoreContentFragment;

public class StoreFragment extends DefaultFragment<TitleBarFragment, StoreContentFragment> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StoreContentFragment contentFragment = new StoreContentFragment();
		// The arguments are attached before the content is registered.
		contentFragment.setArguments(getArguments());
		setContentFragment(contentFragment);
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitleText(R.string.store);
	}

}
