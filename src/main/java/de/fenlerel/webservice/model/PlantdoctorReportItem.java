/*
 * Parses a short plant-doctor report entry (title, subtitle, section and plant) after BaseItem's
 * constructor has handled the same SOAP object. Unlike PlantdoctorReport, it carries no paragraphs
 * or products.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PlantdoctorReportItem extends BaseItem implements Serializable {

	private static final long serialVersionUID = 8153005962300251826L;
	private String title = null;
	/**
	 * The "SubTitle" property is stored here and returned by getSubtitle, with a lowercase t
	 * unlike PlantdoctorReport's getSubTitle.
	 */
	private String subtitle = null;
	private String section;
	private String plant;
	
	public PlantdoctorReportItem(SoapObject soapObject) throws IOException {
		super(soapObject);
		parseSoapObject(soapObject);
	}
	
	private void parseSoapObject(SoapObject soapObject) throws IOException {
		// Title
		try {
			// Each of the four fields is null when its property is null, "" when the property is
			// not a primitive, and the primitive's string otherwise.
			SoapPrimitive soapPrimitive = (SoapPrimitive)soapObject.getProperty("Title");
			if(soapPrimitive != null) {
				this.title = soapPrimitive.toString();
			}
		} catch(ClassCastException e) {
			this.title = "";
		}
		// SubTitle
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive)soapObject.getProperty("SubTitle");
			if(soapPrimitive != null) {
				this.subtitle = soapPrimitive.toString();
			}
		} catch(ClassCastException e) {
			this.subtitle = "";
		}
		// Section
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive)soapObject.getProperty("Section");
			if(soapPrimitive != null) {
				this.section = soapPrimitive.toString();
			}
		} catch(ClassCastException e) {
			this.section = "";
		}
		// Plant
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive)soapObject.getProperty("Plant");
			if(soapPrimitive != null) {
				this.plant = soapPrimitive.toString();
			}
		} catch(ClassCastException e) {
			this.plant = "";
		}
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getSection() {
		return section;
	}

	public String getPlant() {
		return plant;
	}
}
