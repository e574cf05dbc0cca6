/*
 * Reads a recipe's name and number of persons from a SOAP object after BaseItem has parsed its own
 * fields through super. It is both the entry type used in recipe lists and the base that Recipe
 * extends.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class RecipeItem extends BaseItem implements Serializable{

    private static final long serialVersionUID = 6511268238883807042L;

    private String name ;
    private int countPersons;
    
    public RecipeItem(SoapObject soapObject) throws IOException{
        super(soapObject);
        parseSoapObject(soapObject);
    }
    
    private void parseSoapObject(SoapObject soapObject) {
        
        // A null object leaves name null and countPersons 0; the super call has already run with
        // the same null.
        if(soapObject==null)
           return;
          
       
        try{
            SoapPrimitive primitive = (SoapPrimitive) soapObject.getProperty("Name");
            if(primitive != null){
                name = primitive.toString();
            }
        }catch (ClassCastException e) {
            name = "";
        }
        try{
            SoapPrimitive primitive = (SoapPrimitive) soapObject.getProperty("CountPersons");
            if(primitive != null){
                countPersons = Integer.valueOf(primitive.toString());
            }
        }catch (ClassCastException e) {
            // A non-primitive value counts as one person, whereas a null result leaves the field
            // at 0.
            countPersons = 1;
        }
        
    }

    /**
     * @return the countPersons
     */
    public int getCountPersons() {
        return countPersons;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }
}
