/*
 * Builds the list of plant-care entries from the "Dates" child of a SOAP object. Each nested child
 * goes, in index order, through the PlantCare constructor, and getPlantCares returns the result as
 * it stands.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class PlantReminder implements Serializable {

    private static final long serialVersionUID = -2792558068264918474L;
    private List<PlantCare> plantCares = null;

    public PlantReminder(SoapObject soapObject) throws IOException, ParseException {
        parseSoapObject(soapObject);
    }

    private void parseSoapObject(SoapObject soapObject) throws IOException, ParseException {
        // A null object leaves plantCares null rather than empty, so callers of getPlantCares must
        // handle null.
        if(soapObject == null) {
            return;
        }
        // Dates
        SoapObject soapObject2 = (SoapObject)soapObject.getProperty("Dates");
        if(soapObject2 != null) {
            plantCares = new ArrayList<>();
            // No catch surrounds this loop, so an exception from one PlantCare entry ends the
            // whole constructor.
            for(int i = 0; i < soapObject2.getPropertyCount(); i++) {
                SoapObject soapObject3 = (SoapObject)soapObject2.getProperty(i);
                plantCares.add(new PlantCare(soapObject3));
            }
        }
    }

    public List<PlantCare> getPlantCares() {
        return plantCares;
    }
}
