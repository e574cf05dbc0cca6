/*
 * Builds a full recipe from a SOAP object, adding timing, ingredients and preparation text to the
 * summary fields that RecipeItem reads. The constructor first runs the BaseItem and RecipeItem
 * parsing through super, then reads the remaining properties from the same SoapObject. Each scalar
 * field is read inside its own try block. A property that arrives as something other than a
 * SoapPrimitive therefore falls back to a default without stopping the rest of the parse.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class Recipe extends RecipeItem implements Serializable{

    private static final long serialVersionUID = -1214782650655423761L;
   

    private int preparationMinutes;
    private int totalMinutes;
    /**
     * Created eagerly, so getIngredients returns an empty list rather than null when no
     * ingredients are read.
     */
    private List<Ingredient> ingredients = new ArrayList<Ingredient>();
    private String preparation = null;
    
    public Recipe(SoapObject soapObject) throws IOException{
        super(soapObject);
        parseSoapObject(soapObject);
    }

    /**
     * Private, so it is not overridden and the superclass constructor cannot reach it; it runs
     * only after super has finished.
     */
    private void parseSoapObject(SoapObject soapObject) throws IOException {
       
        try{
            // A primitive of "45" gives 45. A null result leaves the field at 0, the same value
            // the ClassCastException fallback sets.
            SoapPrimitive primitive = (SoapPrimitive) soapObject.getProperty("PreparationMinutes");
            if(primitive != null){
                preparationMinutes = Integer.valueOf(primitive.toString());
            }
        }catch (ClassCastException e) {
            preparationMinutes = 0;
        }
        
        try{
            SoapPrimitive primitive = (SoapPrimitive) soapObject.getProperty("TotalMinutes");
            if(primitive != null){
                totalMinutes = Integer.valueOf(primitive.toString());
            }
        }catch (ClassCastException e) {
            totalMinutes = 0;
        }
        

        
        // Each child of Ingredients is cast to SoapObject and handed to Ingredient in property
        // order; a null result skips the section.
        SoapObject sIngredients =(SoapObject) soapObject.getProperty("Ingredients");
        if(sIngredients != null){
            for(int i=0;i<sIngredients.getPropertyCount();i++){
               SoapObject sIngredient = (SoapObject)sIngredients.getProperty(i);
               ingredients.add(new Ingredient(sIngredient));
            }
        }
            
        try{
            // A null result keeps preparation null, while a non-primitive value sets it to an
            // empty string.
            SoapPrimitive primitive = (SoapPrimitive) soapObject.getProperty("Preparation");
            if(primitive != null){
                preparation = primitive.toString();
            }
        }catch (ClassCastException e) {
            preparation = "";
        }
      
    }

    /**
     * @return the preparationMinutes
     */
    public int getPreparationMinutes() {
        return preparationMinutes;
    }

    /**
     * @return the totalMinutes
     */
    public int getTotalMinutes() {
        return totalMinutes;
    }

    /**
     * @return the ingredients
     */
    public List<Ingredient> getIngredients() {
        return ingredients;
    }

    /**
     * @return the preparation
     */
    public String getPreparation() {
        return preparation;
    }

    
}
