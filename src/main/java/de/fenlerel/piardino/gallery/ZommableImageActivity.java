/*
 * Shows a single picture full screen in a TouchImageView, loading it with Glide. The picture is
 * the main picture of the SAMPLE_PICTURE extra when that is present, otherwise the MAIN_PICTURE
 * extra. A URL extra can replace the computed address. When a sample picture was passed, the
 * options menu offers an item that ends the activity and returns the sample's id and IS_PLANT flag
 * as its result.
 */
package de.fenlerel.piardino.gallery;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import de.fenlerel.piardino.ActivityPiardino;
import de.fenlerel.piardino.R;
import de.fenlerel.webservice.model.MainPicture;
import de.fenlerel.webservice.model.SamplePictureItem;
import de.brilaro.android.core.ui.UIProperties;

/**
 * Activity for showing single images 
 */
public class ZommableImageActivity extends ActivityPiardino {
	
	private MainPicture mainPicture;
	private TextView labelTextView;
	/**
	 * Non-null only when SAMPLE_PICTURE was passed; it decides whether the options menu appears.
	 */
	private SamplePictureItem samplePictureItem;
	private boolean isPlant;
	private int displayHeight;
	private int displayWidth;

	@SuppressLint("NewApi") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_zoomable_image);
		if (UIProperties.IsScreenSmarphone()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		// The platform action bar and the support action bar are each hidden only if this activity
		// has one.
		if(getActionBar() != null){
		getActionBar().hide();
		}
		if(getSupportActionBar() != null){
		getSupportActionBar().hide();
		}
		
		Intent extras = getIntent();
		if(extras.getSerializableExtra("SAMPLE_PICTURE") != null){
			samplePictureItem = (SamplePictureItem)extras.getSerializableExtra("SAMPLE_PICTURE");
			// IS_PLANT is read only alongside a sample picture, so it stays false for MAIN_PICTURE
			// launches.
			isPlant = extras.getBooleanExtra("IS_PLANT", false);
			mainPicture = samplePictureItem.getMainPicture();
		}else{
			// One of SAMPLE_PICTURE or MAIN_PICTURE must be present, since mainPicture is
			// dereferenced for its title below.
			mainPicture = (MainPicture) extras.getSerializableExtra("MAIN_PICTURE");
		}
		Display display = getWindowManager().getDefaultDisplay();
		displayHeight = display.getHeight();
		displayWidth = display.getWidth();
		
		// Closing finishes with no enter animation and the zoom-out exit animation.
		ImageButton backBtn = (ImageButton) findViewById(R.id.closeBtn);
		backBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, R.anim.zoom_out);
			}
		});
		labelTextView = (TextView) findViewById(R.id.label);
		setLabel(mainPicture.getTitle());
		
		TouchImageView zoomableImageView = (TouchImageView)findViewById(R.id.zoomableImageView);
		
		// setting the description by getting it from resource according to similar or not
				String description = "";
				if(mainPicture.isSimilar()){
					description = getString(R.string.image_similar);
				}
				
		// The description, empty unless the picture is flagged similar, is handed to the URL
		// builder together with the screen size in pixels.
		String url = "";
		if(isPlant){
			url =  mainPicture.getBitmapUrlBiggest(displayHeight, displayWidth, description);
		}else{
			url =  mainPicture.getBitmapUrlBiggest(displayHeight, displayWidth, description);
		}
		
		String argStr = extras.getStringExtra("URL");
		// A URL extra replaces the computed one only if it is longer than one character, so null,
		// empty or one-character values are ignored.
		if(argStr != null && argStr.length() > 1)
			url = argStr;
		// Glide loads the image asynchronously and ties the request to this activity's lifecycle.
		Glide.with(this)
		.load(url)
		.into(zoomableImageView);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false shows no options menu, so the included-plants item exists only for
		// sample pictures.
		if(samplePictureItem != null){
		    final MenuInflater inflater = getMenuInflater();
		    inflater.inflate(R.menu.zoomable_image, menu);
		    return true;
		}else{
			return false;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the included-plants item is handled; any other item returns false so normal menu
		// processing continues.
		switch (item.getItemId()) {
			case R.id.included_plants:{
				showIncludedPlants();
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Sends the Picture-Id back to the calling activity so this can show all plants included in this sample picture
	 */
	private void showIncludedPlants() {
		// The caller reads SAMPLE_PICTURE_ID and IS_PLANT from the RESULT_OK data.
		Bundle bundle = new Bundle();
		bundle.putLong("SAMPLE_PICTURE_ID", samplePictureItem.getId());
		bundle.putBoolean("IS_PLANT", isPlant);
		Intent result = new Intent();
		result.putExtras(bundle);
		setResult(RESULT_OK, result);
		finish();
	}

	/**
	 * Sets the label 
	 * @param label
	 */
	private void setLabel(String label) {
		labelTextView.setText(label);
	}
}
