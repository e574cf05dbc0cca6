/*
 * Shows a full-screen, swipeable pager of zoomable images starting at the page named by
 * SELECTED_PICTURE. The images come from one of three serializable lists passed in the launching
 * Intent. onCreate chooses the list, then installs a pager adapter whose pages are built by
 * getImagePage, which resolves each image URL from that same list and the screen size. A
 * page-change listener and setImageCounterText keep a "picture n of total" label current. When the
 * list holds report items, a button ends the activity and returns the id of the report on screen
 * as its result.
 */
package de.fenlerel.piardino.gallery;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import de.fenlerel.piardino.ActivityPiardino;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.templates.ImageGalleryView;
import de.fenlerel.piardino.templates.ZoomableImageView;
import de.fenlerel.webservice.model.PictureItem;
import de.fenlerel.webservice.model.PlantPicto;
import de.fenlerel.webservice.model.PlantdoctorReportItem;
import de.brilaro.android.core.ui.UIProperties;

import java.util.List;

/**
 * Activity for showing all images 
 */
public class GalleryActivity extends ActivityPiardino {

	private TextView imageCounterTextView;
	/**
	 * At most one of these three lists is non-null, since onCreate assigns them in an else-if
	 * chain; this is why getCount, getImagePage and setImageCounterText can test them in different
	 * orders and still agree.
	 */
	private List<PictureItem> pictureItems;
	private List<PlantPicto> pictos;
	private List<PlantdoctorReportItem> reportItems;
	private boolean isProduct;
	/**
	 * Screen size in pixels, read once in onCreate and passed to the picture URL builders in
	 * getImagePage.
	 */
	private int displayHeight;
	private int displayWidth;
	private LayoutInflater layoutInflater;
	private ImageGalleryView imageGalleryView;

