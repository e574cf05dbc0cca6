/*
 * Builds the phone home title bar in code each time the view is created: a LinearLayout that
 * centres one ImageView, with its padding and logo height given in dip and turned into pixels
 * through UIProperties.
 */
package de.fenlerel.piardino.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.fenlerel.piardino.R;
import de.brilaro.android.core.ui.UIProperties;

/**
 * Title bar of the phone home screen: the Piardino logo centred on the header colour of the tablet
 * home.
 */
public class TitleBarLogoFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout bar = new LinearLayout(getActivity());
		bar.setGravity(Gravity.CENTER);
		bar.setBackgroundColor(0xFFBACA5F);
		int padding = UIProperties.dipToPix(5);
		bar.setPadding(padding, padding, padding, padding);

		ImageView logo = new ImageView(getActivity());
		// With the height fixed at 40 dip and the width wrapping, this lets the width follow the
		// logo's aspect ratio instead of leaving empty space beside it.
		logo.setAdjustViewBounds(true);
		logo.setImageResource(R.drawable.ic_logo_piardino);
		bar.addView(logo, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				UIProperties.dipToPix(40)));
		return bar;
	}
}
