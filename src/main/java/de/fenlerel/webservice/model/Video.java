/*
 * Turns a SOAP video object into a serializable value holding an MP4 URL, a main picture, a
 * description, a title and a duration in seconds. Unlike VideoItem, it does not extend BaseItem,
 * and its constructor throws no checked exception. Each field is read in its own try block, so one
 * malformed property does not stop the others.
 */
package de.fenlerel.webservice.model;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class Video implements Serializable{

    
    private MainPicture mainPicture = null;
    private String title = null;
    private String description = null;
    private String url = null;
    private int durationSeconds;
    
    public Video(SoapObject soapObject){
        parseSoapObject(soapObject);
    }

    private void parseSoapObject(SoapObject soapObject) {

        // For the string fields, a null result keeps the field null while a non-primitive value
        // sets an empty string.
        try{
            SoapPrimitive primitive = (SoapPrimitive) soapObject.getProperty("UrlMp4");
            if(primitive != null){
                url = primitive.toString();
            }
        }catch (ClassCastException e) {
            url = "";
        }

        
        // A null picture, or any exception while reading or building it, yields an empty
        // MainPicture. Every path assigns the field, so getMainPicture never returns null once
        // construction succeeds.
        try{
            SoapObject picture = (SoapObject) soapObject.getProperty("MainPicture");
            if(picture != null){
                mainPicture = new MainPicture(picture);
            }else{
                mainPicture = new MainPicture();
            }
        }catch (Exception e) {
            mainPicture = new MainPicture();
        }
        
        try{
            SoapPrimitive primitive = (SoapPrimitive) soapObject.getProperty("Description");
            if(primitive != null){
                description = primitive.toString();
            }
        }catch (ClassCastException e) {
            description = "";
        }
        
        try{
            SoapPrimitive primitive = (SoapPrimitive) soapObject.getProperty("Title");
            if(primitive != null){
                title = primitive.toString();
            }
        }catch (ClassCastException e) {
            title = "";
        }
        try{
            // A value of "90" gives 90. A null result leaves 0, and a non-primitive also sets 0.
            SoapPrimitive primitive = (SoapPrimitive) soapObject.getProperty("DurationSeconds");
            if(primitive != null){
                durationSeconds = Integer.valueOf(primitive.toString());
            }
        }catch (ClassCastException e) {
            durationSeconds = 0;
        }

    }

    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @return the mainPicture
     */
    public MainPicture getMainPicture() {
        return mainPicture;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return the durationSeconds
     */
    public int getDurationSeconds() {
        return durationSeconds;
    }
    
    

}
