/*
 * Collects PlantCareTip objects from the Items child of a SOAP object, in response order.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class PlantCareTips extends ArrayList<PlantCareTip> implements Serializable {

	private static final long serialVersionUID = -7483854166459672181L;

	public PlantCareTips(SoapObject soapObject) throws IOException {
		super();
		parseSoapObject(soapObject);
	}

	/**
	 * A null object or a missing Items child gives an empty list; null entries are skipped, and an
	 * IOException from a tip constructor leaves this constructor too.
	 */
	private void parseSoapObject(SoapObject soapObject) throws IOException{
		if (soapObject == null)
			return;
		SoapObject soaItems = (SoapObject) soapObject.getProperty("Items");
		if (soaItems != null) {
			for (int i = 0; i < soaItems.getPropertyCount(); i++) {
				SoapObject soaItemObj = (SoapObject) soaItems.getProperty(i);
				if (soaItemObj != null)
					this.add(new PlantCareTip(soaItemObj));
			}
		}
	}
}
