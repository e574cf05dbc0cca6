/*
 * Shows OffersContentFragment under the offers title.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.OffersContentFragment;

public class OffersFragment extends
		DefaultFragment<TitleBarFragment, OffersContentFragment> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OffersContentFragment offersContentFragment = new OffersContentFragment();
		// The content fragment receives this fragment's argument Bundle, so the caller's keys
		// reach the offers view unchanged.
		offersContentFragment.setArguments(getArguments());
		setContentFragment(offersContentFragment);
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitleText(R.string.offers);
	}
}
