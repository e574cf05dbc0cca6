/*
 * Parses one article paragraph, with its title, text and position, after BaseItem has read its ID
 * and picture. Gardenworld builds one of these for each child of its Paragraphs container, in
 * response order.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class GardenworldJournalisticContributionParagraph extends BaseItem {
	
	private static final long serialVersionUID = 5574634697333323085L;
	
	private String text = null;
	private String title = null;
	private Short position = null;
	
	public GardenworldJournalisticContributionParagraph(SoapObject soap) throws IOException {
		super(soap);
		parseSoapObject(soap);
	}

	private void parseSoapObject(SoapObject soap) throws IOException {
		try{
			SoapPrimitive soapTitle = (SoapPrimitive) soap.getProperty("Title");
			if(soapTitle != null) {
				this.title = soapTitle.toString();
			}
		}catch(ClassCastException ex){
			this.title = "";
		}
		
		try{
			SoapPrimitive soapText = (SoapPrimitive) soap.getProperty("Text");
			if(soapText != null) {
				this.text = soapText.toString();
			}
		}catch(ClassCastException ex){
			this.text = "";
		}
		
		try{
			SoapPrimitive soapPosition = (SoapPrimitive) soap.getProperty("Position");
			if(soapPosition != null) {
				// Short.valueOf limits the position to -32768..32767. Text outside that range, or
				// not a whole number, raises NumberFormatException out of the constructor.
				this.position = Short.valueOf(soapPosition.toString());
			}
		}catch(ClassCastException ex){
			this.position = 0;
		}
	}

	public String getText() {
		return text;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Unboxes the stored Short. It holds 0 when Position was present but not a primitive.
	 */
	public short getPosisition() {
		return this.position;
	}

}
