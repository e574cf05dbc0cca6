/*
 * Builds an abstract tablet profile screen as three columns in a RelativeLayout. The left column
 * holds a main image supplied by the subclass and a horizontally scrolling thumbnail strip. The
 * center column holds an info list, and the right column holds a ViewMenuContentReferences. The
 * thumbnail strip and the info list start hidden, with LoadContent placeholders in their slots,
 * and setImagesThumbnail and setAdapterListInfo swap them in once the data arrives. Tapping an
 * image starts a gallery activity with the pictures in the Intent bundle. The image size and
 * center width are computed from the screen metrics on construction and again on each
 * configuration change.
 */
package de.fenlerel.piardino.tablet;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.UIConstant;
import de.fenlerel.piardino.fragments.profile.ViewMenuContentReferences;
import de.fenlerel.piardino.gallery.GalleryActivity;
import de.fenlerel.piardino.gallery.ZommableImageActivity;
import de.fenlerel.webservice.model.Infos;
import de.fenlerel.webservice.model.MainPicture;
import de.fenlerel.webservice.model.PictureItem;
import de.fenlerel.webservice.model.Pictures;
import de.brilaro.android.core.ui.UIProperties;

import java.util.List;

abstract public class AbsMetroLayoutProfile extends RelativeLayout
{
	protected MainActivity mContext;
	/**
	 * The thumbnail edge length, used both as the strip height and as the size of each square
	 * thumbnail.
	 */
	protected static final int SIZE_THUMBNAIL = UIConstant.getSizeThumbnailImage();

	protected LinearLayout mllLeft;
	protected LinearLayout mllCenter;
	protected MetroItem mImageProfile;
	protected HorizontalScrollView mImagesThumbnail;
	protected LoadContent mListInfoProgress;
	protected ViewMenuContentReferences mMenuContentReferences;
	/**
	 * 5dp converted to pixels. It is the gap between columns and between thumbnails.
	 */
	protected int mMargin;

	private ListView mListInfo;
	private LoadContent mImagesThumbnailProgress;

	public AbsMetroLayoutProfile(MainActivity context)
	{
		super(context);
		mContext = context;
		mMargin = UIProperties.dipToPix(5);

		// initUI runs inside the superclass constructor chain, so getImageProfile is called before
		// the subclass's own field initializers have run.
		initUI();
	}

	private void initUI()
	{
		// Middle left fixed width view
		mllLeft = new LinearLayout(mContext);
		// Ids 13 and 14 let the RIGHT_OF rules anchor the next column to this one.
		mllLeft.setId(13);
		mllLeft.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams paramsLeft = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramsLeft.addRule(RelativeLayout.ALIGN_LEFT);
		paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		paramsLeft.rightMargin = mMargin;
		addView(mllLeft, paramsLeft);

		// The subclass supplies the main image view, which is placed at the top of the left
		// column.
		mImageProfile = getImageProfile();
		mllLeft.addView(mImageProfile, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		{
			mImagesThumbnail = new HorizontalScrollView(mContext);
			mImagesThumbnail.setVisibility(View.GONE);
			mImagesThumbnail.setOnTouchListener(new OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					// Stops the parent from intercepting the gesture, so horizontal swipes scroll
					// the strip. Returning false still lets the scroll view handle the event
					// itself.
					mImagesThumbnail.getParent().requestDisallowInterceptTouchEvent(true);
					return false;
				}
			});
			LinearLayout.LayoutParams paramsThumb = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, SIZE_THUMBNAIL);
			mllLeft.addView(mImagesThumbnail, paramsThumb);

