/*
 * Builds a list of PlantPicto from the children of a SOAP object, keeping response order.
 */
package de.fenlerel.webservice.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class Pictos extends ArrayList<PlantPicto> implements Serializable {

	private static final long serialVersionUID = -7483854166459672181L;

	public Pictos(SoapObject soapObject) {
		super();
		parseSoapObject(soapObject);
	}

	private void parseSoapObject(SoapObject soapObject) {
		if (soapObject == null)
			return;

		// A null object yields an empty list; null children are skipped rather than added.
		for (int i = 0; i < soapObject.getPropertyCount(); i++) {
			SoapObject soaItemObj = (SoapObject) soapObject.getProperty(i);
			if (soaItemObj != null)
				this.add(new PlantPicto(soaItemObj));
		}
	}
}
