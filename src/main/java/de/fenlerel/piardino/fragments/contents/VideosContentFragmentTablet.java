/*
 * Builds a horizontally scrolling tablet screen with one strip per video category, each showing
 * the first page of ten videos requested for that category. Each strip has a show-all action that
 * opens the full video list for its category. Categories, and each category's videos, are read
 * from the webservice's SOAP cache when present and otherwise fetched asynchronously.
 * mMetroDynamicCount is set to the category total and decremented once per addVideos call, whether
 * a strip was added or not. The progress indicator is hidden when the counter reaches zero, or
 * when loading the categories fails.
 */
package de.fenlerel.piardino.fragments.contents;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.provider.GetVideoCategoriesTask;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.piardino.tablet.LoadContent;
import de.fenlerel.piardino.tablet.MetroLayoutDynamic;
import de.fenlerel.piardino.tablet.MetroLayoutDynamicVideos;
import de.fenlerel.piardino.templates.AbsFragment;
import de.fenlerel.webservice.Webservice;
import de.fenlerel.webservice.model.PaginatedVideoCategories;
import de.fenlerel.webservice.model.PaginatedVideoItems;
import de.fenlerel.webservice.model.VideoCategory;
import de.fenlerel.webservice.model.VideoItem;

import java.io.IOException;
import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * 
 * VideosContentFragmentTablet.
 * 
 * MetroContentLayout for Videos.
 * 
 *
 */
public class VideosContentFragmentTablet extends AbsFragment {

	/**
	 * Progress indicator shown while content loads
	 */
	private LoadContent mProgressLoadContent;

	/**
	 * Number of category rows still loading
	 */
	protected int mMetroDynamicCount;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MainActivity mainActivity = (MainActivity)getActivity();
		
		/**
		 * Overlay Wrapper Layout
		 */
		FrameLayout overlay = new FrameLayout(mainActivity);
		overlay.setBackgroundColor(Color.WHITE);

