/*
 * Shows MyPlantsContentFragment under the my-plants title.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.MyPlantsContentFragment;

public class MyPlantsFragment extends
		DefaultFragment<TitleBarFragment, MyPlantsContentFragment> {

	private MyPlantsContentFragment contentFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentFragment = new MyPlantsContentFragment();
		setContentFragment(new MyPlantsContentFragment());
	}

	@Override
	public void onResume() {
		// A fresh content fragment is stored before super.onResume on every resume;
		// DefaultFragment only places it in onCreateView, so it appears the next time the view is
		// created.
		contentFragment = new MyPlantsContentFragment();
		setContentFragment(contentFragment);
		super.onResume();
		setTitleText(R.string.my_plants);
	}
}
