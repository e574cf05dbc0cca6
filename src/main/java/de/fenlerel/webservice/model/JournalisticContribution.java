/*
 * Parses an article's title and subtitle on top of the ID and main picture that BaseItem reads
 * first. Each string becomes empty when its property is present but not a primitive, and stays
 * null when it is missing.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class JournalisticContribution extends BaseItem implements Serializable {
	
	private static final long serialVersionUID = -2792558068264918474L;
	
	private String title = null;
	private String subtitle = null;
	
	public JournalisticContribution(SoapObject soap) throws IOException {
		super(soap);
		parseSoapObject(soap);
	}

	private void parseSoapObject(SoapObject soap) throws IOException {
		try{
			SoapPrimitive soapTitle = (SoapPrimitive) soap.getProperty("Title");
			if(soapTitle != null) {
				title = soapTitle.toString();
			}
		}catch(ClassCastException ex) {
			title = "";
		}
		
		try{
			// The key is read as SubTitle with a capital T, which differs from the field's
			// spelling.
			SoapPrimitive soapSubtitle = (SoapPrimitive) soap.getProperty("SubTitle");
			if(soapSubtitle != null) {
				subtitle = soapSubtitle.toString();
			}
		}catch(ClassCastException ex) {
			subtitle = "";
		}
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

}
