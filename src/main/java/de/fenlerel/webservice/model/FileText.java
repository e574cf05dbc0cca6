package de.fenlerel.webservice.model;

import org.ksoap2.serialization.SoapPrimitive;

public class FileText {

	/**
	 * Takes a SoapPrimitive but keeps nothing from it; the class has no state.
	 */
	public FileText(SoapPrimitive soapPrimitive) {
	}

}
