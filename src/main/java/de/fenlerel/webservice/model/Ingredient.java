/*
 * Reads an ingredient's name and amount as strings, so the amount passes through as text with no
 * numeric parsing. Unlike most models here it is not Serializable.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class Ingredient {

	private String amount = null;
	private String name = null;
	
	public Ingredient(SoapObject soap) throws IOException{
		parseSoapObject(soap);
	}

	/**
	 * Needs a non-null SoapObject, since it is dereferenced without a check. Each value becomes an
	 * empty string when it is present but not a primitive, and stays null when it is missing.
	 */
	private void parseSoapObject(SoapObject soap) {
		try{
			SoapPrimitive soapName = (SoapPrimitive) soap.getProperty("Name");
			if(soapName != null) {
				this.name = soapName.toString();
			}
		}catch(ClassCastException ex) {
			this.name = "";
		}
		
		try{
			SoapPrimitive soapAmount = (SoapPrimitive) soap.getProperty("Amount");
			if(soapAmount != null) {
				this.amount = soapAmount.toString();
			}
		}catch(ClassCastException ex) {
			this.amount = "";
		}
	}

	public String getAmount() {
		return amount;
	}

	public String getName() {
		return name;
	}
}
