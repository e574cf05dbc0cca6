/*
 * Reads a postal address from a SOAP object into strings and Double coordinates, which are then
 * exposed only through getters. Each property is parsed in its own try block, so a value of an
 * unexpected type affects only that field, and each field has its own fallback. A null SOAP object
 * leaves every field null.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class Adress implements Serializable{
		
	private static final long serialVersionUID = -2792558068264918474L;
	
	/**
	 * A field stays null when its property comes back as null.
	 */
	private String city = null;
	private String country = null;
	private String street = null;
	private Double longitude = null;
	private Double latitude = null;
	private String zipCode = null;
	private Double distanceKm = null;
	
	public Adress(SoapObject addressObject) throws IOException{
		parseSoapObject(addressObject);
	}

	private void parseSoapObject(SoapObject addressObject) throws IOException {
		if(addressObject == null){
			return;
		}
		//city
		try {
			// A property that is not a SoapPrimitive throws ClassCastException, and the text
			// fields city, country and street then fall back to an empty string.
			SoapPrimitive cityPrimitive = (SoapPrimitive) addressObject.getProperty("City");
			if(cityPrimitive != null){
				this.city = cityPrimitive.toString();
			}
		} catch (ClassCastException e) {
			this.city = "";
		}
		//country
		try {
			SoapPrimitive countryPrimitive = (SoapPrimitive) addressObject.getProperty("Country");
			if(countryPrimitive != null){
				this.country = countryPrimitive.toString();
			}
		} catch (ClassCastException e) {
			this.country = "";
		}	
		//street
		try {
			SoapPrimitive streetPrimitive = (SoapPrimitive) addressObject.getProperty("Street");
			if(streetPrimitive != null){
				this.street = streetPrimitive.toString();
			}
		} catch (ClassCastException e) {
			this.street = "";
		}	
		//zip
		try {
			SoapPrimitive zipCodePrimitive = (SoapPrimitive) addressObject.getProperty("ZipCode");
			if(zipCodePrimitive != null){
				this.zipCode = zipCodePrimitive.toString();				
			}
		} catch (ClassCastException e) {
			// The zip code falls back to null, not an empty string as the other text fields do.
			this.zipCode = null;
		}		
		//Longitude
		try {
			SoapPrimitive longitudePrimitive = (SoapPrimitive) addressObject.getProperty("Longitude");
			if(longitudePrimitive != null){
				// Double.valueOf parses the primitive's text, for example "8.6821" gives 8.6821.
				// Non-numeric text throws NumberFormatException, which is not caught here and ends
				// the constructor.
				this.longitude = Double.valueOf(longitudePrimitive.toString());				
			}
		} catch (ClassCastException e) {
			// Double.MAX_VALUE marks a coordinate of the wrong type, which keeps it distinct from
			// a parsed degree value and from null for a missing one.
			this.longitude = Double.MAX_VALUE;
		}			
		//Latitude
		try {
			SoapPrimitive latitudePrimitive = (SoapPrimitive) addressObject.getProperty("Latitude");
			if(latitudePrimitive != null){
				this.latitude = Double.valueOf(latitudePrimitive.toString());				
			}
		} catch (ClassCastException e) {
			this.latitude = Double.MAX_VALUE;
		}			
	}

	public String getCity() {
		return city;
	}

	public String getCountry() {
		return country;
	}

	public String getStreet() {
		return street;
	}

	public Double getLongitude() {
		return longitude;
	}

	public Double getLatitude() {
		return latitude;
	}
	
	public String getZipCode() {
		return zipCode;
	}
	
	public Double getDistanceKm() {
		return distanceKm;
	}

	
	
}
