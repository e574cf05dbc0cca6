/*
 * Holds a pictogram's image address and caption from a SOAP object, and builds sized image
 * addresses from the stored address on request.
 */
package de.fenlerel.webservice.model;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PlantPicto implements Serializable {

	private static final long serialVersionUID = 7405796598346887544L;

	private String bitmapUrl = null;

	private String text = null;

	public PlantPicto(SoapObject soapObject) {
		this.parseSoapObject(soapObject);
	}

	private void parseSoapObject(SoapObject soapObject) {
		if (soapObject == null) {
			return;
		}

		try {
			SoapPrimitive xBitmapUrl = (SoapPrimitive) soapObject
					.getProperty("Url");
			if (xBitmapUrl != null) {
				bitmapUrl = xBitmapUrl.toString();
			}
		} catch (ClassCastException e) {
			bitmapUrl = "";
		}

		try {
			SoapPrimitive xText = (SoapPrimitive) soapObject.getProperty("Text");
			if (xText != null) {
				text = xText.toString();
			}
		} catch (ClassCastException e) {
			text = "";
		}
	}

	/**
	 * @return the bitmapUrl scaled to the given height and width, with the
	 *         design parameter if it is not 0
	 */
	public String getBitmapUrl(int height, int width, int design) {
		// Keeps only the text before the first &width and drops every parameter after it:
		// pic?id=5&width=10&height=8 becomes pic?id=5. An address without &width is kept whole.
		String b = bitmapUrl.split("&width")[0];
		// With height 100, width 200 and design 0, the result ends in
		// &scaleImage=true&color=ffffff&height=100&width=200. Design 3 inserts &design=3 right
		// after the scaleImage parameter.
		if (design == 0) {
			b += "&scaleImage=true&color=ffffff&height=" + height + "&width="
					+ width;
		} else {
			b += "&scaleImage=true&design=" + design + "&color=ffffff&height="
					+ height + "&width=" + width;
		}
		return b;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}
}
