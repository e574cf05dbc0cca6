/*
 * Parses a product profile from a SOAP object. After BaseItem's constructor, parseSoapObject reads
 * fifteen content-reference flags from the "ContentReferences" child, then name, description,
 * current and unit prices, type of use, a list of Field entries and an integer key value. The
 * flags back the IMenuContentReferences getters, so callers can ask which kinds of related content
 * exist for this product. Each flag is parsed in its own try block, so a malformed flag does not
 * stop the rest from being read.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ProductProfileGeneral extends BaseItem implements IMenuContentReferences {

    private static final long serialVersionUID = -7530371159170351906L;
    private String name = null;
    private Amount priceCurrent = null;
    private Amount priceUnit = null;
    private String description = null;
    private String typeOfUse = null;
    /**
     * Holds the parsed "KeyValue": 0 if the property is null, Integer.MAX_VALUE if it is not a
     * primitive, and its integer value otherwise.
     */
    private int mKeyValue;

    /**
     * Null when the Fields property is null; otherwise one Field per non-null child.
     */
    private List<Field> mFields = null;
    // Transient fields
    private transient boolean hasBlogs = false;
    /**
     * These flags are transient, so if an instance is written with Java serialization they are not
     * stored and read back as false.
     */
    private transient boolean hasDecoIdeas = false;
    private transient boolean hasGardenIdeas = false;
    private transient boolean hasGardenPractice = false;
    private transient boolean hasPlantCareInstructions = false;
    private transient boolean hasPlantPartners = false;
    private transient boolean hasPlantDoctorReports = false;
    private transient boolean hasPlants = false;
    private transient boolean hasProducts = false;
    private transient boolean hasProjects = false;
    private transient boolean hasPromotions = false;
    private transient boolean hasRecipes = false;
    private transient boolean hasSeasonalTipps = false;
    private transient boolean hasSimilarPlants = false;
    private transient boolean hasVideos = false;

    /**
     * BaseItem's constructor runs on the same object before parseSoapObject, so the fields below
     * are set only after it returns.
     */
    public ProductProfileGeneral(SoapObject soapObject) throws IOException {
        super(soapObject);
        parseSoapObject(soapObject);
    }

    private void parseSoapObject(SoapObject soapObject) throws IOException {
        // Content References
        SoapObject soapObject2 = (SoapObject) soapObject.getProperty("ContentReferences");
        // Without a ContentReferences child, every flag keeps its initial false.
        if(soapObject2 != null) {
            // A wrong-type value (ClassCastException) or any other exception resets only this flag
            // to false, and parsing moves on to the next one.
            try {
                SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject2.getProperty("HasBlogs");
                // A null property leaves the flag false, the same as an explicit "false".
                if (soapPrimitive != null) {
                    // Boolean.parseBoolean returns true only for "true" in any letter case; "1",
                    // "yes" or an empty string give false.
                    this.hasBlogs = Boolean.parseBoolean(soapPrimitive.toString());
                }
            } catch (Exception e) {
                this.hasBlogs = false;
            }
            try {
                SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject2.getProperty("HasDecoIdeas");
                if (soapPrimitive != null) {
                    this.hasDecoIdeas = Boolean.parseBoolean(soapPrimitive.toString());
                }
            } catch (Exception e) {
                this.hasDecoIdeas = false;
            }
            try {
                SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject2.getProperty("HasGardenIdeas");
                if (soapPrimitive != null) {
                    this.hasGardenIdeas = Boolean.parseBoolean(soapPrimitive.toString());
                }
            } catch (Exception e) {
                this.hasGardenIdeas = false;
            }
            try {
                SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject2.getProperty("HasGardenPractice");
                if (soapPrimitive != null) {
                    this.hasGardenPractice = Boolean.parseBoolean(soapPrimitive.toString());
                }
            } catch (Exception e) {
                this.hasGardenPractice = false;
            }
            try {
                SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject2.getProperty("HasPlantCareInstructions");
                if (soapPrimitive != null) {
                    this.hasPlantCareInstructions = Boolean.parseBoolean(soapPrimitive.toString());
                }
            } catch (Exception e) {
                this.hasPlantCareInstructions = false;
            }
            try {
                SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject2.getProperty("HasPlantPartners");
                if (soapPrimitive != null) {
                    this.hasPlantPartners = Boolean.parseBoolean(soapPrimitive.toString());
                }
            } catch (Exception e) {
                this.hasPlantPartners = false;
            }
            try {
                // The key is "HasPlantdoctorReports" with a lowercase d, unlike the field name.
                // The string, not the field, decides which property is matched.
                SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject2.getProperty("HasPlantdoctorReports");
                if (soapPrimitive != null) {
                    this.hasPlantDoctorReports = Boolean.parseBoolean(soapPrimitive.toString());
                }
            } catch (Exception e) {
                this.hasPlantDoctorReports = false;
            }
            try {
                SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject2.getProperty("HasPlants");
                if (soapPrimitive != null) {
                    this.hasPlants = Boolean.parseBoolean(soapPrimitive.toString());
                }
            } catch (Exception e) {
                this.hasPlants = false;
            }
            try {
                SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject2.getProperty("HasProducts");
                if (soapPrimitive != null) {
                    this.hasProducts = Boolean.parseBoolean(soapPrimitive.toString());
                }
            } catch (Exception e) {
                this.hasProducts = false;
            }
            try {
                SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject2.getProperty("HasProjects");
                if (soapPrimitive != null) {
                    this.hasProjects = Boolean.parseBoolean(soapPrimitive.toString());
                }
            } catch (Exception e) {
                this.hasProjects = false;
            }
            try {
                SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject2.getProperty("HasPromotions");
                if (soapPrimitive != null) {
                    this.hasPromotions = Boolean.parseBoolean(soapPrimitive.toString());
                }
            } catch (Exception e) {
                this.hasPromotions = false;
            }
            try {
                SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject2.getProperty("HasRecipes");
                if (soapPrimitive != null) {
                    this.hasRecipes = Boolean.parseBoolean(soapPrimitive.toString());
                }
            } catch (Exception e) {
                this.hasRecipes = false;
            }
            try {
                SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject2.getProperty("HasSeasonalTipps");
                if (soapPrimitive != null) {
                    this.hasSeasonalTipps = Boolean.parseBoolean(soapPrimitive.toString());
                }
            } catch (Exception e) {
                this.hasSeasonalTipps = false;
            }
            try {
                SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject2.getProperty("HasSimilarPlants");
                if (soapPrimitive != null) {
                    this.hasSimilarPlants = Boolean.parseBoolean(soapPrimitive.toString());
                }
            } catch (Exception e) {
                this.hasSimilarPlants = false;
            }
            try {
                SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject2.getProperty("HasVideos");
                if (soapPrimitive != null) {
                    this.hasVideos = Boolean.parseBoolean(soapPrimitive.toString());
                }
            } catch (Exception e) {
                this.hasVideos = false;
            }
        }

        // Name
        try {
            // Name and Description catch only ClassCastException. A null leaves the field null, a
            // non-primitive value gives "", and otherwise the field holds the primitive's string.
            SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("Name");
            if (soapPrimitive != null) {
                this.name = soapPrimitive.toString();
            }
        } catch(ClassCastException e) {
            this.name = "";
        }

        // Description
        try {
            // Description comes from the "Description" property here, whereas ProductItem reads
            // its description from "Text".
            SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("Description");
            if (soapPrimitive != null) {
                this.description = soapPrimitive.toString();
            }
        } catch(ClassCastException e) {
            this.description = "";
        }

        // Price Current
        soapObject2 = (SoapObject) soapObject.getProperty("PriceCurrent");
        // The price casts are outside any try, so a primitive PriceCurrent or PriceUnit throws
        // ClassCastException out of the constructor; a null leaves the price null.
        if (soapObject2 != null) {
            this.priceCurrent = new Amount(soapObject2);
        }

        // PriceUnit
        soapObject2 = (SoapObject) soapObject.getProperty("PriceUnit");
        if(soapObject2 != null) {
            this.priceUnit = new Amount(soapObject2);
        }

        // TypeOfUse
        Object property = soapObject.getProperty("TypeOfUse");
        // TypeOfUse uses an instanceof test instead of a catch, so a null and a non-primitive
        // value both give "" without an exception.
        if (property != null && property instanceof SoapPrimitive) {
            SoapPrimitive soapPrimitive = (SoapPrimitive) property;
            if (soapPrimitive != null)
                this.typeOfUse = soapPrimitive.toString();
        } else {
            this.typeOfUse = "";
        }

        // Fields
        soapObject2 = (SoapObject) soapObject.getProperty("Fields");
        if(soapObject2 != null) {
            // A non-null Fields property yields a list, which is empty when it has no children.
            mFields = new ArrayList<Field>();
            for(int i = 0; i < soapObject2.getPropertyCount(); i++) {
                SoapObject field = (SoapObject) soapObject2.getProperty(i);
                // Null children are skipped, so the list can be shorter than the child count; for
                // example, three children with one null give two Field entries. Each non-null
                // child is cast to SoapObject, so a primitive child throws ClassCastException.
                if(field != null) {
                    mFields.add(new Field(field));
                }
            }
        }

        // KeyValue
        try {
            // Only a wrong-type value is caught. A null keeps mKeyValue at 0, a nested object
            // gives Integer.MAX_VALUE, and "42" gives 42. Text that is not a decimal integer makes
            // Integer.valueOf throw NumberFormatException, which leaves the constructor.
            SoapPrimitive soapPrimitive = (SoapPrimitive) soapObject.getProperty("KeyValue");
            if (soapPrimitive != null) {
                this.mKeyValue = Integer.valueOf(soapPrimitive.toString());
            }
        } catch(ClassCastException e) {
            this.mKeyValue = Integer.MAX_VALUE;
        }
    }

    /**
     * Returns the raw parsed value: 0 when KeyValue was null and Integer.MAX_VALUE when it was not
     * a primitive.
     */
    public int getKeyValue() {
        return mKeyValue;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public Amount getPriceCurrent() {
        return priceCurrent;
    }

    public Amount getPriceUnit() {
        return priceUnit;
    }

    public String getTypeOfUse() {
        return typeOfUse;
    }

    /**
     * Returns the internal list itself, or null when Fields was null, so changes to the list
     * change this profile.
     */
    public List<Field> getFields() {
        return mFields;
    }

    // ContentReferences
    @Override
    public boolean isHasBlogs() {
        // The is-getters implement IMenuContentReferences and only report the flags set during
        // parsing. Each is false when ContentReferences or its entry was null, was not "true", or
        // failed to parse.
        return hasBlogs;
    }

    @Override
    public boolean isHasDecoIdeas() {
        return hasDecoIdeas;
    }

    @Override
    public boolean isHasGardenIdeas() {
        return hasGardenIdeas;
    }

    @Override
    public boolean isHasGardenPractice() {
        return hasGardenPractice;
    }

    @Override
    public boolean isHasPlantCareInstructions() {
        return hasPlantCareInstructions;
    }

    @Override
    public boolean isHasPlantPartners() {
        return hasPlantPartners;
    }

    @Override
    public boolean isHasPlantDoctorReports() {
        return hasPlantDoctorReports;
    }

    @Override
    public boolean isHasPlants() {
        return hasPlants;
    }

    @Override
    public boolean isHasProducts() {
        return hasProducts;
    }

    @Override
    public boolean isHasProjects() {
        return hasProjects;
    }

    @Override
    public boolean isHasPromotions() {
        return hasPromotions;
    }

    @Override
    public boolean isHasRecipes() {
        return hasRecipes;
    }

    @Override
    public boolean isHasSeasonalTipps() {
        return hasSeasonalTipps;
    }

    @Override
    public boolean isHasSimilarPlants() {
        return hasSimilarPlants;
    }

    @Override
    public boolean isHasVideos() {
        return hasVideos;
    }
}
