/*
 * A type built from a SOAP object whose constructor reads nothing from it and which keeps no
 * state.
 */
package de.fenlerel.webservice.model;

import org.ksoap2.serialization.SoapObject;

public class PlantProfileMedia {
	public PlantProfileMedia(SoapObject soapObject) {

	}
}
