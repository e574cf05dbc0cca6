/*
 * Builds the tablet home screen. A green header holds an info button, logo, slogan and action-bar
 * menu. Below it a horizontally scrolling strip starts with a static tile layout and a loading
 * indicator. Up to four dynamic sections, fetched in the background from the web service, are then
 * inserted into that strip. Each request runs on a two-thread pool, logs in, fetches its data, and
 * its callback adds a section through addDynamicView with a fixed rank, so sections end up ordered
 * news, tips, garden worlds, videos whatever order they finish in. mMetroDynamicCount starts at 4
 * and is decremented by onFinishedLoad as sources finish or fail. Videos take two requests:
 * categories first, then items per category.
 */
package de.fenlerel.piardino.fragments.contents;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.UIConstant;
import de.fenlerel.piardino.ViewActionBarMenu;
import de.fenlerel.piardino.fragments.HomeFragmentTablet;
import de.fenlerel.piardino.provider.CountrySettings;
import de.fenlerel.piardino.tablet.LoadContent;
import de.fenlerel.piardino.tablet.MetroLayoutDynamic;
import de.fenlerel.piardino.tablet.MetroLayoutDynamicGardenWorlds;
import de.fenlerel.piardino.tablet.MetroLayoutDynamicNews;
import de.fenlerel.piardino.tablet.MetroLayoutDynamicVideos;
import de.fenlerel.piardino.tablet.MetroLayoutJournalisticContributionItem;
import de.fenlerel.piardino.tablet.MetroLayoutStatic;
import de.fenlerel.piardino.templates.AbsFragment;
import de.fenlerel.piardino.uis.UISLegal;
import de.fenlerel.webservice.ContainerItems;
import de.fenlerel.webservice.Webservice;
import de.fenlerel.webservice.model.ContainerItem;
import de.fenlerel.webservice.model.JournalisticContributionItem;
import de.fenlerel.webservice.model.PaginatedJournalisticContributionItems;
import de.fenlerel.webservice.model.PaginatedVideoCategories;
import de.fenlerel.webservice.model.PaginatedVideoItems;
import de.fenlerel.webservice.model.VideoCategory;
import de.fenlerel.webservice.model.VideoItem;
import de.brilaro.android.core.ui.UIProperties;
import de.brilaro.core.concurrent.FutureCallback;
import de.brilaro.core.concurrent.MoreExecutors;
import de.brilaro.core.concurrent.PostFutureCallback;
import de.brilaro.core.concurrent.ProgressCallable;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ksoap2.serialization.SoapObject;

public class HomeContentFragmentTablet extends AbsFragment {

	/**
	 * Root view returned from onCreateView; its children are removed again in onDestroyView.
	 */
	private HomeContent mHomeContent;
	/**
	 * Sits at the end of the scrolling strip and is hidden once mMetroDynamicCount reaches zero.
	 */
	private LoadContent mProgressLoadContent;
	/**
	 * Ranks of the sections already inserted; addDynamicView counts the lower ones to find each
	 * new section's position.
	 */
	private List<Integer> mOrderList;
	/**
	 * Created per view and stopped in onDestroyView; getVideoItem checks isShutdown before
	 * submitting more work.
	 */
	private ExecutorService mExecutor;
	/**
	 * Number of dynamic sources still outstanding.
	 */
	private int mMetroDynamicCount;

