/*
 * Shows InfoContentFragment under the about title; the content is registered before super.onCreate
 * and the title is set on every resume.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.InfoContentFragment;

public class InfoFragment extends
		DefaultFragment<TitleBarFragment, InfoContentFragment> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentFragment(new InfoContentFragment());
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitleText(R.string.about);
	}
}
