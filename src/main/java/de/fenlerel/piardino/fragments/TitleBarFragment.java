package de.fenlerel.piardino.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.fenlerel.piardino.R;

/**
 * Creates a Fragment with a TextView used for a title bar,
 * filled from the title resource id or title text in the arguments Bundle.
 */
public class TitleBarFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the layout's root layout parameters are not resolved against
		// a container.
		View v = inflater.inflate(R.layout.fragment_title_bar, null, false);
		final Bundle args = getArguments();
		TextView textView = (TextView) v.findViewById(R.id.title_view);
		// TITLE_RES_ID wins over TITLE; with neither key the view keeps its layout text.
		if (args.containsKey("TITLE_RES_ID")) {
			textView.setText(args.getInt("TITLE_RES_ID"));
		} else {
			if (args.containsKey("TITLE"))
				textView.setText(args.getString("TITLE"));
		}
		return v;
	}
}
