/*
 * Parses a money amount from a SOAP object into a Currency and a Double value, and a null object
 * leaves both null.
 */
package de.fenlerel.webservice.model;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class Amount implements Serializable{
	
	private static final long serialVersionUID = 7405796598346887544L;
	
	private Currency currency = null;
	private Double value = null;
	
	public Amount(SoapObject amountObject){
		parseSoapObject(amountObject);
	}
	
	private void parseSoapObject(SoapObject amountObject) {
		if(amountObject == null){
			return ;
		}
		//Currency
		SoapObject currencyObject = (SoapObject) amountObject.getProperty("currency");
		// The cast above has no ClassCastException guard, so a primitive in the currency property
		// ends the constructor. A null currency skips Currency parsing.
		if(currencyObject!= null){
			this.currency = new Currency(currencyObject);
		}
		//Value
		try {
			SoapPrimitive valuePrimitive = (SoapPrimitive) amountObject.getProperty("value");
			if(valuePrimitive != null){
				this.value = Double.valueOf(valuePrimitive.toString());
			}
		} catch (ClassCastException e) {
			// As in Adress, Double.MAX_VALUE marks a value of the wrong type, while null means it
			// was absent.
			this.value = Double.MAX_VALUE;
		}	
		
	}

	public Currency getCurrency() {
		return currency;
	}

	public Double getValue() {
		return value;
	}
	
	

}
