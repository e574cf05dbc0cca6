/*
 * Reads a currency's name and conversion factor from a SoapObject using the lowercase keys name
 * and factor. A null object leaves both null. There are no setters, so the values are fixed after
 * construction.
 */
package de.fenlerel.webservice.model;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class Currency implements Serializable {

	private static final long serialVersionUID = 7405796598346887544L;

	private String name = null;
	private Double factor = null;

	public Currency(SoapObject soap) {
		parseSoapObject(soap);
	}

	private void parseSoapObject(SoapObject soap) {
		if (soap == null) {
			return;
		}

		try {
			SoapPrimitive soapFactor = (SoapPrimitive) soap.getProperty("factor");
			if (soapFactor != null) {
				// A factor that is present but not a primitive becomes Double.MAX_VALUE.
				// Non-numeric text raises NumberFormatException, which is unchecked and so escapes
				// the constructor undeclared.
				factor = Double.valueOf(soapFactor.toString());
			}
		} catch (ClassCastException ex) {
			factor = Double.MAX_VALUE;
		}

		try {
			SoapPrimitive soapName = (SoapPrimitive) soap.getProperty("name");
			if (soapName != null) {
				name = soapName.toString();
			}
		} catch (ClassCastException ex) {
			name = "";
		}
	}

	public String getName() {
		return name;
	}

	public Double getFactor() {
		return factor;
	}

}