			// The placeholder fills the same slot as the strip until setImagesThumbnail hides it.
			mImagesThumbnailProgress = new LoadContent(mContext);
			LinearLayout.LayoutParams paramsThumbProgress = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, SIZE_THUMBNAIL);
			mllLeft.addView(mImagesThumbnailProgress, paramsThumbProgress);
		}

		// Middle center variable width view
		mllCenter = new LinearLayout(mContext);
		mllCenter.setId(14);
		mllCenter.setOrientation(LinearLayout.VERTICAL);
		// The height fills the parent, and the width is overwritten by setSizeByScreenProportion.
		RelativeLayout.LayoutParams paramsCenter = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		paramsCenter.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		paramsCenter.addRule(RelativeLayout.RIGHT_OF, mllLeft.getId());
		paramsCenter.leftMargin = mMargin;
		paramsCenter.rightMargin = mMargin;
		addView(mllCenter, paramsCenter);
		{
			mListInfo = new ListView(mContext);
			mListInfo.setDivider(null);
			mListInfo.setVisibility(View.GONE);
			LinearLayout.LayoutParams paramsInfo = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			paramsInfo.topMargin = mMargin;
			mllCenter.addView(mListInfo, paramsInfo);

			mListInfoProgress = new LoadContent(mContext);
			LinearLayout.LayoutParams paramsInfoProgress = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			mllCenter.addView(mListInfoProgress, paramsInfoProgress);
		}

		// The right column is anchored to the right of the center column through id 14.
		mMenuContentReferences = new ViewMenuContentReferences(mContext);
		RelativeLayout.LayoutParams paramsContent = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramsContent.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		paramsContent.addRule(RelativeLayout.RIGHT_OF, mllCenter.getId());
		addView(mMenuContentReferences, paramsContent);

		// Must run last, because it writes into the layout params of views that were added above.
		setSizeByScreenProportion();
	}

	protected void setAdapterListInfo(Infos infos)
	{
		// With null infos the progress placeholder stays visible and the list stays hidden.
		if (infos == null)
		{
			return;
		}

		mListInfo.setAdapter(new AdapterInfo(mContext, infos));
		mListInfo.setVisibility(View.VISIBLE);
		mListInfoProgress.setVisibility(View.GONE);
	}

	protected void setImagesThumbnail(Object object)
	{
		if (object instanceof Pictures)
		{
			// Profiles of type MetroLayoutProfileProduct get MetroItemProduct thumbnails. All
			// other subclasses get plain MetroItem thumbnails.
			boolean isProduct = this instanceof MetroLayoutProfileProduct;

			mImagesThumbnail.setVisibility(View.VISIBLE);
			mImagesThumbnailProgress.setVisibility(View.GONE);

			final Pictures pics = (Pictures) object;
			// All thumbnails go into one horizontal row, because a HorizontalScrollView takes a
			// single child.
			LinearLayout item = new LinearLayout(mContext);
			item.setOrientation(LinearLayout.HORIZONTAL);
			for (final PictureItem pic : pics)
			{
				MetroItem pictureItem;
				if (isProduct)
				{
					pictureItem = new MetroItemProduct(mContext);
				}
				else
				{
					pictureItem = new MetroItem(mContext);
				}
				pictureItem.setOnTouchListener(new OnTouchListener()
				{
					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						mImagesThumbnail.getParent().requestDisallowInterceptTouchEvent(true);
						return false;
					}
				});
				pictureItem.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent galleryActivity = new Intent(mContext, GalleryActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("PICTURE_ITEMS", pics);
						// The gallery opens on the tapped picture. indexOf finds its first
						// occurrence, so a repeated picture opens at its earlier position.
						bundle.putInt("SELECTED_PICTURE", pics.indexOf(pic));
						galleryActivity.putExtras(bundle);
						mContext.startActivity(galleryActivity);

						mContext.overridePendingTransition(R.anim.zoom_in, 0);
					}
				});
				pictureItem.hideTextItem();
				// Asks for the largest picture URL that fits the thumbnail square, with an empty
				// label.
				pictureItem.updateBitmapDisplay(pic.getBitmapUrlBiggest(SIZE_THUMBNAIL, SIZE_THUMBNAIL, ""));
				LinearLayout.LayoutParams paramsPictureItem = new LinearLayout.LayoutParams(SIZE_THUMBNAIL, SIZE_THUMBNAIL);
				paramsPictureItem.rightMargin = mMargin;
				item.addView(pictureItem, paramsPictureItem);
			}
			// A HorizontalScrollView accepts only one direct child and throws
			// IllegalStateException for a second, so call this at most once with Pictures.
			mImagesThumbnail.addView(item);
		}
		else if (object instanceof List<?>)
		{

		}
	}

	protected void setMainPicture(final MainPicture mainPicture)
	{
		// A picture marked similar shows the image_similar label. mainPicture must not be null,
		// because isSimilar is called on it directly.
		String similiarText = "";
		if (mainPicture.isSimilar())
		{
			similiarText = mContext.getString(R.string.image_similar);
		}

		int bitmapSize = UIConstant.getDefaultSizeImage();
		mImageProfile.updateBitmapDisplay(mainPicture.getBitmapUrlBiggest(bitmapSize, bitmapSize, similiarText));

		mImageProfile.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Tapping the main image opens it alone in ZommableImageActivity, with the picture
				// serialized under "MAIN_PICTURE".
				Intent galleryActivity = new Intent(mContext, ZommableImageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("MAIN_PICTURE", mainPicture);
				galleryActivity.putExtras(bundle);
				mContext.startActivity(galleryActivity);

				mContext.overridePendingTransition(R.anim.zoom_in, 0);
			}
		});
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		setSizeByScreenProportion();
	}

	protected void setSizeByScreenProportion()
	{
		DisplayMetrics metrics = new DisplayMetrics();
		// Uses the full display size, not the size of this view.
		Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		display.getMetrics(metrics);
		int height = metrics.heightPixels;
		int width = metrics.widthPixels;
		// Both image sides come from the screen height, so the image stays square. A 1280×800
		// landscape screen gives a 400×400 image and a 426 px center column. An 800×1280 portrait
		// screen gives a 426×426 image and a 400 px center column.
		if (mContext.isLandscape())
		{
			mImageProfile.getLayoutParams().height = height / 2;
			mImageProfile.getLayoutParams().width = height / 2;
			mllCenter.getLayoutParams().width = width / 3;
		}
		else
		{
			mImageProfile.getLayoutParams().height = height / 3;
			mImageProfile.getLayoutParams().width = height / 3;
			mllCenter.getLayoutParams().width = width / 2;
		}
	}

	abstract protected MetroItem getImageProfile();

	/**
	 * Builds one ViewInfo row per Infos entry, showing a bold title above its value.
	 */
	class AdapterInfo extends BaseAdapter
	{

		/**
		 * Shadows the outer mContext inside the adapter.
		 */
		private Context mContext;
		private Infos mInfos;

		public AdapterInfo(Context context, Infos infos)
		{
			mContext = context;
			mInfos = infos;
		}

		class ViewInfo extends LinearLayout
		{

			private TextView title;
			private TextView value;

			public ViewInfo(Context context)
			{
				super(context);

				setOrientation(LinearLayout.VERTICAL);
				title = new TextView(context);
				title.setTypeface(Typeface.DEFAULT_BOLD);
				title.setTextSize(16);
				addView(title);

				value = new TextView(context);
				value.setTextSize(16);
				addView(value);

				// Bottom padding of 3 × mMargin (15dp) separates the entries. It reads the outer
				// layout's mMargin.
				setPadding(0, 0, 0, mMargin * 3);
			}

			public void setTitle(String text)
			{
				title.setText(text);
			}

			public void setValue(String text)
			{
				value.setText(text);
			}
		}

		@Override
		public int getCount()
		{
			return mInfos.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mInfos.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewInfo infoView;
			if (convertView == null)
			{
				infoView = new ViewInfo(mContext);
			}
			else
			{
				// Recycled rows come back from this getView, which always builds ViewInfo rows.
				infoView = (ViewInfo) convertView;
			}

			infoView.setTitle(mInfos.get(position).getTitle());
			infoView.setValue(mInfos.get(position).getValue());
			return infoView;
		}
	}
}
