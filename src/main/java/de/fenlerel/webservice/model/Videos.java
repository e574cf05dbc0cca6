/*
 * Is itself an ArrayList of VideoItem entries, filled from the Videos child of a SOAP response in
 * property order. A null argument, or a null Videos section, leaves the list empty.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class Videos extends ArrayList<VideoItem> implements Serializable{

    private static final long serialVersionUID = -7483854166459672181L;

    public Videos(SoapObject soapObject) throws IOException {
        parseSoapObject(soapObject);
    }

    private void parseSoapObject(SoapObject soapObject) throws IOException {
      
        if(soapObject==null)
            return;
        
        SoapObject videos = (SoapObject) soapObject.getProperty("Videos");
        if(videos!=null){
            for(int i=0;i<videos.getPropertyCount();i++){
                SoapObject videoObject = (SoapObject) videos.getProperty(i);
                // Null children are skipped, so the list size can be smaller than the property
                // count.
                if(videoObject!=null)
                   this.add(new VideoItem(videoObject));
            }
        }
        
    }
    
   

}
