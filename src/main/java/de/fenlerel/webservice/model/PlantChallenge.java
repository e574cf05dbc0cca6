/*
 * Builds a plant challenge from a SOAP response. The constructor passes the object to
 * parseSoapObject, which reads a main picture, a list of pictures, one botanic/translation name
 * pair and a list of such pairs. Name values that are not SOAP primitives, including absent ones,
 * become empty strings. After parsing, the name pairs and the pictures are shuffled, so two
 * instances built from the same data can list them in different orders.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PlantChallenge {
	
	private MainPicture mainPicture = null;
	
	private List<PictureItem> pictures = null;
	
	private String nameBotanic = null;
	
	private String nameTranslation = null;

	/**
	 * Each entry is a two-element array holding the botanic name at index 0 and the translation
	 * from the same position at index 1. The list starts empty, so it is never null.
	 */
	private List<String[]> plantNames = new ArrayList<String[]>();

	public PlantChallenge(SoapObject soapObject) throws IOException {
		this.parseSoapObject(soapObject);
	}

	private void parseSoapObject(SoapObject soapObject) throws IOException {
		// A null response leaves every field at its initial value, and plantNames stays an empty
		// list.
		if(soapObject == null) {
			return;
		}

		
		SoapObject xMainPicture = (SoapObject)soapObject.getProperty("MainPicture");
		if(xMainPicture != null) {
			mainPicture = new MainPicture(xMainPicture);
		}
		
		// pictures stays null unless a Pictures container is present, and null children inside it
		// are skipped.
		SoapObject xPictures = (SoapObject)soapObject.getProperty("Pictures");
		if(xPictures != null) {
			pictures = new ArrayList<PictureItem>();
			for(int i = 0; i < xPictures.getPropertyCount(); i++) {
				SoapObject xPicture = (SoapObject)xPictures.getProperty(i);
				if(xPicture != null) {
					pictures.add(new PictureItem(xPicture));
				}
			}
		}
		
		Object obj = soapObject.getProperty("NameBotanic");
        // instanceof is also false for null, so a missing or non-primitive NameBotanic gives an
        // empty string rather than null.
        if(obj instanceof SoapPrimitive) {
        	SoapPrimitive value =  (SoapPrimitive)obj;
        	if(value != null) {
        		nameBotanic = value.toString();
        	}
        } else {
        	nameBotanic = "";
        }		

        obj = soapObject.getProperty("NameTranslation");
        if(obj instanceof SoapPrimitive) {
        	SoapPrimitive value =  (SoapPrimitive)obj;
        	if(value != null) {
        		nameTranslation = value.toString();
        	}
        } else {
        	nameTranslation = "";
        }		
        
    	SoapObject xNameBotanics = (SoapObject)soapObject.getProperty("NameBotanics");
    	SoapObject xNameTranslations = (SoapObject)soapObject.getProperty("NameTranslations");
        
		String[] nameArray = null;
        	
        // Pairs are built only when both containers exist, and the count comes from the botanic
        // list: with three botanic entries, entries 0 to 2 of NameTranslations are paired with
        // them in order.
        if(xNameBotanics != null && xNameTranslations != null) {
        	for(int i = 0; i < xNameBotanics.getPropertyCount(); i++) {
        		// A new array is needed each round because the list stores the array reference
        		// itself.
        		nameArray = new String[2];
        		obj = xNameBotanics.getProperty(i);
        		Object transObj = xNameTranslations.getProperty(i);        		
                if(obj instanceof SoapPrimitive) {
                	SoapPrimitive value =  (SoapPrimitive)obj;
                	if(value != null) {
                		nameArray[0] = value.toString();
                	}
                } else {
                	nameArray[0] = "";
                } 
                if(transObj instanceof SoapPrimitive) {
                	SoapPrimitive value =  (SoapPrimitive)transObj;
                	if(value != null) {
                		nameArray[1] = value.toString();
                	}
                } else {
                	nameArray[1] = "";
                }                
                plantNames.add(nameArray);
        	}
        }   
        
        // Shuffling after the loop randomizes the order that getPlantNames and getPictures return.
        // Each pair stays together because whole arrays are moved.
        Collections.shuffle(plantNames);
        Collections.shuffle(pictures);
	}

	/**
	 * @return the mainPicture
	 */
	public MainPicture getMainPicture() {
		return mainPicture;
	}

	/**
	 * @return the pictures
	 */
	public List<PictureItem> getPictures() {
		return pictures;
	}

	/**
	 * @return the nameBotanic
	 */
	public String getNameBotanic() {
		return nameBotanic;
	}

	/**
	 * @return the plantNames (in array[0] is the botanic and in array[1] is the translation name)
	 */
	public List<String[]> getPlantNames() {
		return plantNames;
	}

	/**
	 * @return the nameTranslation
	 */
	public String getNameTranslation() {
		return nameTranslation;
	}	
}