	/** inflates the view, all contents and all views */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A fixed pool of two threads runs at most two requests at once; the other submitted tasks
		// wait in its queue.
		mExecutor = Executors.newFixedThreadPool(2);
		// A fresh strip is built below, so ranks recorded for an earlier strip must not shift the
		// new insert positions.
		mOrderList = new ArrayList<Integer>();
		return createView();
	}

	private View createView() {
		
		// One count for each of news, tips, garden worlds and videos; the indicator disappears
		// only after four onFinishedLoad calls.
		mMetroDynamicCount = 4;

		MainActivity mainActivity = (MainActivity) getActivity();
		
		// loading content
		mProgressLoadContent = new LoadContent(mainActivity);
		
		// header and center content
		mHomeContent = new HomeContent(mainActivity);

		// rest is dynamic
		LinearLayout dynamicViews = new LinearLayout(mainActivity);


		// adding all static views to children
		MetroLayoutStatic metroLayoutStatic = new MetroLayoutStatic(mainActivity);
		// Static tiles take index 0 and the loading indicator index 1; dynamic sections are later
		// inserted from index 1 on, so the indicator stays last.
		dynamicViews.addView(metroLayoutStatic);
		dynamicViews.addView(mProgressLoadContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
		        LinearLayout.LayoutParams.MATCH_PARENT));

		// 5 dp converted to pixels, used as left and right padding of the scroll view.
		int p = UIProperties.dipToPix(5);
		HorizontalScrollView sv = new HorizontalScrollView(mainActivity);
		sv.setPadding(p, 0, p, 0);
		sv.addView(dynamicViews, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
		        FrameLayout.LayoutParams.MATCH_PARENT));
		
		mHomeContent.getCenterContent().addView(sv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
		        LinearLayout.LayoutParams.MATCH_PARENT));

		// request dynamic content from the server
		try {
			// Requests are only submitted here; an IOException is printed, leaving the screen with
			// the header and static tiles.
			requestDynamicLayout(mainActivity, dynamicViews);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		return mHomeContent;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	};

	/**
	 * Each source calls this as it finishes, found nothing or failed. For example, once news and
	 * videos are done the count is 2; after tips and garden worlds it is 0 and the indicator is
	 * set to GONE.
	 */
	private void onFinishedLoad() {
		mMetroDynamicCount--;
		if(mMetroDynamicCount == 0)
			mProgressLoadContent.setVisibility(View.GONE);
	}
	
	/**
	 * Adds news as rank 1 when the container has items; the load still counts as finished when it
	 * is null or empty.
	 */
	private void addNews(final MainActivity mainActivity, LinearLayout llContent, final ContainerItems containerItems, final boolean animation) {
		// If news were found
		if (containerItems != null && !containerItems.isEmpty()) {

			MetroLayoutDynamic<ContainerItem> metroLayoutDynamic = new MetroLayoutDynamicNews(
					mainActivity);		
			metroLayoutDynamic.setItems(containerItems);
			addDynamicView(llContent, metroLayoutDynamic,
					1, animation);
		}
		onFinishedLoad();
	}

	/**
	 * Tips section with rank 2, built only when the page has a non-empty item list.
	 */
	private void addJournalisticContribution(final MainActivity mainActivity,
			LinearLayout llContent,
			final PaginatedJournalisticContributionItems journalisticContributions, final boolean animation) {		

		if (journalisticContributions != null
				&& journalisticContributions
						.getJournalisticContributionItems() != null
				&& !journalisticContributions
						.getJournalisticContributionItems().isEmpty()) {

			MetroLayoutDynamic<JournalisticContributionItem> metroLayoutDynamic = new MetroLayoutJournalisticContributionItem(
					mainActivity, R.string.garden_tips);

			metroLayoutDynamic.setItems(journalisticContributions
					.getJournalisticContributionItems());
			addDynamicView(llContent, metroLayoutDynamic,
					2,
					animation);
		}
		onFinishedLoad();
	}

	/**
	 * Garden-world section with rank 3, same emptiness checks as the tips section.
	 */
	private void addGardenWorlds(final MainActivity mainActivity,
			LinearLayout llContent,
			final PaginatedJournalisticContributionItems journalisticContributions,
			final boolean animation) {
		if (journalisticContributions != null
				&& journalisticContributions
						.getJournalisticContributionItems() != null
				&& !journalisticContributions
						.getJournalisticContributionItems().isEmpty()) {

			MetroLayoutDynamic<JournalisticContributionItem> metroLayoutDynamic = new MetroLayoutDynamicGardenWorlds(
					mainActivity);

			metroLayoutDynamic.setItems(journalisticContributions
					.getJournalisticContributionItems());

			addDynamicView(llContent, metroLayoutDynamic,
					3, animation);
		}
		onFinishedLoad();
	}

	/**
	 * Video section with rank 4, the last position before the loading indicator.
	 */
	private void addVideos(final MainActivity mainActivity,
			final LinearLayout llContent, final List<VideoItem> videoItems, boolean animation) {

		if (videoItems != null && !videoItems.isEmpty()) {
			// DynamicLayout for organising
			MetroLayoutDynamic<VideoItem> metroLayoutDynamic = new MetroLayoutDynamicVideos(mainActivity);

			metroLayoutDynamic.setItems(videoItems);

			addDynamicView(llContent, metroLayoutDynamic,
					4, animation);
		}
		onFinishedLoad();
	}

	/**
	 * Submits the news, tips and garden-world requests, and the video request only when the
	 * activity allows videos; otherwise the video share of the count is taken off at once. Every
	 * task logs in with the same application name, language and country before its own request.
	 */
	private void requestDynamicLayout(final MainActivity mainActivity, final LinearLayout llContent) throws IOException {

		final Webservice webservice = mainActivity.getWebservice();

		// News from ContainerItems
		MoreExecutors
				.listeningDecorator(mExecutor)
				.submit(new
						ProgressCallable<Void, ContainerItems>() {

							@Override
							public ContainerItems call() throws Exception {
								webservice.loginEx("Piardino",
										CountrySettings.getLanguage(),
										CountrySettings.getCountry());
								return webservice
										.getContainerByKey("currents");
							}
						})
				.addCallback(new
				PostFutureCallback<ContainerItems>() {
					@Override
					protected void onCompleted(ContainerItems containerItems) {
						addNews(mainActivity, llContent, containerItems, true);
					}

					@Override
					protected void onFailed(Throwable throwable) {
						onFinishedLoad();
						throwable.printStackTrace();
					}
				});

		// Gardentips from PaginatedJournalisticContributionItems
		MoreExecutors
				.listeningDecorator(mExecutor).submit(
						new
						ProgressCallable<Void, PaginatedJournalisticContributionItems>() {
							@Override
							public PaginatedJournalisticContributionItems call()
									throws Exception {

								Calendar calendar = Calendar.getInstance();
								webservice.loginEx("Piardino",
										CountrySettings.getLanguage(),
										CountrySettings.getCountry());
								// Calendar.MONTH is zero-based, so March gives 2 and the request
								// is sent with 3.
								return webservice
										.getJournalisticContributionsForDate(
												0, 10,
												calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
							}
						})
				.addCallback(new
						PostFutureCallback<PaginatedJournalisticContributionItems>() {
							@Override
							protected void onCompleted(
									PaginatedJournalisticContributionItems journalisticContributions) {
								addJournalisticContribution(mainActivity,
										llContent, journalisticContributions,
										true);
							}

							@Override
							protected void onFailed(Throwable throwable) {
								onFinishedLoad();
								throwable.printStackTrace();
							}
						});

		// Gardenworlds from PaginatedJournalisticContributionItems
		MoreExecutors
				.listeningDecorator(mExecutor).submit(
						new
						ProgressCallable<Void, PaginatedJournalisticContributionItems>() {
							@Override
							public PaginatedJournalisticContributionItems call()
									throws Exception {
								webservice.loginEx("Piardino",
										CountrySettings.getLanguage(),
										CountrySettings.getCountry());
								return webservice
										.getJournalisticContributionsForType(0,
												10);
							}
						})
				.addCallback(new
						PostFutureCallback<PaginatedJournalisticContributionItems>() {
							@Override
							protected void onCompleted(
									PaginatedJournalisticContributionItems journalisticContributions) {
								addGardenWorlds(mainActivity, llContent,
										journalisticContributions, true);
							}

							@Override
							protected void onFailed(Throwable throwable) {
								onFinishedLoad();
								throwable.printStackTrace();
							}
						});

		// Only if videos are to be shown
		if (mainActivity.isShowVideos()) {
			// Videos from VideoItem
			MoreExecutors
					.listeningDecorator(mExecutor).submit(
							new
							ProgressCallable<Void, Serializable>() {
								@Override
								public Serializable call() throws Exception {
									webservice.loginEx("Piardino",
											CountrySettings.getLanguage(),
											CountrySettings.getCountry());
									return webservice
											.getVideoCategories(
													0,
													10);
								}
							})
					.addCallback(new
					PostFutureCallback<Serializable>() {
						@Override
						protected void onCompleted(Serializable serializable) {
							// Only a PaginatedVideoCategories result leads on to the item request
							// in getVideoItem.
							if (serializable instanceof PaginatedVideoCategories) {
								PaginatedVideoCategories videoCategories = (PaginatedVideoCategories) serializable;
								getVideoItem(mainActivity, llContent,
										videoCategories);
							}
						}

						@Override
						protected void onFailed(Throwable throwable) {
							onFinishedLoad();
							throwable.printStackTrace();
						}
					});
		} else
			onFinishedLoad();
	}

	/**
	 * Second video step. For each category it asks for items with arguments 0 and 1, first from
	 * the SOAP cache and otherwise from the service, and merges them into one list. With three
	 * categories the result holds whatever those three requests return. The result is then posted
	 * to the view.
	 */
	private void getVideoItem(final MainActivity mainActivity, final LinearLayout llContent,
			final PaginatedVideoCategories videoCategories) {
		// Categories that arrive after onDestroyView shut the pool down start nothing.
		if (mExecutor.isShutdown())
			return;

		final Webservice webservice = mainActivity.getWebservice();

		MoreExecutors
				.listeningDecorator(mExecutor).submit(
						new
						ProgressCallable<Void, List<VideoItem>>() {
							@Override
							public List<VideoItem> call() throws Exception {

								List<VideoItem> videoItems = new ArrayList<VideoItem>();

								for (VideoCategory videoCategory : videoCategories
										.getVideoCatories()) {
									Map<String, String> soapParameter = webservice.getCategoryVideosParams(
											null, videoCategory.getId(), 0, 1);
									// Cache lookup keyed by the GetCategoryVideos call and its
									// parameters.
									Object response = webservice.getCachedSoap(mainActivity.getWebservice()
											.createSoapParameters("GetCategoryVideos", soapParameter));
									PaginatedVideoItems paginatedVideoItems = null;
									// A null response is a cache miss and triggers a live request.
									if (response == null) {
										paginatedVideoItems = mainActivity.getWebservice()
												.getCategoryVideos(
														videoCategory.getId(),
														0,
														1);
									} else {
										paginatedVideoItems = new PaginatedVideoItems(
												(SoapObject) response);
									}
									// Categories that return no page or no item list add nothing
									// and the loop goes on.
									if (paginatedVideoItems != null
											&& paginatedVideoItems.getVideoItems() != null) {
										videoItems.addAll(paginatedVideoItems
												.getVideoItems());
									}
								}
								return videoItems;
							}
						})
				.addCallback(new
				FutureCallback<List<VideoItem>>() {
					@Override
					public void onSuccess(final List<VideoItem> result) {
						// Once the view is gone there is nothing to update, including the loading
						// indicator that belonged to it.
						if (getView() == null) {
							return;
						}

						// View.post runs addVideos on the UI thread, where views may be changed.
						getView().post(new Runnable() {
							public void run() {
								addVideos(mainActivity, llContent, result, true);
							}
						});
					}

					@Override
					public void onFailure(Throwable t) {
						if (getView() == null) {
							return;
						}

						getView().post(new Runnable() {
							public void run() {

								// A failed item request still counts as finished so the indicator
								// can disappear.
								onFinishedLoad();
							}
						});

						t.printStackTrace();
					}
				});

	}

	/**
	 * The position is 1 plus the number of recorded ranks lower than this one. With ranks [1, 4]
	 * present, adding rank 2 gives 1 + 1 = 2: after the static tiles and news, before videos. The
	 * rank is recorded before the insert, even if the insert then fails.
	 */
	private void addDynamicView(LinearLayout llContent,
			MetroLayoutDynamic layout, int order, boolean animation) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

		// Gap between sections, twice the app-wide padding.
		params.leftMargin = UIConstant.getPadding() * 2;

		// Find index from order
		int index = 1;
		for (Integer tmp_order : mOrderList) {
			if (order > tmp_order) {
				index++;
			}
		}

		// Adding to order to the list
		mOrderList.add(order);

		try {
			// Out-of-range positions are caught and logged with the index and child count instead
			// of throwing.
			llContent.addView(layout, index, params);
		} catch (IndexOutOfBoundsException e) {
			Log.e(HomeFragmentTablet.class.getSimpleName(),
					"addLayoutDynamic -> tried to add child in index " + index
							+ " while the child count is "
							+ llContent.getChildCount());
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Only when onCreateView ran. shutdownNow interrupts running requests and stops queued
		// ones.
		if(mExecutor != null) {
		mExecutor.shutdownNow();
		mHomeContent.removeAllViews();
		}
	}

	/** Sets up the complete layout for start fragment */
	class HomeContent extends RelativeLayout {

		private LinearLayout mCenterContent;
		private ImageView mLogo;
		private ImageView mSlogan;

		/**
		 * The header is 100 dp tall, full width, with id 77. The info button sits top left, the
		 * logo centered, and the slogan bottom right in a container right of the logo. The menu
		 * sits top right with the theme's action-bar height. The center content fills everything
		 * below the header.
		 */
		public HomeContent(MainActivity mainActivity) {
			super(mainActivity);

			final int sloganMargin = UIProperties.dipToPix(10);
			final int infoButtonMargin = UIProperties.dipToPix(15);
			final int infoIconPadding = UIProperties.dipToPix(5);

			// Header banner layout
			RelativeLayout rlHeader = new RelativeLayout(mainActivity);
			// The id lets the center content be placed BELOW the header.
			rlHeader.setId(77);
			rlHeader.setBackgroundColor(0xFFBACA5F);

			RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
			        RelativeLayout.LayoutParams.MATCH_PARENT, UIProperties.dipToPix(100));
			addView(rlHeader, rlParams);

			// Info button
			LinearLayout btnIinfo = new LinearLayout(mainActivity);
			btnIinfo.setClickable(true);
			btnIinfo.setGravity(Gravity.CENTER_VERTICAL);
			btnIinfo.setBackgroundResource(R.drawable.actionbar_item_background);
			btnIinfo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the legal selection anchored at the tapped button.
					UISLegal.showLegalSelection((MainActivity) getActivity(), v);
				}
			});
			ImageView ivInfo = new ImageView(mainActivity);
			ivInfo.setAdjustViewBounds(true);
			ivInfo.setImageResource(R.drawable.outline_info_white_36);
			ivInfo.setPadding(infoIconPadding, infoIconPadding, infoIconPadding, infoIconPadding);
			btnIinfo.addView(ivInfo, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			RelativeLayout.LayoutParams rllParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
			        LayoutParams.WRAP_CONTENT);
			rllParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			rllParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			rllParams.leftMargin = infoButtonMargin;
			rlHeader.addView(btnIinfo, rllParams);

			// Logo on header
			mLogo = new ImageView(mainActivity);
			// The id lets the slogan container be placed RIGHT_OF the logo.
			mLogo.setId(78);
			mLogo.setImageResource(R.drawable.ic_logo_piardino);
			rllParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
			        RelativeLayout.LayoutParams.WRAP_CONTENT);
			rllParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			rlHeader.addView(mLogo, rllParams);

			// Relative layout -> Place slogan at bottom right
			RelativeLayout rlForSlogan = new RelativeLayout(mainActivity);
			rllParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
			        RelativeLayout.LayoutParams.MATCH_PARENT);
			rllParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			rllParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rllParams.addRule(RelativeLayout.RIGHT_OF, mLogo.getId());
			rlHeader.addView(rlForSlogan, rllParams);

			// Slogan
			mSlogan = new ImageView(mainActivity);
			mSlogan.setImageResource(R.drawable.plantbrand);
			mSlogan.setAdjustViewBounds(true);
			mSlogan.setMaxWidth(UIConstant.getMaxSizeSlogan());
			rllParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
			        RelativeLayout.LayoutParams.WRAP_CONTENT);
			rllParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			rllParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rllParams.rightMargin = sloganMargin;
			rllParams.bottomMargin = sloganMargin;
			rlForSlogan.addView(mSlogan, rllParams);

			// Menu - action bar
			TypedValue tv = new TypedValue();
			int actionBarHeight = 0;
			// If the theme does not resolve actionBarSize, the menu gets height 0.
			if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
				actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
			}

			ViewActionBarMenu viewActionBarMenu = new ViewActionBarMenu(mainActivity) {

				@Override
				protected boolean showHomeButton() {
					// No home button on the home screen's menu.
					return false;
				}

			};

			rllParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, actionBarHeight);
			rllParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			rllParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rlHeader.addView(viewActionBarMenu, rllParams);

			// Begin contents
			mCenterContent = new LinearLayout(mainActivity);
			mCenterContent.setOrientation(LinearLayout.HORIZONTAL);

			// Place content layout below the header
			rllParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			rllParams.addRule(RelativeLayout.BELOW, rlHeader.getId());
			addView(mCenterContent, rllParams);
		}

		/**
		 * Container where createView places the scrolling strip.
		 */
		public LinearLayout getCenterContent() {
			return mCenterContent;
		}
	}
}
