/*
 * Adds a botanic name and its translation to BaseItem for one plant entry. The superclass
 * constructor parses its part of the SOAP object before parseSoapObject reads the two names. The
 * class is Serializable, so instances can be written with Java serialization.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PlantItem extends BaseItem implements Serializable {

	private static final long serialVersionUID = 7405796598346887544L;

	private String nameBotanic = null;

	private String nameTranslation = null;

	public PlantItem(SoapObject soapObject) throws IOException {
		super(soapObject);
		this.parseSoapObject(soapObject);
	}

	private void parseSoapObject(SoapObject soapObject) {
		// On a null object this returns before any lookup and leaves both names null. By this
		// point super(soapObject) has already received the object.
		if (soapObject == null) {
			return;
		}

		try {
			SoapPrimitive xNameBotanic = (SoapPrimitive) soapObject
					.getProperty("NameBotanic");
			if (xNameBotanic != null) {
				nameBotanic = xNameBotanic.toString();
			}
		} catch (ClassCastException e) {
			nameBotanic = "";
		}

		try {
			SoapPrimitive xNameTranslation = (SoapPrimitive) soapObject
					.getProperty("NameTranslation");
			if (xNameTranslation != null) {
				nameTranslation = xNameTranslation.toString();
			}
		} catch (ClassCastException e) {
			nameTranslation = "";
		}
	}

	/**
	 * @return the nameBotanic
	 */
	public String getNameBotanic() {
		return nameBotanic;
	}

	/**
	 * @return the nameTranslation
	 */
	public String getNameTranslation() {
		return nameTranslation;
	}
}
