/*
 * Reads a video list entry from a SOAP object after BaseItem has parsed its own fields through
 * super. It reads the title, the duration and the categories the video belongs to. Categories are
 * collected into a list created at construction, which getCategories returns as is.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class VideoItem extends BaseItem implements Serializable{

    private static final long serialVersionUID = 7427687595193431607L;
 
    private String title = null;
    /**
     * Filled from the DurationSeconds property and returned by getDurationSeconds; it is 0 when
     * the result is null or not a primitive.
     */
    private int durationSecons;
    private List<VideoCategory> categories = new ArrayList<VideoCategory>();
    
    public VideoItem(SoapObject soapObject) throws IOException{
        super(soapObject);
        parseSoapObject(soapObject);
    }

    private void parseSoapObject(SoapObject soapObject) throws IOException{

        try{
            SoapPrimitive primitive = (SoapPrimitive) soapObject.getProperty("Title");
            if(primitive != null){
                title = primitive.toString();
            }
        }catch (ClassCastException e) {
            title = "";
        }
        try{
            SoapPrimitive primitive = (SoapPrimitive) soapObject.getProperty("DurationSeconds");
            if(primitive != null){
                durationSecons = Integer.valueOf(primitive.toString());
            }
        }catch (ClassCastException e) {
            durationSecons = 0;
        }
        
        // The Categories lookup must return a SoapObject, because getPropertyCount is called on it
        // directly. Each child is cast to SoapObject. A null child still adds a VideoCategory,
        // with default fields, since VideoCategory returns early on null.
        SoapObject soapCategories = (SoapObject) soapObject.getProperty("Categories");
        for(int i=0;i<soapCategories.getPropertyCount();i++)
            this.categories.add(new VideoCategory((SoapObject)soapCategories.getProperty(i)));
           
    }
    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }
    /**
     * @return the durationSecons
     */
    public int getDurationSeconds() {
        return durationSecons;
    }
    
    public List<VideoCategory> getCategories() {
        return categories;
    }
}
