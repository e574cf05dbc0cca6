/*
 * Parses a titled value with an integer position and orders instances by that position through
 * Comparable. A null object or a missing Position leaves the position at 0. A Position that is not
 * a primitive also becomes 0, so all of these compare equal to real position-0 fields.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class Field implements Serializable, Comparable<Field>{

	private static final long serialVersionUID = -8534140668379376798L;
	private String mTitle = null;
	private String mValue = null;
	private int mPosition;
	
	public Field(SoapObject soap) throws IOException {
		super();
		parseSoapObject(soap);
	}

	private void parseSoapObject(SoapObject soap) throws IOException {
		if(soap == null) {
			return;
		}
		
		try{
			SoapPrimitive soapTitle = (SoapPrimitive) soap.getProperty("Title");
			if(soapTitle != null) {
				mTitle = soapTitle.toString();
			}
		}catch(ClassCastException e) {
			mTitle = "";
		}

		try{
			SoapPrimitive soapValue = (SoapPrimitive) soap.getProperty("Value");
			if(soapValue != null) {
				mValue = soapValue.toString();
			}
		}catch(ClassCastException e) {
			mValue = "";
		}

		try{
			SoapPrimitive soapPosition = (SoapPrimitive) soap.getProperty("Position");
			if(soapPosition != null) {
				// Integer.parseInt accepts only whole numbers, so "2" gives 2 while "2.5" throws
				// NumberFormatException out of the constructor.
				mPosition = Integer.parseInt(soapPosition.toString());
			}
		}catch(ClassCastException e) {
			mPosition = 0;
		}
	}

	public String getTitle() {
		return mTitle;
	}

	public String getValue() {
		return mValue;
	}

	public int getPosition() {
		return this.mPosition;
	}

	@Override
	public int compareTo(Field another) {
		// Sorts in ascending order, so positions 3, 1, 2 come out as 1, 2, 3. Comparing directly
		// instead of subtracting avoids int overflow at extreme positions. Equal positions return
		// 0 and keep their relative order under a stable sort such as Collections.sort.
		if(this.getPosition() < another.getPosition())
			return -1;
		else if(this.getPosition() > another.getPosition())
			return 1;
		else{
			return 0;
		}
	}
}
