/*
 * Lays out a tablet view of one journalistic contribution: a bold title on top and, below it, a
 * horizontally scrolling row that holds the paragraph web view and a content references menu.
 * setContent stores the paragraphs and builds the whole view tree, so nothing is shown before it
 * is called. The web view gets two thirds of the screen width and the menu takes its own width.
 * Once the views are attached, the menu is asked to load references for the contribution's id
 * under the JournalisticContributionID model type.
 */
package de.fenlerel.piardino.fragments.profile;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.fragments.contents.type.ModelType;
import de.fenlerel.webservice.model.JournalisticContributionParagraphs;
import de.brilaro.android.core.ui.UIProperties;

import java.io.IOException;

public class JournalisticContributionTablet extends FrameLayout {
	
	private MainActivity mContext;
	private JournalisticContributionParagraphs mJournalisticContributionParagraphs;
	private JournalisticContributionWebView mJournalisticContributionWebView;
	private ViewMenuContentReferences mMenuContentReferences;
	private LinearLayout llContent;
	private TextView mTitle;
	
	public JournalisticContributionTablet(MainActivity context) {
		super(context);
		mContext = context;
	}
	
	public void setContent(JournalisticContributionParagraphs journalisticContributionParagraphs) {
		mJournalisticContributionParagraphs = journalisticContributionParagraphs;
		createView();
	}
	
	private void createView() {
		// With null content nothing is built, and the frame stays empty.
		if(mJournalisticContributionParagraphs == null) return;
		
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		// This is the screen width in pixels from the default display, used below to size the web
		// view.
		int width = metrics.widthPixels;
		
		setBackgroundColor(Color.WHITE);
		
		RelativeLayout rlContainer = new RelativeLayout(mContext);
		
		int margin = UIProperties.dipToPix(5f);
		mTitle = new TextView(mContext);
		// The id lets the scroll view be placed under the title through the RelativeLayout.BELOW
		// rule further down.
		mTitle.setId(11);
		mTitle.setTextColor(0xFFA10A4F);
		mTitle.setText(mJournalisticContributionParagraphs.getTitle());
		mTitle.setTypeface(Typeface.DEFAULT_BOLD);
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIProperties.dipToPix(20f));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.leftMargin = margin;
		rlContainer.addView(mTitle, params);
		
		HorizontalScrollView scrollView = new HorizontalScrollView(mContext);
		// The scroll view is passed in so the web view can stop it from intercepting touches while
		// the page content is scrolling.
		mJournalisticContributionWebView = new JournalisticContributionWebView(mContext, scrollView);
		mJournalisticContributionWebView.setParagraphs(mJournalisticContributionParagraphs);
		llContent = new LinearLayout(mContext);
		// Division happens before doubling. On a 1280 px wide screen, 1280 / 3 = 426, which gives
		// a web view 852 px wide.
		LinearLayout.LayoutParams paramsWebView = new LinearLayout.LayoutParams(2 * (width / 3), LayoutParams.MATCH_PARENT);
		llContent.addView(mJournalisticContributionWebView, paramsWebView);
		
		mMenuContentReferences = new ViewMenuContentReferences(mContext);
		LinearLayout.LayoutParams refParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// With a wrap-content width the menu sits to the right of the web view, so the row can
		// grow wider than the screen; the HorizontalScrollView makes that overflow reachable.
		llContent.addView(mMenuContentReferences, refParams);
		
		scrollView.addView(llContent, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		scrollView.setPadding(margin, 0, margin, 0);
		RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		scrollParams.addRule(RelativeLayout.BELOW, mTitle.getId());
		rlContainer.addView(scrollView, scrollParams);
		addView(rlContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		try {
			// The request runs only after the menu is attached to the layout. An IOException is
			// just printed, and the menu is left without references.
			mMenuContentReferences.requestContentReferences(mJournalisticContributionParagraphs.getId(), ModelType.JournalisticContributionID.getType(), mJournalisticContributionParagraphs);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
