/*
 * Shows the video list under a title bar, forwarding this fragment's arguments to the list
 * content; on resume the title depends on whether the screen counts as a smartphone.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.VideosContentFragment;
import de.brilaro.android.core.ui.UIProperties;

public class VideosFragment extends DefaultFragment<TitleBarFragment, VideosContentFragment> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		VideosContentFragment contentFrag = new VideosContentFragment();
		contentFrag.setArguments(b);
		setContentFragment(contentFrag);
	}

	@Override
	public void onResume() {
		super.onResume();
		String videos = getActivity().getString(R.string.videos);

		// On a smartphone the title is always the plain videos label, even when "TITLE" was
		// passed.
		if (UIProperties.IsScreenSmarphone()) {
			setTitleText(videos);
		} else {
			// On larger screens the arguments must be present; "TITLE" replaces the title when
			// given, otherwise the videos label is kept, for example for a category opened without
			// "TITLE".
			Bundle bundle = getArguments();
			String message = videos;
			if (bundle.containsKey("TITLE")) {
				message = bundle.getString("TITLE");
			} else {
				message = videos;
			}
			setTitleText(message);
		}

	}
}
