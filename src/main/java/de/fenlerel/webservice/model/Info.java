package de.fenlerel.webservice.model;

import java.io.IOException;
import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Title and value pair. Unlike Field, it has no position.
 */
public class Info implements Serializable {

	/**
	 * Title and value are read once in the constructor and have no setters.
	 */
	private static final long serialVersionUID = 1L;

	private String title = null;
	private String value = null;

	public Info(SoapObject soap) throws IOException {
		parseSoabObject(soap);
	}
	
	/**
	 * The SoapObject must be non-null because it is used without a check; Infos passes only
	 * non-null children. Each property becomes an empty string when it is present but not a
	 * primitive, and stays null when it is missing.
	 */
	private void parseSoabObject(SoapObject soap) throws IOException {
		try{
			SoapPrimitive soapTitle = (SoapPrimitive) soap.getProperty("Title");
			if(soapTitle != null) {
				title = soapTitle.toString();
			}
		}catch(ClassCastException ex) {
			title = "";
		}
		
		try{
			SoapPrimitive soapValue = (SoapPrimitive) soap.getProperty("Value");
			if(soapValue != null) {
				value = soapValue.toString();
			}
		}catch(ClassCastException ex) {
			value = "";
		}
	}

	public String getTitle() {
		return title;
	}

	public String getValue() {
		return value;
	}
}
