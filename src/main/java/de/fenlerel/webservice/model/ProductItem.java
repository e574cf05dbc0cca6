/*
 * Parses a product from a SOAP object. BaseItem's constructor runs first, then name, the "Text"
 * property as description, and the current and unit prices as Amount objects. The fields are
 * protected so that PromotionItem can fill gaps from its nested product after this parse.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ProductItem extends BaseItem {

    private static final long serialVersionUID = -7530371159170351906L;
    protected String name = null;
    protected Amount priceCurrent = null;
    protected Amount priceUnit = null;
    protected String description = null;

    public ProductItem(SoapObject soapObject) throws IOException {
        super(soapObject);
        parseSoapObject(soapObject);
    }

    private void parseSoapObject(SoapObject soapObject) throws IOException {
        // Name
        try {
            // A null Name leaves name null; a non-primitive value is caught and gives "".
            SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("Name");
            if (soapPrimitive != null) {
                this.name = soapPrimitive.toString();
            }
        } catch(ClassCastException e) {
            this.name = "";
        }

        // Text
        Object property = soapObject.getProperty("Text");
        // Unlike Name, description uses an instanceof test, so both a null and a non-primitive
        // Text give "" without an exception.
        if (property != null && property instanceof SoapPrimitive) {
            SoapPrimitive soapPrimitive = (SoapPrimitive) property;
            if (soapPrimitive != null) {
                this.description = soapPrimitive.toString();
            }
        } else {
            this.description = "";
        }

        // Price Current
        SoapObject soapObject2 = (SoapObject) soapObject.getProperty("PriceCurrent");
        // Prices must be nested objects. A null property leaves the price null for callers and
        // subclasses to handle.
        if (soapObject2 != null) {
            this.priceCurrent = new Amount(soapObject2);
        }

        // PriceUnit
        soapObject2 = (SoapObject) soapObject.getProperty("PriceUnit");
        if(soapObject2 != null) {
            this.priceUnit = new Amount(soapObject2);
        }
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public Amount getPriceCurrent() {
        return priceCurrent;
    }

    public Amount getPriceUnit() {
        return priceUnit;
    }
}