	/**
	 * Reads the extras first and only then wires the pager, because the adapter and the counter
	 * both read the list fields set here.
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gallery);
		// Smartphone-sized screens are locked to portrait; other screens may rotate.
		if (UIProperties.IsScreenSmarphone()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		getActionBar().hide();
		ImageButton report = (ImageButton)findViewById(R.id.reportBtn);
		
		Intent extras = getIntent();
		// Key precedence is PICTURE_ITEMS, then PICTOS, then "0"; if none is present every list
		// stays null, so the pager has no pages and the counter total is 0.
		if (extras.getExtras().containsKey("PICTURE_ITEMS")) {
			pictureItems = (List<PictureItem>) extras.getSerializableExtra("PICTURE_ITEMS");
		} else if (extras.getExtras().containsKey("PICTOS")) {
			pictos = (List<PlantPicto>) extras.getSerializableExtra("PICTOS");
		} else if (extras.getExtras().containsKey("0")) {
			reportItems = (List<PlantdoctorReportItem>) extras.getSerializableExtra("0");
			// Only a report list makes this button visible and gives it a listener.
			report.setVisibility(View.VISIBLE);
			
			report.setOnClickListener(new OnClickListener() {
			
				@Override
				public void onClick(View arg0) {
					Bundle bundle = new Bundle();
					// The pager position indexes reportItems directly, which holds because
					// getCount returns reportItems.size() whenever this list is the one set.
					bundle.putLong("REPORT_ID", reportItems.get(imageGalleryView.getCurrentItem()).getId());
					Intent result = new Intent();
					result.putExtras(bundle);
					setResult(RESULT_OK, result);
					finish();
				}
			});
		}
				
		isProduct = extras.getBooleanExtra("IS_PRODUCT", false);
		// Without SELECTED_PICTURE the gallery opens on the first image, index 0.
		int selected = extras.getIntExtra("SELECTED_PICTURE", 0);
		Display display = getWindowManager().getDefaultDisplay();
		displayHeight = display.getHeight();
		displayWidth = display.getWidth();
		
		imageGalleryView = (ImageGalleryView) findViewById(R.id.imagePager);
		layoutInflater = LayoutInflater.from(this);

		imageCounterTextView = (TextView) findViewById(R.id.imageCounterView);
		
		imageGalleryView.setOnPageChangeListener(new SimpleOnPageChangeListener(){
			@Override
			public void onPageSelected(int arg0) {
				setImageCounterText(arg0);
			}
			
		});
		
		imageGalleryView.setAdapter(new PagerAdapter() {
			
			@Override
			public View instantiateItem(View container, int selected) {
				// Each page view is created on demand and returned as the page's key object, which
				// is why isViewFromObject compares by equality and destroyItem casts the object
				// back to a View to remove it.
				View view = getImagePage(selected);
				((ViewPager)container).addView(view, 0);
				return view;
			}
			
			@Override	
			public boolean isViewFromObject(View arg0, Object arg1) {
					return arg0.equals( arg1 );
			}

			@Override
			public int getCount() {
				if (pictos != null) {
					return pictos.size();
				} else if (pictureItems != null){
					return pictureItems.size();
				} else if (reportItems != null){
					return reportItems.size();
				} else{
					return 0;
				}
			}
			
			@Override
			public void destroyItem(View container, int position, Object object) {
			    ((ViewPager) container).removeView((View) object);
			}	
		});
		imageGalleryView.enableSwipe(true);
		imageGalleryView.setCurrentItem(selected);
		// The counter is set directly because selecting page 0 on a fresh pager, where it is
		// already current, fires no onPageSelected.
		setImageCounterText(selected);
	}

	/**
	 * Gets a view for holding it in the ImageGalleryView
	 * @param position
	 * @return view
	 */
	private View getImagePage(int position) {
		// Inflated without a parent; instantiateItem attaches it to the pager.
		View view = layoutInflater.inflate(R.layout.layout_gallery_image, null);
		ZoomableImageView zoomableImageView = (ZoomableImageView) view.findViewById(R.id.zoomableImageView);
		
		// The close button is looked up in the activity layout rather than in the page, so every
		// page build re-attaches the same listener; it finishes with a zoom-out exit animation and
		// no enter animation.
		ImageButton closeBtn = (ImageButton) findViewById(R.id.closeBtn);
		closeBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, R.anim.zoom_out);
			}
		});
		
		// Stays empty unless the picture is flagged similar, in which case the localized
		// similar-image text is passed to the URL builder.
		String description = "";
		// Lists are tried in the order picture items, report items, pictos; a null entry at the
		// position leaves the page's image view with no URL set.
		if (pictureItems != null && pictureItems.get(position) != null) {
			if(pictureItems.get(position).isSimilar()){
				description = getString(R.string.image_similar);
			}
			String url = "";
			if(isProduct){
				url =  pictureItems.get(position).getBitmapUrlBiggest(displayHeight, displayWidth, description);
			}else{
				url =  pictureItems.get(position).getBitmapUrlBiggest(displayHeight, displayWidth, description);
			}
			zoomableImageView.updateBitmapDisplay(url);
		} else if (reportItems != null && reportItems.get(position) != null) {
			if(reportItems.get(position).getMainPicture().isSimilar()){
				description = getString(R.string.image_similar);
			}
			// Report items show their main picture, built with getBitmapUrl instead of
			// getBitmapUrlBiggest.
			String url = reportItems.get(position).getMainPicture().getBitmapUrl(displayHeight, displayWidth, description);
			zoomableImageView.updateBitmapDisplay(url);
		} else if (pictos != null && pictos.get(position) != null) {
			zoomableImageView.updateBitmapDisplay(pictos.get(position).getBitmapUrl(displayHeight, displayWidth, 0));
		}
		return view;
	}

	/**
	 * Sets the image counter according to the currently displayed image
	 * @param selected image
	 */
	private void setImageCounterText(int selected) {
		// The zero-based pager position is shown one-based: position 2 of a five-item list gives
		// the picture label, 3, the "of" label, then 5.
		String imagesCounterStr = getText(R.string.picture) + " " + (selected + 1) + " " + getText(R.string.of) + " ";
		if (pictureItems != null) {
			imagesCounterStr += pictureItems.size();
		} else if(pictos != null) {
			imagesCounterStr += pictos.size();
		} else if(reportItems != null) {
			imagesCounterStr += reportItems.size();
		}else {
			imagesCounterStr += "0";
		}
		imageCounterTextView.setText(imagesCounterStr);
	}
}
