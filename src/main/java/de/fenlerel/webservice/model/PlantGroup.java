/*
 * Reads a plant group's numeric ID, main picture and name from a SOAP object in one pass at
 * construction, and the getters return the parsed values. A field with no value keeps its default:
 * the ID is 0 and the picture and name are null.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PlantGroup {
	
	private MainPicture mainPicture = null;
	private String name = null;
	private short id;

	public PlantGroup(SoapObject soapObject) throws IOException {
		this.parseSoapObject(soapObject);
	}

	private void parseSoapObject(SoapObject soapObject) throws IOException {
		try {
			SoapPrimitive xId = (SoapPrimitive) soapObject.getProperty("ID");
			if (xId != null) {
				// Short.valueOf throws NumberFormatException for text outside -32768 to 32767,
				// such as 40000, and that exception leaves the constructor.
				id = Short.valueOf(xId.toString());
			}
		} catch (ClassCastException e) {
			// Short.MAX_VALUE marks an ID that arrived as something other than a primitive.
			id = Short.MAX_VALUE;
		}
		
		SoapObject xMainPicture = (SoapObject) soapObject
				.getProperty("MainPicture");
		if (xMainPicture != null) {
			mainPicture = new MainPicture(xMainPicture);
		}

		try {
			SoapPrimitive xName = (SoapPrimitive) soapObject
					.getProperty("Name");
			if (xName != null) {
				name = xName.toString();
			}
		} catch (ClassCastException e) {
			name = "";
		}
	
	}

	/**
	 * @return the id
	 */
	public short getId() {
		return id;
	}

	/**
	 * @return the mainPicture
	 */
	public MainPicture getMainPicture() {
		return mainPicture;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

}
