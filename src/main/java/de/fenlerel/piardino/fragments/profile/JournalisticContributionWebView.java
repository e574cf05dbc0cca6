/*
 * Shows a contribution's paragraphs as generated HTML inside a WebView, with a loading indicator
 * centered over it until the page finishes. setParagraphs turns each paragraph into a heading, an
 * optional floated picture with a caption, and its text, then loads the whole result in one call.
 * When a scroll parent is given, the WebView blocks that parent from intercepting touches while
 * its own content scrolls, and releases it when the gesture ends, so the gesture stays with the
 * page. On a configuration change the view resets its width to two thirds of the screen.
 */
package de.fenlerel.piardino.fragments.profile;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.tablet.LoadContent;
import de.fenlerel.webservice.model.JournalisticContributionParagraph;
import de.fenlerel.webservice.model.JournalisticContributionParagraphs;
import de.fenlerel.webservice.model.MainPicture;

import java.util.List;

public class JournalisticContributionWebView extends RelativeLayout {
	
	private MainActivity mContext;
	private WebView mWebView;
	private LoadContent mLoadWebView;
	
	public JournalisticContributionWebView(MainActivity context, final ViewGroup scrollViewParent) {
		super(context);
		mContext = context;
		mWebView = new WebView(context) {
			@Override
			public boolean onTouchEvent(MotionEvent ev) {
				// Without a scroll parent, touches are handled in the normal way.
				if(scrollViewParent == null) {
					return super.onTouchEvent(ev);
				} else {
					// When the finger lifts or the gesture is cancelled, the parent may intercept
					// touches again, which undoes the block set in onScrollChanged.
					if (ev.getAction() == MotionEvent.ACTION_UP ||
						ev.getAction() == MotionEvent.ACTION_CANCEL)
						scrollViewParent.requestDisallowInterceptTouchEvent(false);
					return super.onTouchEvent(ev);
				}
			}
			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				// Any scroll of the page content keeps the parent scroll view from taking over the
				// current gesture.
				if (scrollViewParent != null) {
					scrollViewParent.requestDisallowInterceptTouchEvent(true);
				}
				super.onScrollChanged(l, t, oldl, oldt);
			}
		};
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// This hides the loader once the page is loaded. mLoadWebView is assigned later in
				// the constructor, but a page only loads through setParagraphs, after
				// construction.
				mLoadWebView.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}
		});
		addView(mWebView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		// Because it is added after the WebView, the loader is drawn on top of it, centered.
		mLoadWebView = new LoadContent(context);
		RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(mLoadWebView, loadingParams);
	}
	
	public void setParagraphs(JournalisticContributionParagraphs journalisticContributionParagraphs) {
		// A null argument leaves the currently loaded page unchanged.
		if(journalisticContributionParagraphs == null) return;
		
		List<JournalisticContributionParagraph> paragraphs = journalisticContributionParagraphs.getJournalisticContributionParagraphs();
		
		// The style block floats images left or right and fixes their width at 150px, and the
		// markup for each paragraph is appended after it.
		StringBuffer htmlContent = new StringBuffer("<style>body{font-family:Arial; margin:0;padding:0;}.imgLeft{float:left; padding-right:10px; }.imgRight{float:right; padding-left:10px;}img{width:150px;height:auto;padding-bottom:10px;}img div.imageTitle{font-size:12px;color:#5d5d5d;} </style>");
		for (JournalisticContributionParagraph journalisticContributionParagraph :paragraphs) {
			htmlContent.append("<h3>" +journalisticContributionParagraph.getTitle()+"</h3>");
			
			// A picture is rendered only when it exists and has a positive id. Odd paragraph
			// positions float it left and even ones float it right, so position 3 goes left and
			// position 4 goes right.
			MainPicture mainPicture = journalisticContributionParagraph.getMainPicture();
			//get Picture
			if (mainPicture != null && mainPicture.getId() > 0) {
				String imageTitle = mainPicture.getTitle();
				htmlContent.append("<img " );
				
				//set left / right
				if(journalisticContributionParagraph.getPosition()%2 != 0){htmlContent.append("class=\"imgLeft\" ");
				}else htmlContent.append("class=\"imgRight\" ");
				
				// The similar-image text is passed only when the picture is flagged as similar;
				// otherwise an empty string is passed.
				String similarText = mainPicture.isSimilar() ? mContext.getString(R.string.image_similar) : "";
				//calculate width
				DisplayMetrics metrics = new DisplayMetrics();
				mContext.getWindowManager().getDefaultDisplay().getMetrics(metrics);
				// Half the screen width is used for both bounds of the largest bitmap URL, so a
				// 1280 px screen asks for 640 by 640.
				int width = metrics.widthPixels / 2;
				
				// The image title goes into a div after the img tag, and a null title becomes
				// empty text.
				htmlContent.append("src=\""+mainPicture.getBitmapUrlBiggest(width, width, similarText)+"\"/><div class=\"imageTitle\" />"+(imageTitle == null ? "" : imageTitle)+"</div>");
			}
			// The paragraph text is appended without changes, so the WebView reads it as HTML.
			htmlContent.append(journalisticContributionParagraph.getText());
			htmlContent.append("<br>");
		}
		// The base URL and the history URL are both empty, and onPageFinished then hides the
		// loader.
		mWebView.loadDataWithBaseURL("", htmlContent.toString(), "text/html", "utf-8", "");
	}
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		// This reapplies the same two-thirds screen width that JournalisticContributionTablet
		// sets, measured again from the display after the change.
		getLayoutParams().width = 2 * (width / 3);
	}
}
