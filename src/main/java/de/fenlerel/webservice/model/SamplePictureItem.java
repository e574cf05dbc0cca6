/*
 * Reads the title of a sample picture from a SOAP object after BaseItem has parsed its own fields
 * through super. It serves as the summary type in lists and as the base of SamplePicture.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class SamplePictureItem extends BaseItem implements Serializable{
    
    private static final long serialVersionUID = -8777417911937531195L;
    
    private String title = null;
        
    public SamplePictureItem(SoapObject soapObject) throws IOException{
        super(soapObject);
        parseSoapObject(soapObject);
    }

    private void parseSoapObject(SoapObject soapObject) {
        
        try{
            // A null result keeps title null, while a value that is not a SoapPrimitive sets it to
            // an empty string.
            SoapPrimitive primitive = (SoapPrimitive) soapObject.getProperty("Title");
            if(primitive != null){
                title = primitive.toString();
            }
        }catch (ClassCastException e) {
            title = "";
        }
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    

}
