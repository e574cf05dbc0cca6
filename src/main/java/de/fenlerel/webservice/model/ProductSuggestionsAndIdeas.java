/*
 * Collects three optional lists from a SOAP object: leaflets, recipes and journalistic
 * contributions. Each list is built by passing every nested child of its property, in index order,
 * to that item type's constructor. A list whose property is null stays null, while a present but
 * childless property yields an empty list. The argument must not be null, since getProperty is
 * called on it directly.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class ProductSuggestionsAndIdeas {

    private List<LeafletItem> leafletItems = null;
    private List<JournalisticContributionItem> journalisticContributionItem = null;
    private List<RecipeItem> recipeItems = null;

    public ProductSuggestionsAndIdeas(SoapObject soapObject) throws IOException {
        parseSoapObject(soapObject);
    }

    private void parseSoapObject(SoapObject soapObject) throws IOException {
        // Leaflets
        SoapObject soapObject2 = (SoapObject) soapObject.getProperty("Leaflets");
        if (soapObject2 != null) {
            leafletItems = new ArrayList<LeafletItem>();
            // Each child is cast to SoapObject with no null filter, unlike Fields in
            // ProductProfileGeneral, so a null child is passed to LeafletItem as is.
            for (int i = 0; i < soapObject2.getPropertyCount(); i++) {
                SoapObject soapObject3 = (SoapObject) soapObject2.getProperty(i);
                leafletItems.add(new LeafletItem(soapObject3));
            }
        }

        // Recipes
        soapObject2 = (SoapObject) soapObject.getProperty("Recipes");
        if (soapObject2 != null) {
            recipeItems = new ArrayList<RecipeItem>();
            for (int i = 0; i < soapObject2.getPropertyCount(); i++) {
                SoapObject soapObject3 = (SoapObject) soapObject2.getProperty(i);
                recipeItems.add(new RecipeItem(soapObject3));
            }
        }

        // Journalistic Contributions
        soapObject2 = (SoapObject) soapObject.getProperty("JournalisticContributions");
        // Lists are parsed in the order Leaflets, Recipes, JournalisticContributions. An exception
        // in a later list ends the constructor, so the lists already built are lost with it.
        if (soapObject2 != null) {
            journalisticContributionItem = new ArrayList<JournalisticContributionItem>();
            for (int i = 0; i < soapObject2.getPropertyCount(); i++) {
                SoapObject soapObject3 = (SoapObject) soapObject2.getProperty(i);
                journalisticContributionItem.add(new JournalisticContributionItem(soapObject3));
            }
        }
    }

    public List<LeafletItem> getLeafletItems() {
        return leafletItems;
    }

    public List<JournalisticContributionItem> getJournalisticContributionItem() {
        return journalisticContributionItem;
    }

    public List<RecipeItem> getRecipeItems() {
        return recipeItems;
    }

}
