/*
 * Reads one tip with an ID, a text and a title from a SOAP object; each field is parsed in its own
 * try, so a wrongly typed field gets its fallback (Long.MAX_VALUE or an empty string) without
 * stopping the others.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PlantCareTip {
	private long id;
	private String text = null;
	private String title = null;

	public PlantCareTip(SoapObject soapObject) throws IOException {
		parseSoabObject(soapObject);
	}

	/**
	 * There is no null check here, so the object must be non-null; absent text fields stay null.
	 */
	private void parseSoabObject(SoapObject soapObject) throws IOException {
		try {
			SoapPrimitive v = (SoapPrimitive) soapObject
					.getProperty("ID");
			if (v != null)
				this.id = Long.valueOf(v.toString());
		} catch (ClassCastException e) {
			this.id = Long.MAX_VALUE;
		}
		try {
			SoapPrimitive v = (SoapPrimitive) soapObject
					.getProperty("Text");
			if (v != null)
				this.text = v.toString();
		} catch (ClassCastException e) {
			this.text = "";
		}
		try {
			SoapPrimitive v = (SoapPrimitive) soapObject
					.getProperty("Title");
			if (v != null)
				this.title = v.toString();
		} catch (ClassCastException e) {
			this.title = "";
		}
	}

	public long getId() {
		return this.id;
	}

	public String getText() {
		return this.text;
	}

	public String getTitle() {
		return this.title;
	}
}
