/*
 * Extends BaseItem with a title, a subtitle and a paragraph block read from the same SOAP object.
 * BaseItem parses its part first through super, and then parseSoapObject fills the fields that
 * belong to instructions.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PlantInstruction extends BaseItem {

	private static final long serialVersionUID = 721477250553656024L;

	private String title = null;
	
	private String subTitle = null;

	private Paragraphs paragraphs = null;

	public PlantInstruction(SoapObject soapObject) throws IOException {
		super(soapObject);
		this.parseSoapObject(soapObject);
	}

	private void parseSoapObject(SoapObject soapObject) throws IOException {

		// A title that is not a SOAP primitive becomes an empty string, while a null lookup leaves
		// it null.
		try {
			SoapPrimitive xTitle = (SoapPrimitive) soapObject.getProperty("Title");
			if (xTitle != null) {
				title = xTitle.toString();
			}
		} catch (ClassCastException e) {
			title = "";
		}
		
		try {
			SoapPrimitive xSubTitle = (SoapPrimitive) soapObject.getProperty("SubTitle");
			if (xSubTitle != null) {
				subTitle = xSubTitle.toString();
			}
		} catch (ClassCastException e) {
			subTitle = "";
		}
		
		
		SoapObject xParagraphs = (SoapObject) soapObject.getProperty("Paragraphs");
		// Paragraphs parses the nested container itself. Without that container, getParagraphs
		// returns null.
		if (xParagraphs != null) {
			paragraphs = new Paragraphs(xParagraphs);
		}

	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the subTitle
	 */
	public String getSubTitle() {
		return subTitle;
	}

	/**
	 * @return the paragraphs
	 */
	public Paragraphs getParagraphs() {
		return paragraphs;
	}
}
