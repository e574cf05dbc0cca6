/*
 * Groups three lists parsed from one SOAP object: garden worlds, recipes and sample pictures, each
 * built from summary item types. Every section is looked up by name, and each child is cast to
 * SoapObject and wrapped in its item class in property order. A section whose lookup yields null
 * leaves its list null, so callers must check the getters for null as well as for emptiness.
 * Unlike the item classes, it does not implement Serializable.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class SuggestionsAndIdeas{
        
    private List<GardenworldItem> gardenworlds = null;
    private List<RecipeItem> recipes = null;
    private List<SamplePictureItem> samplePictures;
    
    public SuggestionsAndIdeas(SoapObject soapObject) throws IOException{
        parseSoapObject(soapObject);
    }

    private void parseSoapObject(SoapObject soapObject) throws IOException {
      
        SoapObject soapGardenworlds = (SoapObject) soapObject.getProperty("GardenWorlds");
        if(soapGardenworlds != null){
            gardenworlds = new ArrayList<GardenworldItem>();
            for(int i=0;i<soapGardenworlds.getPropertyCount();i++){
                gardenworlds.add(new GardenworldItem((SoapObject) soapGardenworlds.getProperty(i)));
            }
        }
        
        SoapObject soapRecipes =(SoapObject) soapObject.getProperty("Recipes");
        if(soapRecipes != null){
            recipes = new ArrayList<RecipeItem>();
            for(int i=0;i<soapRecipes.getPropertyCount();i++){
                // Only RecipeItem summaries are built here, not the Recipe subclass with
                // ingredients and preparation.
                recipes.add(new RecipeItem((SoapObject) soapRecipes.getProperty(i)));
            }
        }
        
        // This local shadows the field of the same name, which is why the list below is reached
        // through this.
        SoapObject samplePictures = (SoapObject) soapObject.getProperty("SamplePictures");
    
        if(samplePictures != null){
            this.samplePictures = new ArrayList<SamplePictureItem>();
            for(int i=0;i<samplePictures.getPropertyCount();i++){
                this.samplePictures.add(new SamplePictureItem((SoapObject) samplePictures.getProperty(i)));
            }
        }
    }

    /**
     * @return the gardenworlds
     */
    public List<GardenworldItem> getGardenworlds() {
        return gardenworlds;
    }
    
    
    
    /**
     * @return the recipes
     */
    public List<RecipeItem> getRecipes() {
        return recipes;
    }

    /**
     * @return the samplePictures
     */
    public List<SamplePictureItem> getSamplePictures() {
        return samplePictures;
    }
}
