/*
 * Plant variant of a plant-doctor section entry that adds no fields; Key, MainPicture and Text are
 * parsed by PlantdoctorSectionItem.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class PlantdoctorPlantItem extends PlantdoctorSectionItem implements Serializable {

    private static final long serialVersionUID = -5820535434190196467L;

    public PlantdoctorPlantItem(SoapObject soapObject) throws IOException {
        super(soapObject);
    }

}
