/*
 * Holds two string arrays, countries and languages. They are passed in directly, set later, or
 * read from the "Countries" and "Languages" children of a SOAP object. The array constructors fill
 * an omitted list with an empty array, while the SOAP constructor leaves a list it cannot read
 * null.
 */
package de.fenlerel.webservice.model;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PlatformSettings {

	private String[] countries;
	private String[] languages;

	public PlatformSettings() {
		countries = new String[0];
		languages = new String[0];
	}

	public PlatformSettings(String[] countries) {
		this.countries = countries;
		this.languages = new String[0];
	}

	public PlatformSettings(String[] countries, String[] languages) {
		this.countries = countries;
		this.languages = languages;
	}

	public PlatformSettings(SoapObject soapObject) {
		// A null object returns before any assignment, so both arrays stay null, unlike the
		// no-argument constructor, which gives empty arrays.
		if (soapObject == null) {
			return;
		}
		SoapObject soapObject2 = (SoapObject) soapObject.getProperty("Countries");
		if (soapObject2 != null) {
			// The array is sized to the child count and a null child leaves its slot null. For
			// example, three children with the second one null give {"a", null, "c"}.
			countries = new String[soapObject2.getPropertyCount()];
			for (int i = 0; i < soapObject2.getPropertyCount(); i++) {
				SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject2.getProperty(i);
				if (soapPrimitive != null) {
					this.countries[i] = soapPrimitive.toString();
				}
			}
		}
		soapObject2 = (SoapObject) soapObject.getProperty("Languages");
		if (soapObject2 != null) {
			languages = new String[soapObject2.getPropertyCount()];
			for (int i = 0; i < soapObject2.getPropertyCount(); i++) {
				SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject2.getProperty(i);
				if (soapPrimitive != null) {
					this.languages[i] = soapPrimitive.toString();
				}
			}
		}
	}

	/**
	 * The given array is stored as is, so later changes to it by the caller show through
	 * getCountries.
	 */
	public void setCountries(String[] countries) {
		this.countries = countries;
	}

	public void setLanguages(String[] languages) {
		this.languages = languages;
	}

	public String[] getCountries() {
		return countries;
	}

	public String[] getLanguages() {
		return languages;
	}

}
