/*
 * The object is itself the list: the constructor fills this ArrayList with one Info per child of
 * the given SoapObject, in index order. A null object gives an empty list, and null children are
 * skipped.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class Infos extends ArrayList<Info> implements Serializable {

	private static final long serialVersionUID = -7483854166459672181L;
	
	public Infos(SoapObject soap) throws IOException {
		parseSoapObject(soap);
	}

	private void parseSoapObject(SoapObject soap) throws IOException {
		if(soap != null) {
			for(int i = 0; i < soap.getPropertyCount(); i++) {
				// Every child must be a SoapObject. A primitive child raises ClassCastException
				// out of the constructor.
				SoapObject soapObjectInformation = (SoapObject) soap.getProperty(i);
				if(soapObjectInformation != null) {
					Info information = new Info(soapObjectInformation);
					add(information);
				}
			}
		}
	}
}
