/*
 * Shows one garden world article: its paragraphs rendered as generated HTML in a WebView, plus a
 * row of square sample-picture thumbnails. onCreate starts GetGardenworldTask when an "ID"
 * argument exists. onLoadFinished stores the result and fills both views, and onCreateView refills
 * them from the stored result when the view is rebuilt. The loading paths dismiss the shared
 * progress dialog. On failure the host MainActivity goes home, and on a lost connection a dialog
 * is shown.
 */
package de.fenlerel.piardino.fragments.contents;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import de.fenlerel.piardino.Dialogs;
import de.fenlerel.piardino.ImageViewBitmapDisplay;
import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.PopUps;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.gallery.ZommableImageActivity;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.piardino.templates.AbsFragment;
import de.fenlerel.webservice.model.Gardenworld;
import de.fenlerel.webservice.model.GardenworldJournalisticContributionParagraph;
import de.fenlerel.webservice.model.MainPicture;
import de.fenlerel.webservice.model.SamplePictureItem;

import java.util.Iterator;
import java.util.List;

public class GardenworldContentFragment extends AbsFragment implements
		LoadListener<Gardenworld> {

	private WebView paragraphsView;
	private long journalisticContributionId;
	private List<GardenworldJournalisticContributionParagraph> journalisticContributionParagraphs;
	private LinearLayout pictureLayout;
	private Gardenworld gardenworld;
	private ProgressDialog progressDialog;
	/**
	 * Thumbnail edge in pixels, set to a fifth of the screen width with integer division; for
	 * example, 1080 px gives 216.
	 */
	private int pictureSize;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);			
		
		progressDialog = PopUps.getProgressDialog(getActivity());
		
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		this.pictureSize = metrics.widthPixels/5;
		
		Bundle bundle = getArguments();
		// Without an "ID" argument no task is started, and the stored paragraphs and pictures stay
		// null.
		if(bundle.containsKey("ID")){
			this.journalisticContributionId = bundle.getLong("ID");
			new GetGardenworldTask(getActivity(),getActivity().getSharedPreferences("WEBSERVICE", Context.MODE_PRIVATE), this,journalisticContributionId).execute();
		}		
	}
	
	@Override	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_gardenworld, null);
		paragraphsView = (WebView) view.findViewById(R.id.fragment_webview);
		pictureLayout = (LinearLayout) view.findViewById(R.id.picture_layout);

		// Restores the content when the view is recreated after the data has already arrived.
		if (journalisticContributionParagraphs != null) {
			setParagraphs(journalisticContributionParagraphs);
		}
		if (gardenworld != null) {
			setPictures(gardenworld.getSamplePictures());
		}
		
		return view ;

	}

	/**
	 * A null list adds nothing. Each item becomes a square bitmap view appended to pictureLayout.
	 * Tapping one starts ZommableImageActivity with the item under "SAMPLE_PICTURE" and "IS_PLANT"
	 * set to false, using a zoom_in transition. Views are appended, so another call adds
	 * duplicates.
	 */
	private void setPictures(
			List<SamplePictureItem> samplePictures) {
		
		if (samplePictures != null) {
			
				Iterator<SamplePictureItem> iterator = samplePictures
						.iterator();
				while(iterator.hasNext()){
				final SamplePictureItem samplePictureItem = iterator.next();
				ImageViewBitmapDisplay imageView = new ImageViewBitmapDisplay(
						getActivity());
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								ZommableImageActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("SAMPLE_PICTURE",
								samplePictureItem);
						bundle.putBoolean("IS_PLANT", false);
						intent.putExtras(bundle);
						getActivity().startActivityForResult(intent, 0);
						getActivity().overridePendingTransition(R.anim.zoom_in,
								0);

					}
				});

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						pictureSize, pictureSize);
				// Every thumbnail gets 5 px left, top and bottom margins, and only the last also
				// gets 5 px on the right. Neighbours are therefore 5 px apart, with 5 px at both
				// ends of the row.
				if(iterator.hasNext()){
					layoutParams.setMargins(5, 5, 0, 5);	
				}else{
					layoutParams.setMargins(5, 5, 5, 5);	
				}
				
				
				imageView.setLayoutParams(layoutParams);
				// The bitmap is requested at pictureSize x pictureSize to match the layout size.
				imageView.updateBitmapDisplay(samplePictureItem.getMainPicture().getBitmapUrl(pictureSize,pictureSize),false);
				pictureLayout.addView(imageView);

				
				}		
				
			
		}
		
	}
	

	
	/**
	 * Builds one HTML string: a style block, then for each paragraph an h3 title, an optional
	 * floated image with caption, the paragraph text and a line break. Titles and text are
	 * inserted as HTML. The string is loaded into the WebView, and then the progress dialog is
	 * dismissed.
	 */
	private void setParagraphs(
			List<GardenworldJournalisticContributionParagraph> paragraphs) {

		String htmlText = "<style>" + "body{" + "font-family:Arial;"
				+ "padding:4px;" + "}" + ".imgLeft{" + "float:left" + "}"
				+ ".imgRight{" + "float:right" + "}" + "img{" + "width:150px;"
				+ "height:150px;" + "padding-right:10px;"
				+ "padding-bottom:10px;" + "}" + "img div.imageTitle{"
				+ "font-size:12px;" + "color:#5d5d5d;" + "}" + "</style>";

		for (GardenworldJournalisticContributionParagraph journalisticContributionParagrap : paragraphs) {

			htmlText += "<h3>" + journalisticContributionParagrap.getTitle()
					+ "</h3>";

			MainPicture mainPicture = journalisticContributionParagrap
					.getMainPicture();
			// A picture with id 0 is treated as absent, so no img tag is written.
			if (mainPicture != null && mainPicture.getId() != 0) {
				String imageTitle = mainPicture.getTitle();

				
				htmlText += "<img ";
				
				
				// Odd positions float left and even positions float right, so images alternate
				// sides; positions 1, 2 and 3 give left, right, left.
				if (journalisticContributionParagrap.getPosisition() % 2 != 0) {
					htmlText += "class=\"imgLeft\" ";
				} else {
					htmlText += "class=\"imgRight\" ";
				}

				String imageIsSimilar = "";
				// For a picture marked similar, the image_similar string is passed on to
				// getBitmapUrl.
				if (mainPicture.isSimilar()) {
					imageIsSimilar = getString(R.string.image_similar);
				}
				
				DisplayMetrics metrics = new DisplayMetrics();
				getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
				
				// The image is requested at half the screen width; for example, 1080 px gives 540.
				// The style block still displays every img at 150 x 150 px.
				int imageSize = metrics.widthPixels/2;
				
				htmlText += "src=\"" +  mainPicture.getBitmapUrl(imageSize, imageSize,
						imageIsSimilar) + "\" />";

				htmlText += "<div class=\"imageTitle\" />";

				// A null title is written as an empty caption.
				if (imageTitle == null) {
					imageTitle = "";
				}
				htmlText += imageTitle + "</div>";
			}
			htmlText += journalisticContributionParagrap.getText();
			htmlText += "<br>";

		}

		paragraphsView.loadDataWithBaseURL("", htmlText, "text/html", "utf-8",
				"");

		progressDialog.dismiss();

	}

	@Override
	public void onLoadFinished(Gardenworld result) {
		
		// A null result only dismisses the dialog and leaves the views empty.
		if (result == null) {
			progressDialog.dismiss();
			return;
		}

		this.journalisticContributionParagraphs = result.getParagraphs();
		this.gardenworld = result;
		
		setParagraphs(journalisticContributionParagraphs);
		
		setPictures(gardenworld.getSamplePictures());
		progressDialog.dismiss();
		
	}

	@Override
	public void onLoadFailed() {

		// Requires a MainActivity host. The dialog is dismissed, the interruption popup is shown,
		// and the host returns home.
		MainActivity mainActivity = (MainActivity) getActivity();
		progressDialog.dismiss();
		PopUps.showLoadingInterrupted(mainActivity);
		mainActivity.backHome();

	}

	@Override
	public void onConnectionLost() {

		progressDialog.dismiss();
		Dialogs.showConnectionLostDialog(getActivity());

	}
}
