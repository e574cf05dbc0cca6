/*
 * Collects PictureItem objects from the Pictures child of a SOAP object, in response order.
 */
package de.fenlerel.webservice.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class Pictures extends ArrayList<PictureItem> implements Serializable {

	private static final long serialVersionUID = -7483854166459672181L;

	public Pictures(SoapObject soapObject) {
		super();
		parseSoapObject(soapObject);
	}

	/**
	 * A null object or a missing Pictures child gives an empty list, and null entries are skipped.
	 */
	private void parseSoapObject(SoapObject soapObject) {
		if (soapObject == null)
			return;
		SoapObject soapResults = (SoapObject) soapObject.getProperty(
				"Pictures");
		if (soapResults != null) {
			for (int i = 0; i < soapResults.getPropertyCount(); i++) {
				SoapObject soaItemObj = (SoapObject) soapResults.getProperty(i);
				if (soaItemObj != null)
					this.add(new PictureItem(soaItemObj));
			}
		}
	}
}
