/*
 * Adds opening times and a phone number to the store data read by ChainStoreItem and, through it,
 * by BaseItem. Construction runs three parses over the same SoapObject in order: base,
 * ChainStoreItem, then this class.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ChainStore extends ChainStoreItem implements Serializable {
	
	private static final long serialVersionUID = -2792558068264918474L;
	
	private String openeningTimes = null;
	private String phone = null;
	
	public ChainStore(SoapObject soap) throws IOException {
		super(soap);
		parseSoapObject(soap);
	}

	private void parseSoapObject(SoapObject soap) throws IOException {
		
		try{
			SoapPrimitive soapOpeneningTimes = (SoapPrimitive) soap.getProperty("OpeningTimes");
			if(soapOpeneningTimes != null) {
				this.openeningTimes = soapOpeneningTimes.toString();
			}
		}catch(ClassCastException ex) {
			this.openeningTimes = "";
		}
		
		try{
			SoapPrimitive soapPhone = (SoapPrimitive) soap.getProperty("Phone");
			if(soapPhone != null) {
				this.phone = soapPhone.toString();
				// Slashes are removed from the number, so "12/345" becomes "12345". Other
				// separators, such as spaces or dashes, are kept.
				this.phone = this.phone.replace("/", "");
			}
		}catch(ClassCastException ex) {
			this.phone = "";
		}
		
	}

	public String getOpeneningTimes() {
		return openeningTimes;
	}

	public String getPhone() {
		return phone;
	}

	
}
