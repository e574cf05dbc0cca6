/*
 * Adds two display names and two numeric references, ArticleID and ProductID, to the ID and
 * picture that BaseItem reads first. The private parse here then reads its four properties from
 * the same SoapObject. Each property is read in its own try, so one badly typed value does not
 * stop the others.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class CachedItem extends BaseItem implements Serializable {

	private static final long serialVersionUID = 5349319039924400164L;
	
	private String mPrimaryName = null;
	private String mSecondaryName = null;
	private long mArticleId;
	private long mProductId;

	public CachedItem(SoapObject soap) throws IOException {
		super(soap);
		// The parse must run after super() returns. The initializers that set mPrimaryName and
		// mSecondaryName to null run only at that point, so values stored any earlier would be
		// reset.
		parseSoapObject(soap);
	}

	private void parseSoapObject(SoapObject soap) throws IOException {
		// A property that is present but not a primitive gives an empty string for the names and
		// Long.MAX_VALUE for the ids. A missing one leaves the field at its initial null or 0.
		try{
			SoapPrimitive soapPrimaryName = (SoapPrimitive) soap.getProperty("PrimaryDisplayname");
			if(soapPrimaryName != null) {
				mPrimaryName = soapPrimaryName.toString();
			}
		}catch(ClassCastException ex) {
			mPrimaryName = "";
		}
		
		try{
			SoapPrimitive soapSecondaryName = (SoapPrimitive) soap.getProperty("SecondaryDisplayname");
			if(soapSecondaryName != null) {
				mSecondaryName = soapSecondaryName.toString();
			}
		}catch(ClassCastException ex) {
			mSecondaryName = "";
		}
		
		try{
			SoapPrimitive soapArticleId = (SoapPrimitive) soap.getProperty("ArticleID");
			if(soapArticleId != null) {
				// Long.valueOf accepts only whole numbers, so text such as "12.0" raises
				// NumberFormatException, which this catch does not cover.
				mArticleId = Long.valueOf(soapArticleId.toString());
			}
		}catch(ClassCastException ex) {
			mArticleId = Long.MAX_VALUE;
		}
		
		try{
			SoapPrimitive soapProductId = (SoapPrimitive) soap.getProperty("ProductID");
			if(soapProductId != null) {
				mProductId = Long.valueOf(soapProductId.toString());
			}
		}catch(ClassCastException ex) {
			mProductId = Long.MAX_VALUE;
		}
	}

	public long getArticleId() {
		return mArticleId;
	}
	
	public long getProductId() {
		return mProductId;
	}	

	public String getPrimaryName() {
		return mPrimaryName;
	}
	
	public String getSecondaryName() {
		return mSecondaryName;
	}

}
