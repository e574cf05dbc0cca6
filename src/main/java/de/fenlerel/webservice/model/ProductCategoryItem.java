/*
 * Reads a product category's name after BaseItem's constructor has handled the same SOAP object.
 * The name is the primitive's string, stays null for a null property, and becomes "" when the
 * property is not a primitive.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ProductCategoryItem extends BaseItem {

	private static final long serialVersionUID = -7530371159170351906L;
	private String name = null;

	public ProductCategoryItem(SoapObject soapObject) throws IOException {
		super(soapObject);
		parseSoapObject(soapObject);
	}

	private void parseSoapObject(SoapObject soapObject) throws IOException {
		// Name
		try {
			SoapPrimitive soapPrimitive = (SoapPrimitive)soapObject.getProperty("Name");
			if(soapPrimitive != null) {
				this.name = soapPrimitive.toString();
			}
		} catch(ClassCastException e) {
			this.name = "";
		}
	}

	public String getName() {
		return name;
	}
}
