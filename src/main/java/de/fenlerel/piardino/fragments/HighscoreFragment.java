/*
 * Shows HighscoreContentFragment under the highscore title; the content is registered before
 * super.onCreate and the title is set on every resume.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.HighscoreContentFragment;

public class HighscoreFragment extends
		DefaultFragment<TitleBarFragment, HighscoreContentFragment> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentFragment(new HighscoreContentFragment());
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitleText(R.string.highscore);
	}
}
