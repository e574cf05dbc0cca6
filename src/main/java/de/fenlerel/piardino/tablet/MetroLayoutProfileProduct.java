/*
 * Builds the tablet profile screen for a product. It shows the main picture, loads thumbnails in
 * the background, and puts the price and description into a WebView. The WebView stays hidden
 * until its page has finished loading, and then it replaces the progress indicator.
 */
package de.fenlerel.piardino.tablet;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.contents.type.ModelType;
import de.fenlerel.piardino.provider.GetPlantProfileFiles;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.webservice.model.Amount;
import de.fenlerel.webservice.model.ProductProfileGeneral;

import java.io.IOException;
import java.text.DecimalFormat;

public class MetroLayoutProfileProduct extends AbsMetroLayoutProfile {
	
	private WebView mWebViewDescription;
	/**
	 * With "#.00", 4.5 formats as "4.50" and 0.5 as ".50". The decimal separator follows the
	 * default locale.
	 */
	private final DecimalFormat PRICE_FORMAT = new DecimalFormat("#.00");

	public MetroLayoutProfileProduct(MainActivity c, final ProductProfileGeneral profile) {
		super(c);

		mWebViewDescription = new WebView(c);
		mWebViewDescription.setVisibility(View.GONE);
		mllCenter.addView(mWebViewDescription);

		setMainPicture(profile.getMainPicture());
		setDescription(profile);
		fillImagesThumbnail(profile);

		try {
			mMenuContentReferences.requestContentReferences(profile.getId(),
					ModelType.ProductID.getType(), profile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same loader as plants, but passes 0 in the first id slot and the product id in the
	 * second.
	 */
	private void fillImagesThumbnail(ProductProfileGeneral profile) {
		new GetPlantProfileFiles(mContext, mContext.getSharedPreferences(
				"WEBSERVICE", Context.MODE_PRIVATE),
				new LoadListener<Object>() {

					@Override
					public void onLoadFinished(Object result) {
						setImagesThumbnail(result);
					}

					@Override
					public void onConnectionLost() {

					}

					@Override
					public void onLoadFailed() {

					}
				}, 0, profile.getId()).execute();
	}

	/**
	 * Puts the price in an h3 heading, then appends the description as raw HTML. Without a current
	 * price, the localized "price" label and null-value text are shown instead.
	 */
	private void setDescription(ProductProfileGeneral profile) {
		String strPrice = null;
		
		Amount priceNow = profile.getPriceCurrent();
		if (priceNow != null) {
			strPrice = PRICE_FORMAT.format(priceNow.getValue()) + " " + priceNow.getCurrency().getName();
		} else {
			strPrice = mContext.getString(R.string.price) + ": " + mContext.getString(R.string.null_value);
		}
		
		StringBuffer sb = new StringBuffer();
		sb.append("<html><head></head><body>");
        sb.append("<h3><strong>" + strPrice + "</strong></h3>");
        sb.append(profile.getDescription());
        sb.append("</body></html>");
        
		mWebViewDescription.loadDataWithBaseURL("", sb.toString(),
				"text/html", "utf-8", "");
		
		mWebViewDescription.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
				// Swapping visibility only here avoids showing an empty WebView while it renders.
				mListInfoProgress.setVisibility(View.GONE);
				mWebViewDescription.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	protected MetroItem getImageProfile() {
		MetroItem metroItem = new MetroItemProduct(mContext);
		metroItem.hideTextItem();
		metroItem.useDoubleShadow();
		return metroItem;
	}

}
