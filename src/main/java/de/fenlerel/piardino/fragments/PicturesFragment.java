/*
 * Shows PicturesContentFragment with this fragment's arguments forwarded, choosing between two
 * titles on each resume.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.PicturesContentFragment;

public class PicturesFragment extends
		DefaultFragment<TitleBarFragment, PicturesContentFragment> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PicturesContentFragment contentFragment = new PicturesContentFragment();
		contentFragment.setArguments(getArguments());
		setContentFragment(contentFragment);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Presence of the key "0" alone, whatever its value, selects the symptom-picture title;
		// the arguments must be non-null.
		if(getArguments().containsKey("0")){
			setTitleText(R.string.symptom_pic);
		}else
		setTitleText(R.string.pictures);
	}
}
