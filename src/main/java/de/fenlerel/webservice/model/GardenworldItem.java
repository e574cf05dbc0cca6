/*
 * Adds long and short titles to the BaseItem fields and reads MainPicture again. Gardenworld
 * extends this class with its content lists.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class GardenworldItem extends BaseItem implements Serializable {
	
	private static final long serialVersionUID = 1515322025791754715L;
	
	private String titleLong = null;
	private String titleShort = null;

	public GardenworldItem(SoapObject soap) throws IOException{
		super(soap);
		parseSoapObject(soap);
	}
	
	private void parseSoapObject(SoapObject soap) throws IOException {
		// A null object leaves both titles null. BaseItem has already left the id at 0 and the
		// picture null in that case.
		if(soap == null)
			return;
		
		try{
			SoapPrimitive soapTitleLong = (SoapPrimitive)soap.getProperty("TitleLong");
			if(soapTitleLong != null)
				titleLong = soapTitleLong.toString();
		}catch(ClassCastException ex){
			titleLong = "";
		}
		
		try{
			SoapPrimitive soapTitleShort = (SoapPrimitive)soap.getProperty("TitleShort");
			if(soapTitleShort != null)
				titleShort = soapTitleShort.toString();
		}catch(ClassCastException ex){
			titleShort = "";
		}
		
		// Replaces the picture BaseItem built only when the property is present. Otherwise the
		// base value, an empty MainPicture, stays.
		SoapObject mainPictureSoap = (SoapObject) soap.getProperty("MainPicture");
		if(mainPictureSoap != null){
			mainPicture = new MainPicture(mainPictureSoap);
		}
	}

	public String getTitleLong() {
		return titleLong;
	}

	public String getTitleShort() {
		return titleShort;
	}
}
