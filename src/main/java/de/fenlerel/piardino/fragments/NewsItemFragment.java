/*
 * Shows NewsItemContentFragment with this fragment's arguments forwarded, and picks the title from
 * those arguments on each resume.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.NewsItemContentFragment;

public class NewsItemFragment extends
		DefaultFragment<TitleBarFragment, NewsItemContentFragment> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NewsItemContentFragment contentFragment = new NewsItemContentFragment();
		contentFragment.setArguments(getArguments());
		setContentFragment(contentFragment);
	}

	@Override
	public void onResume() {
		super.onResume();
		Bundle bundle = getArguments();
		// The plants string is the fallback when there are no arguments or they hold no TITLE
		// entry; otherwise the TITLE string is shown as given.
		if (bundle != null) {
			if (bundle.containsKey("TITLE"))
				setTitleText(bundle.getString("TITLE"));
			else
				setTitleText(R.string.plants);
		} else
			setTitleText(R.string.plants);

	}
}
