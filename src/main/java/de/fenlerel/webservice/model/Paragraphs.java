/*
 * Builds a Vector of PlantInstructionParagraph, one per child of the given SOAP object, in child
 * order.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.util.Vector;

import org.ksoap2.serialization.SoapObject;

public class Paragraphs extends Vector<PlantInstructionParagraph> {
	private static final long serialVersionUID = -2178046127852858888L;

	public Paragraphs(SoapObject soapObject) throws IOException {
		super();
		parseSoapObject(soapObject);
	}

	/**
	 * The object must be non-null, and each child must be a SoapObject, or the cast throws out of
	 * the constructor.
	 */
	private void parseSoapObject(SoapObject soapObject) throws IOException {
		for (int i = 0; i < soapObject.getPropertyCount(); i++){
			SoapObject soapParagraph = (SoapObject)soapObject.getProperty(i);
			add(new PlantInstructionParagraph(soapParagraph));
		}
	}
	
}
