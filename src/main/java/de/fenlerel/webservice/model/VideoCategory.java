/*
 * Parses one video category from a SOAP object into its name, numeric ID, sort order and optional
 * picture. A null argument is accepted and leaves every field at its default: name and picture
 * null, id and order 0. Values of the wrong type fall back to an empty name, or to the largest
 * value of the type for order and id. The order can be replaced afterwards through setOrder.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class VideoCategory implements Serializable {

    private static final long serialVersionUID = 6511268238883807042L;
    
    private String name = null;
    
    private short id ;
    
    private int order ; 
    
    private PictureItem pictureItem = null;

    public VideoCategory(SoapObject category) throws IOException {
        parseSoapObject(category);
    }
    
    private void parseSoapObject(SoapObject category) {
        if(category==null)
            return;
      
        try{
            SoapPrimitive primitive = (SoapPrimitive) category.getProperty("Name");
            if(primitive != null){
                name = primitive.toString();
            }
        }catch (ClassCastException e) {
            name = "";
        }
        
        try{
            SoapPrimitive primitive = (SoapPrimitive) category.getProperty("Order");
            if(primitive != null){
                order = Integer.valueOf(primitive.toString());
            }
        }catch (ClassCastException e) {
            // Integer.MAX_VALUE, which is 2147483647, compares greater than any other int order.
            order = Integer.MAX_VALUE;
        }
        
        try{
            SoapPrimitive primitive = (SoapPrimitive) category.getProperty("ID");
            if(primitive != null){
                // Short.valueOf accepts only text from "-32768" to "32767"; "12" gives 12.
                id = Short.valueOf(primitive.toString());
            }
        }catch (ClassCastException e) {
            id = Short.MAX_VALUE;
        }
        
       // This cast sits outside any try block, so a Picture value that is not a SoapObject throws
       // ClassCastException out of the constructor. A null result leaves pictureItem null.
       SoapObject picture = (SoapObject) category.getProperty("Picture");
        if(picture!=null){
            pictureItem = new PictureItem(picture);
        } 

        
    }

    public String getName() {
        return name;
    }

    /**
     * @return the id
     */
    public short getId() {
        return id;
    }

    /**
     * @return the pictureItem
     */
    public PictureItem getPictureItem() {
        return pictureItem;
    }

    /**
     * @return the order
     */
    public int getOrder() {
        return order;
    }

    /**
     * @param order the order to set
     */
    public void setOrder(int order) {
        this.order = order;
    }
}
