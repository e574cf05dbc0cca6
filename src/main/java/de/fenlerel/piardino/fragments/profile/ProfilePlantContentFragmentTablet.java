/*
 * Builds the tablet plant profile in code: a white frame holding a RelativeLayout with a title, an
 * optional subtitle and, below them, a horizontally scrolling MetroLayoutProfilePlant built from
 * the same profile. The constructor only keeps the activity, and all children are created by
 * setContent. The header views are placed relative to each other and to the scroll area through
 * the fixed ids 11 and 12.
 */
package de.fenlerel.piardino.fragments.profile;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.tablet.AbsMetroLayoutProfile;
import de.fenlerel.piardino.tablet.MetroLayoutProfilePlant;
import de.fenlerel.webservice.model.PlantProfileGeneral;
import de.brilaro.android.core.ui.UIProperties;

public class ProfilePlantContentFragmentTablet extends FrameLayout {
	private TextView mTitle, mSubtitle;
	private MainActivity mContext;
	private AbsMetroLayoutProfile mMetroLayoutProfilePlant;

	public ProfilePlantContentFragmentTablet(MainActivity context) {
		super(context);
		this.mContext = context;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
	}

	public void setContent(PlantProfileGeneral anyProfile) {
		setBackgroundColor(Color.WHITE);
		RelativeLayout relativeLayout = new RelativeLayout(mContext);
		int padding = UIProperties.dipToPix(5);

		// A non-null, non-empty translated name becomes the bold title with the botanic name as
		// the subtitle. Otherwise the botanic name alone is the title and no subtitle view is
		// created.
		if (anyProfile.getNameTranslation() != null
				&& !anyProfile.getNameTranslation().equals("")) {
			mTitle = new TextView(mContext);
			// The fixed ids let the RelativeLayout rules refer to the title and subtitle, so they
			// must stay distinct within this layout.
			mTitle.setId(11);
			mTitle.setTextColor(0xffa10a4f);
			mTitle.setText(anyProfile.getNameTranslation());
			mTitle.setTypeface(Typeface.DEFAULT_BOLD);
			// The negative bottom padding here and the negative top padding on the subtitle pull
			// the two lines closer. Sizes are converted from dp with dipToPix and then set in
			// pixel units, so they are not scaled a second time.
			mTitle.setPadding(0, 0, 0, -UIProperties.dipToPix(2));
			mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIProperties.dipToPix(20));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.leftMargin = padding;
			relativeLayout.addView(mTitle, params);
			
			mSubtitle = new TextView(mContext);
			mSubtitle.setId(12);
			mSubtitle.setTextColor(0xffa10a4f);
			mSubtitle.setText(anyProfile.getNameBotanic());
			mSubtitle.setPadding(0, -UIProperties.dipToPix(4), 0, 0);
			mSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIProperties.dipToPix(15));
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.BELOW, mTitle.getId());
			params.leftMargin = padding;
			relativeLayout.addView(mSubtitle, params);
		} else {
			mTitle = new TextView(mContext);
			mTitle.setId(11);
			mTitle.setTextColor(0xffa10a4f);
			mTitle.setText(anyProfile.getNameBotanic());
			mTitle.setTypeface(Typeface.DEFAULT_BOLD);
			mTitle.setPadding(0, 0, 0, -UIProperties.dipToPix(2));
			mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIProperties.dipToPix(20));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.leftMargin = padding;
			relativeLayout.addView(mTitle, params);
		}

		mMetroLayoutProfilePlant = new MetroLayoutProfilePlant(mContext,
				anyProfile);

		// The metro layout is wrapped in a LinearLayout because a HorizontalScrollView holds a
		// single child.
		LinearLayout scrollWrapper = new LinearLayout(mContext);
		scrollWrapper.addView(mMetroLayoutProfilePlant);

		HorizontalScrollView scrollView = new HorizontalScrollView(mContext);
		scrollView.addView(scrollWrapper, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		scrollView.setPadding(padding, 0, padding, 0);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// The scroll area is anchored below the lower header line: the subtitle when one exists,
		// else the title.
		params.addRule(RelativeLayout.BELOW,
				(mSubtitle == null ? mTitle : mSubtitle).getId());
		relativeLayout.addView(scrollView, params);

		// Each call adds a new RelativeLayout to this frame.
		addView(relativeLayout, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
}