		/**
		 * Add Wrapper Layout
		 */
		LinearLayout layout = new LinearLayout(mainActivity);
		// The progress indicator starts hidden and is the first child of the row; strips are later
		// inserted in front of it, so it stays last.
		mProgressLoadContent = new LoadContent(mainActivity);
		mProgressLoadContent.setVisibility(View.GONE);
		layout.addView(mProgressLoadContent, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

		/**
		 * Add Scroll Layout
		 */
		HorizontalScrollView scrollView = new HorizontalScrollView(mainActivity);
		// A LinearLayout is horizontal by default, so strips sit side by side and scroll sideways.
		scrollView.addView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		overlay.addView(scrollView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		/**
		 * Request the dynamic Layout
		 */
		try {
			// An IOException is only printed; the empty white screen is still returned.
			requestDynamicLayout(mainActivity, layout);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return overlay;
	}
	
	private void addVideos(final MainActivity mainActivity, LinearLayout layout, PaginatedVideoItems model,
			final VideoCategory videoCategory, boolean showFromBottom) {
		// For a null or empty model no strip is added, but the counter is still decremented.
		if (model != null && model.getVideoItems() != null && !model.getVideoItems().isEmpty()) {

			// The show-all click opens the videos fragment for the category this strip was built
			// for.
			MetroLayoutDynamic<VideoItem> metroLayoutDynamic = new MetroLayoutDynamicVideos(mainActivity) {
				@Override
				protected void onClickShowAll() {
					mContext.showVideosFragment(videoCategory.getId(), videoCategory.getName());
				}
			};
			metroLayoutDynamic.setTitle(videoCategory.getName());
			metroLayoutDynamic.setItems(model.getVideoItems());
			// addDynamicView performs the counter decrement for this path.
			addDynamicView(layout, metroLayoutDynamic, showFromBottom);
		} else {
			onFinishedLoad();
		}
	}
	
	private void requestDynamicLayout(final MainActivity mainActivity, final LinearLayout layout) throws IOException {
		final Webservice webservice = mainActivity.getWebservice();

		// The cache key is built from the same call name and parameters as a live request, so a
		// previous full category load is reused.
		Object cacheCategories = webservice.getCachedSoap(webservice.createSoapParameters("GetVideosCategories", webservice.getVideoCategoriesParams(0, Integer.MAX_VALUE)));

		if (cacheCategories == null) {
			mProgressLoadContent.setVisibility(View.VISIBLE);
			GetVideoCategoriesTask task = new GetVideoCategoriesTask(getActivity(), getActivity().getSharedPreferences("WEBSERVICE", Context.MODE_PRIVATE), new LoadListener<Serializable>() {
				@Override
				public void onLoadFinished(Serializable serializable) {
					try {
						// A result of any other type leaves the counter and the progress indicator
						// unchanged.
						if(serializable instanceof PaginatedVideoCategories){
							PaginatedVideoCategories categories = (PaginatedVideoCategories) serializable;
							// Set before any strip is requested, because cached strips in
							// getVideoItems decrement it synchronously.
							mMetroDynamicCount = categories.getTotalCount();
							getVideoItems(mainActivity, layout, categories);
						}
						
					} catch (Exception e) {
						// Any exception here ends loading via onLoadFailed.
						e.printStackTrace();
						onLoadFailed();
					}
				}

				@Override
				public void onLoadFailed() {
					// Zeroing the counter and hiding the indicator ends the loading state without
					// adding any strip.
					mMetroDynamicCount = 0;
					mProgressLoadContent.setVisibility(View.GONE);
				}

				@Override
				public void onConnectionLost() {
					mMetroDynamicCount = 0;
					mProgressLoadContent.setVisibility(View.GONE);
				}
			}, Integer.MAX_VALUE, 0, "");
			task.execute();
		} else {
			// Cached categories are parsed and processed synchronously, with no progress indicator
			// shown.
			PaginatedVideoCategories categories = new PaginatedVideoCategories((SoapObject) cacheCategories);
			mMetroDynamicCount = categories.getTotalCount();
			getVideoItems(mainActivity, layout, categories);
		}
	}

	private void getVideoItems(final MainActivity mainActivity, final LinearLayout layout, PaginatedVideoCategories categories) throws IOException {
		Webservice webservice = mainActivity.getWebservice();
		
		for (final VideoCategory videoCategory : categories.getVideoCatories()) {
			// Builds the same key as getCategoryVideos(id, 0, 10), so a cached first page of ten
			// skips the network.
			Object cacheVideos = webservice.getCachedSoap(webservice.createSoapParameters("GetCategoryVideos", webservice.getCategoryVideosParams(null, videoCategory.getId(), 0, 10)));
			if (cacheVideos == null) {
				mProgressLoadContent.setVisibility(View.VISIBLE);
				AsyncTask<Void, Void, PaginatedVideoItems> task = new AsyncTask<Void, Void, PaginatedVideoItems>() {
					@Override
					protected PaginatedVideoItems doInBackground(Void... params) {
						try {
							PaginatedVideoItems paginatedVideoItems = mainActivity.getWebservice().getCategoryVideos(videoCategory.getId(), 0, 10);
							// A missing list is turned into null so that addVideos counts the
							// category without adding a strip.
							if (paginatedVideoItems == null || paginatedVideoItems.getVideoItems() == null) {
								return null;
							}
							return paginatedVideoItems;
						} catch (Exception e) {
							e.printStackTrace();
							// onPostExecute then gets null, adds nothing and counts the
							// failure.
						}

						return null;
					}

					@Override
					protected void onPostExecute(PaginatedVideoItems serializable) {
						// Runs on the UI thread; true makes the freshly loaded strip fade in.
						addVideos(mainActivity, layout, serializable, videoCategory, true);
					}
				};
				task.execute();
			} else {
				// Cached strips appear at once without animation.
				addVideos(mainActivity, layout, new PaginatedVideoItems((SoapObject) cacheVideos), videoCategory, false);
			}
		}
	}
	
	private void addDynamicView(LinearLayout layout, MetroLayoutDynamic dynamic, boolean showAnimation) {
		// Inserting at childCount - 1 places each strip just before the last child, the progress
		// indicator. Strips therefore appear in completion order, not category order.
		layout.addView(dynamic, layout.getChildCount() - 1);
		if (showAnimation) {
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
			// The fade from transparent to opaque lasts one second.
			alphaAnimation.setDuration(1000);
			dynamic.startAnimation(alphaAnimation);
		}
		onFinishedLoad();
	}
	
	private void onFinishedLoad() {
		// Called once per category; the indicator hides only when the decrements match the total
		// count set earlier.
		mMetroDynamicCount--;
		if (mMetroDynamicCount == 0) {
			mProgressLoadContent.setVisibility(View.GONE);
		}
	}
}
