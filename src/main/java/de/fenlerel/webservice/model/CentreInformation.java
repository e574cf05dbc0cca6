/*
 * Parses a centre's contact data on top of the inherited ID and main picture. Name, e-mail and
 * phone are stored as strings, and the address as a nested Adress object. A null SoapObject leaves
 * every field here null.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class CentreInformation extends BaseItem implements Serializable {
	
	private static final long serialVersionUID = -2792558068264918474L;
	
	private String name = null;
	private Adress adress = null;
	private String email = null;
	private String telephone = null;
	
	public CentreInformation(SoapObject soap) throws IOException {
		super(soap);
		parseSoapObject(soap);
	}

	private void parseSoapObject(SoapObject soap) throws IOException {
		if(soap == null) {
			return;
		}
		
		// Each text property becomes an empty string when it is present but not a primitive, and
		// stays null when it is missing.
		try{
			SoapPrimitive soapName = (SoapPrimitive) soap.getProperty("Name");
			if(soapName != null) {
				this.name = soapName.toString();
			}
		}catch(ClassCastException ex) {
			this.name = "";
		}

		try{
			SoapPrimitive soapEmail = (SoapPrimitive) soap.getProperty("EMailAddress");
			if(soapEmail != null) {
				this.email = soapEmail.toString();
			}
		}catch(ClassCastException ex) {
			this.email = "";
		}
		
		try{
			SoapPrimitive soapPhone = (SoapPrimitive) soap.getProperty("Phone");
			if(soapPhone != null) {
				this.telephone = soapPhone.toString();
			}
		}catch(ClassCastException ex) {
			this.telephone = "";
		}
		
		// The address is built only when the property exists, so getAdress may return null. This
		// cast is outside any try, so a primitive in its place raises ClassCastException.
		SoapObject soapAdress = (SoapObject) soap.getProperty("Adress");
		if(soapAdress != null) {
			this.adress = new Adress(soapAdress);
		}
	}
	
	public String getName() {
		return name;
	}

	public Adress getAdress() {
		return adress;
	}

	public String getEmail() {
		return email;
	}

	public String getTelephone() {
		return telephone;
	}

}
