/*
 * Base model built from a ksoap2 SoapObject. The constructor reads the ID and MainPicture
 * properties into protected fields that subclasses share. Each subclass then runs its own private
 * parse on the same object after this constructor returns.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class BaseItem implements Serializable{
	
	private static final long serialVersionUID = -2792558068264918474L;
	
	protected long id;
	protected MainPicture mainPicture = null;
	
	public BaseItem(SoapObject soap) throws IOException {
		super();
		parseSoapObject(soap);
	}

	private void parseSoapObject(SoapObject soap) throws IOException {
		// A null object leaves id at 0 and mainPicture null.
		if(soap == null) {
			return;
		}
		
		try{
			// An ID that is present but not a primitive gives Long.MAX_VALUE. A primitive whose
			// text is not a whole number makes NumberFormatException reach the caller.
			SoapPrimitive soapId = (SoapPrimitive) soap.getProperty("ID");
			if(soapId != null) {
				id = Long.valueOf(soapId.toString());
			}
		}catch(ClassCastException ex) {
			id = Long.MAX_VALUE;
		}
		
		// This cast is outside any try, so a MainPicture that is not a SoapObject makes
		// ClassCastException reach the caller.
		SoapObject mainPicture = (SoapObject) soap.getProperty("MainPicture");
		if(mainPicture != null) {
			this.mainPicture = new MainPicture(mainPicture);
		}else{
			this.mainPicture = new MainPicture();
		}
		
	}
	
	public MainPicture getMainPicture() {
		return mainPicture;
	}
	
	public long getId() {
		return id;
	}

}
