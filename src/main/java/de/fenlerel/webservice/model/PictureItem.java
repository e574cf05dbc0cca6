/*
 * Holds one picture parsed from a SOAP entry and builds image request URLs from it. Parsing reads
 * ID, Similar, Title and Url, each in its own try, so a wrongly typed field gets its fallback
 * without stopping the others. The stored URL gets a ClientID query parameter at parse time, and
 * the three URL getters append a stretch mode, a size and optional caption text to it.
 */
package de.fenlerel.webservice.model;

import android.net.Uri;

import java.io.Serializable;
import java.net.URLEncoder;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PictureItem implements Serializable {
	private static final long serialVersionUID = 5728078564734381240L;

	private long id;
	private boolean similar;
	private String title = null;
	private String url = null;

	public PictureItem(SoapObject soapObject) {
		this.similar = false;
		parseSoapObject(soapObject);
	}

	private void parseSoapObject(SoapObject soapEntry) {
		if (soapEntry == null)
			return;
		try {
			SoapPrimitive id = (SoapPrimitive) soapEntry
					.getProperty("ID");
			if (id != null)
				this.id = Long.valueOf(id.toString());
		} catch (ClassCastException e) {
			this.id = Long.MAX_VALUE;
		}

		try {
			SoapPrimitive sp = (SoapPrimitive) soapEntry
					.getProperty("Similar");
			// Boolean.valueOf yields true only for the text true in any letter case; anything
			// else, such as 1, gives false.
			if (sp != null)
				this.similar = Boolean.valueOf(sp.toString());
		} catch (ClassCastException e) {
			this.similar = true;
		}

		try {
			SoapPrimitive soapTitle = (SoapPrimitive) soapEntry
					.getProperty("Title");
			if (soapTitle != null)
				this.title = soapTitle.toString();
		} catch (ClassCastException e) {
			this.title = "";
		}

		try {
			SoapPrimitive soapUrl = (SoapPrimitive) soapEntry
					.getProperty("Url");
			// Uri.Builder picks ? or & itself and encodes the value, so whenever Url is present
			// the stored URL carries a query string that the getters can extend with &.
			if (soapUrl != null) {
				Uri baseUri = Uri.parse(soapUrl.toString());
				Uri.Builder builder = baseUri.buildUpon();
				// Add the client ID to the picture URL
				builder.appendQueryParameter("ClientID",
						"YOUR_CLIENT_ID");
				this.url = builder.build().toString();
			}
		} catch (ClassCastException e) {
			this.url = "";
		} 
	}

	public long getId() {
		return this.id;
	}

	public boolean isSimilar() {
		return this.similar;
	}

	public String getTitle() {
		return this.title;
	}

	/**
	 * Example: height 200, width 100 and empty text give the stored URL plus
	 * &Stretch=ProportionalSmallest&Height=200&Width=100; text a b would add &Text=a+b.
	 */
	public String getUrl(int height, int width, String text) {
		String ret = this.url;
		ret += "&Stretch=ProportionalSmallest";
		ret += "&" + "Height" + "="
				+ String.valueOf(height);
		ret += "&" + "Width" + "="
				+ String.valueOf(width);
		if (text.compareTo("") != 0) {
			ret += "&" + "Text" + "="
					+ URLEncoder.encode(text);
		}
		return ret;
	}

	/**
	 * Same as getUrl but with the ProportionalBiggest stretch mode.
	 */
	public String getBitmapUrlBiggest(int height, int width, String text) {
		String ret = this.url;
		ret += "&Stretch=ProportionalBiggest";
		ret += "&" + "Height" + "="
				+ String.valueOf(height);
		ret += "&" + "Width" + "="
				+ String.valueOf(width);
		if (text.compareTo("") != 0) {
			ret += "&" + "Text" + "="
					+ URLEncoder.encode(text);
		}
		return ret;
	}

	/**
	 * Same pattern with the Stage stretch mode; only the Stretch value differs among the three
	 * builders.
	 */
	public String getUrlStage(int height, int width, String text) {
		String ret = this.url;
		ret += "&Stretch=Stage";
		ret += "&" + "Height" + "="
				+ String.valueOf(height);
		ret += "&" + "Width" + "="
				+ String.valueOf(width);

		if (text.compareTo("") != 0) {
			ret += "&" + "Text" + "="
					+ URLEncoder.encode(text);
		}
		return ret;
	}
}
