/*
 * Parses a store's name, distance in kilometres and nested address after BaseItem has read its ID
 * and picture. ChainStore builds on this class. Each field stays null when its property is
 * missing, so callers of getDistanceKm and getAdress must handle null.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ChainStoreItem extends BaseItem implements Serializable {
	
	private static final long serialVersionUID = -2792558068264918474L;
	
	private String name = null;
	private Double distanceKm = null;
	private Adress adress = null;
	
	public ChainStoreItem(SoapObject soap) throws IOException {
		super(soap);
		parseSoapObject(soap);
	}

	private void parseSoapObject(SoapObject soap) throws IOException {
		if(soap == null) {
			return;
		}
		
		try{
			SoapPrimitive soapName = (SoapPrimitive) soap.getProperty("Name");
			if(soapName != null) {
				this.name = soapName.toString();
			}
		}catch(ClassCastException ex) {
			this.name = "";
		}
		
		try{
			SoapPrimitive soapDistance = (SoapPrimitive) soap.getProperty("DistanceKm");
			if(soapDistance != null) {
				// Double.valueOf accepts decimal text, so "3.5" gives 3.5. Non-numeric text raises
				// NumberFormatException to the caller. A value that is not a primitive gives
				// Double.MAX_VALUE, which compares greater than any real distance.
				this.distanceKm = Double.valueOf(soapDistance.toString());
			}
		}catch(ClassCastException ex) {
			this.distanceKm = Double.MAX_VALUE;
		}
		
		SoapObject soapAdress = (SoapObject) soap.getProperty("Adress");
		if(soapAdress != null) {
			this.adress = new Adress(soapAdress);
		}
	}

	public String getName() {
		return name;
	}

	public Double getDistanceKm() {
		return distanceKm;
	}

	public Adress getAdress() {
		return adress;
	}

}
