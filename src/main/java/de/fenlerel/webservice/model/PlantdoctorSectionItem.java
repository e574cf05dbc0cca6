/*
 * Parses a plant-doctor section entry from a SOAP object into a key, an optional MainPicture and a
 * text. PlantdoctorPlantItem inherits this parsing unchanged.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PlantdoctorSectionItem implements Serializable {

    private static final long serialVersionUID = -5453789804861090450L;
    private String key = null;
    private MainPicture mainPicture = null;
    private String text = null;

    public PlantdoctorSectionItem(SoapObject soapObject) throws IOException {
        parseSoapObject(soapObject);
    }

    private void parseSoapObject(SoapObject soapObject) throws IOException {
        // A null object leaves all three fields null, so an entry can be built without data.
        if (soapObject == null) {
            return;
        }
        // Key
        try {
            // key and text are "" when the property is not a primitive, stay null when it is null,
            // and hold the string otherwise.
            SoapPrimitive soapPrimitive = (SoapPrimitive)soapObject.getProperty("Key");
            if(soapPrimitive != null) {
                this.key = soapPrimitive.toString();
            }
        } catch(ClassCastException e) {
            this.key = "";
        }

        // Mainpicture
        SoapObject soapObject2 = (SoapObject)soapObject.getProperty("MainPicture");
        // MainPicture must be a nested object; this cast is not inside a try, so a primitive value
        // throws ClassCastException out of the constructor.
        if(soapObject2 != null) {
            this.mainPicture = new MainPicture(soapObject2);
        }

        // Text
        try {
            SoapPrimitive soapPrimitive = (SoapPrimitive)soapObject.getProperty("Text");
            if(soapPrimitive != null) {
                this.text = soapPrimitive.toString();
            }
        } catch(ClassCastException e) {
            this.text = "";
        }
    }

    public String getKey() {
        return key;
    }

    public MainPicture getMainPicture() {
        return mainPicture;
    }

    public String getText() {
        return text;
    }
}
