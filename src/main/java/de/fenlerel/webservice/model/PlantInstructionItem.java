/*
 * Reads one list entry for a care instruction. After BaseItem's constructor runs, parseSoapObject
 * sets the inherited id and mainPicture fields plus this class's own title and ownership flag.
 * Values that are not SOAP primitives fall back to Long.MAX_VALUE, an empty title or false.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PlantInstructionItem extends BaseItem {

	private static final long serialVersionUID = 632675356143919325L;

	private String title = null;
	
	private String subTitle = null;
	
	private boolean own = false;
	
	public PlantInstructionItem(SoapObject soapObject) throws IOException {
		super(soapObject);
		this.parseSoapObject(soapObject);
	}

	private void parseSoapObject(SoapObject soapObject) throws IOException {
		try {
			SoapPrimitive xId = (SoapPrimitive) soapObject.getProperty("ID");
			if (xId != null) {
				// Overwrites the id inherited from BaseItem with the value parsed here.
				// Long.MAX_VALUE marks an ID of the wrong type.
				id = Long.valueOf(xId.toString());
			}
		} catch (ClassCastException e) {
			id = Long.MAX_VALUE;
		}
		try {
			SoapPrimitive xTitle = (SoapPrimitive) soapObject.getProperty("Title");
			if (xTitle != null) {
				title = xTitle.toString();
			}
		} catch (ClassCastException e) {
			title = "";
		}
		try {
			SoapPrimitive xOwn = (SoapPrimitive) soapObject.getProperty("Own");
			if (xOwn != null) {
				// parseBoolean gives true only for the text true, in any letter case; Yes or 1
				// give false.
				own = Boolean.parseBoolean(xOwn.toString());
			}
		} catch (ClassCastException e) {
			own = false;
		}
		
		SoapObject xMainPicture = (SoapObject) soapObject.getProperty("MainPicture");
		if (xMainPicture != null) {
			// Also assigns the inherited mainPicture, replacing any earlier value, but only when
			// the response carries a picture.
			mainPicture = new MainPicture(xMainPicture);
		}
	
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the own
	 */
	public boolean isOwn() {
		return own;
	}

	/**
	 * @return the subTitle
	 */
	public String getSubTitle() {
		return subTitle;
	}

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
