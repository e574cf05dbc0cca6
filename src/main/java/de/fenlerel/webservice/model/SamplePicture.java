/*
 * Extends the sample-picture summary with the plants shown in it. The plants are parsed from the
 * Plants child of the same SOAP object after SamplePictureItem and BaseItem have read their
 * fields. getPlantItems returns null when the lookup yields no Plants object, and a possibly empty
 * list otherwise.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class SamplePicture extends SamplePictureItem implements Serializable {

    private static final long serialVersionUID = -8777417911937531195L;
    
    private String text = null;
    private List<PlantItem> plantItems = null;
    
    public SamplePicture(SoapObject soapObject) throws IOException{
        super(soapObject);
        parseSoapObject(soapObject);
    }

    private void parseSoapObject(SoapObject soapObject) throws IOException {
      
         // Every child is cast to SoapObject and wrapped in a PlantItem in order; a child of
         // another type throws ClassCastException out of the constructor.
         SoapObject plantObject = (SoapObject) soapObject.getProperty("Plants");
         if(plantObject != null){
             plantItems = new ArrayList<PlantItem>();
             for(int i=0;i<plantObject.getPropertyCount();i++){
                 plantItems.add(new PlantItem((SoapObject) plantObject.getProperty(i)));
             }
         }
         
        
    }

    /**
     * @return the text
     */
    public String getText() {
        return text;
    }

    /**
     * @return the plantItems
     */
    public List<PlantItem> getPlantItems() {
        return plantItems;
    }

}
