/*
 * Base fragment that, on each resume inside a MainActivity, passes that activity this fragment's
 * choice of image background; other hosts are ignored.
 */
package de.fenlerel.piardino.templates;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import de.fenlerel.piardino.MainActivity;

public class AbsFragment extends Fragment {

	@Override
	public void onResume() {
		super.onResume();

		FragmentActivity context = getActivity();

		if (context instanceof MainActivity) {
			((MainActivity) context).useImageAsBackground(useImageAsBackground());
		}
	}

	/**
	 * Defaults to no image; override to opt in.
	 */
	protected boolean useImageAsBackground() {
		return false;
	}
}
