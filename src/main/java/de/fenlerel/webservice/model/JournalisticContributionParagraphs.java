/*
 * Parses a whole journalistic contribution from a SOAP node. It reads the ID, title and subtitle,
 * fifteen flags from a nested ContentReferences node, and an ordered list of paragraph objects
 * built from the Paragraphs node. Only parseSoapObject writes the fields, and it is called once
 * from the constructor. A null node leaves every flag false, id zero and title, subtitle and the
 * paragraph list null. The node is not passed to BaseItem, so the ID is parsed here.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Each isHas getter returns one flag read from the ContentReferences node, one getter per child
 * property name.
 */
public class JournalisticContributionParagraphs implements IMenuContentReferences {

    /**
     * Stays null unless a Paragraphs node is present. When it is present, this is a list in server
     * order, which may be empty.
     */
    private List<JournalisticContributionParagraph>
            journalisticContributionParagraphs = null;
    private long id;
    private String title = null;
    private String subtitle = null;

    /**
     * The flags default to false and keep that value whenever ContentReferences or the matching
     * child is absent. Because they are transient, Java serialization does not write them, so a
     * deserialized copy reads them all as false.
     */
    private transient boolean hasBlogs;
    private transient boolean hasDecoIdeas;
    private transient boolean hasGardenIdeas;
    private transient boolean hasGardenPractice;
    private transient boolean hasPlantCareInstructions;
    private transient boolean hasPlantPartners;
    private transient boolean hasPlantdoctorReports;
    private transient boolean hasPlants;
    private transient boolean hasProducts;
    private transient boolean hasProjects;
    private transient boolean hasPromotions;
    private transient boolean hasRecipes;
    private transient boolean hasSeasonalTipps;
    private transient boolean hasSimilarPlants;
    private transient boolean hasVideos;

    public JournalisticContributionParagraphs(SoapObject item) throws
            IOException {
        this.parseSoapObject(item);
    }

    private void parseSoapObject(SoapObject item) throws IOException {

        // Returning here keeps every default rather than failing on the first getProperty call.
        if (item == null)
            return;

        // This nested node groups the fifteen flags. If it is missing, every flag stays false and
        // parsing goes on to the ID, title and paragraphs.
        SoapObject childItem = (SoapObject) item
                .getProperty("ContentReferences");
        if (childItem != null) {
            // Each flag block catches any Exception, not only ClassCastException. A failure on one
            // name forces only that flag to false, and the following blocks still run.
            try {
                // Boolean.parseBoolean gives true only for "true" in any letter case, so "True"
                // sets the flag while "1" leaves it false.
                SoapPrimitive value = (SoapPrimitive) childItem
                        .getProperty("HasBlogs");
                if (value != null)
                    this.hasBlogs = Boolean.parseBoolean(value.toString());
            } catch (Exception e2) {
                this.hasBlogs = false;
            }
            try {
                SoapPrimitive value = (SoapPrimitive) childItem
                        .getProperty("HasDecoIdeas");
                if (value != null)
                    this.hasDecoIdeas = Boolean.parseBoolean(value.toString());
            } catch (Exception e2) {
                this.hasDecoIdeas = false;
            }
            try {
                SoapPrimitive value = (SoapPrimitive) childItem
                        .getProperty("HasGardenIdeas");
                if (value != null)
                    this.hasGardenIdeas = Boolean.parseBoolean(value.toString());
            } catch (Exception e2) {
                this.hasGardenIdeas = false;
            }
            try {
                SoapPrimitive value = (SoapPrimitive) childItem
                        .getProperty("HasGardenPractice");
                if (value != null)
                    this.hasGardenPractice = Boolean.parseBoolean(value
                            .toString());
            } catch (Exception e2) {
                this.hasGardenPractice = false;
            }
            try {
                SoapPrimitive value = (SoapPrimitive) childItem
                        .getProperty("HasPlantCareInstructions");
                if (value != null)
                    this.hasPlantCareInstructions = Boolean.parseBoolean(value
                            .toString());
            } catch (Exception e2) {
                this.hasPlantCareInstructions = false;
            }
            try {
                SoapPrimitive value = (SoapPrimitive) childItem
                        .getProperty("HasPlantPartners");
                if (value != null)
                    this.hasPlantPartners = Boolean.parseBoolean(value.toString());
            } catch (Exception e2) {
                this.hasPlantPartners = false;
            }
            try {
                SoapPrimitive value = (SoapPrimitive) childItem
                        .getProperty("HasPlantdoctorReports");
                if (value != null)
                    this.hasPlantdoctorReports = Boolean.parseBoolean(value
                            .toString());
            } catch (Exception e2) {
                this.hasPlantdoctorReports = false;
            }
            try {
                SoapPrimitive value = (SoapPrimitive) childItem
                        .getProperty("HasPlants");
                if (value != null)
                    this.hasPlants = Boolean.parseBoolean(value.toString());
            } catch (Exception e2) {
                this.hasPlants = false;
            }
            try {
                SoapPrimitive value = (SoapPrimitive) childItem
                        .getProperty("HasProducts");
                if (value != null)
                    this.hasProducts = Boolean.parseBoolean(value.toString());
            } catch (Exception e2) {
                this.hasProducts = false;
            }
            try {
                SoapPrimitive value = (SoapPrimitive) childItem
                        .getProperty("HasProjects");
                if (value != null)
                    this.hasProjects = Boolean.parseBoolean(value.toString());
            } catch (Exception e2) {
                this.hasProjects = false;
            }
            try {
                SoapPrimitive value = (SoapPrimitive) childItem
                        .getProperty("HasPromotions");
                if (value != null)
                    this.hasPromotions = Boolean.parseBoolean(value.toString());
            } catch (Exception e2) {
                this.hasPromotions = false;
            }
            try {
                SoapPrimitive value = (SoapPrimitive) childItem
                        .getProperty("HasRecipes");
                if (value != null)
                    this.hasRecipes = Boolean.parseBoolean(value.toString());
            } catch (Exception e2) {
                this.hasRecipes = false;
            }
            try {
                SoapPrimitive value = (SoapPrimitive) childItem
                        .getProperty("HasSeasonalTipps");
                if (value != null)
                    this.hasSeasonalTipps = Boolean.parseBoolean(value.toString());
            } catch (Exception e2) {
                this.hasSeasonalTipps = false;
            }
            try {
                SoapPrimitive value = (SoapPrimitive) childItem
                        .getProperty("HasSimilarPlants");
                if (value != null)
                    this.hasSimilarPlants = Boolean.parseBoolean(value
                            .toString());
            } catch (Exception e2) {
                this.hasSimilarPlants = false;
            }
            try {
                SoapPrimitive value = (SoapPrimitive) childItem
                        .getProperty("HasVideos");
                if (value != null)
                    this.hasVideos = Boolean.parseBoolean(value.toString());
            } catch (Exception e2) {
                this.hasVideos = false;
            }

        }

        // The top-level fields catch only ClassCastException. A non-primitive ID gives 0, "4711"
        // gives 4711, and text that Long.parseLong rejects throws NumberFormatException out of the
        // constructor.
        try {
            SoapPrimitive value = (SoapPrimitive) item.getProperty("ID");
            if (value != null) this.id = Long.parseLong(value.toString());
        } catch (ClassCastException e2) {
            this.id = 0;
        }

        try {
            SoapPrimitive value = (SoapPrimitive) item.getProperty("Title");
            if (value != null)
                this.title = value.toString();
        } catch (ClassCastException e2) {
            this.title = "";
        }

        try {
            SoapPrimitive value = (SoapPrimitive) item.getProperty("SubTitle");
            if (value != null)
                this.subtitle = value.toString();
        } catch (ClassCastException e2) {
            this.subtitle = "";
        }

        // Each child of this node, taken by index, is one paragraph node.
        SoapObject paragraphs = (SoapObject) item.getProperty("Paragraphs");
        if (paragraphs != null) {
            // The list is created only here, so a caller can tell a missing Paragraphs node (null)
            // from a node with no children (an empty list).
            this.journalisticContributionParagraphs = new ArrayList
                    <JournalisticContributionParagraph>();
            // Children are added in index order, so the list follows the server's order. Null
            // children are skipped, so three children with one null give a list of size 2.
            for (int i = 0; i < paragraphs.getPropertyCount(); i++) {
                SoapObject paragraph = (SoapObject) paragraphs.getProperty(i);
                if (paragraph != null) {
                    // Each paragraph parses itself, BaseItem part included, in its own
                    // constructor. An exception thrown there ends this whole constructor.
                    this.journalisticContributionParagraphs.add(new JournalisticContributionParagraph(paragraph));
                }
            }
        }


    }

    public List<JournalisticContributionParagraph>
    getJournalisticContributionParagraphs() {
        // Returns the internal list itself, so changes a caller makes are seen by later calls.
        return this.journalisticContributionParagraphs;
    }

    /**
     * Returns 0 when there was no node, no ID property or a non-primitive ID.
     */
    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isHasBlogs() {
        return hasBlogs;
    }

    public boolean isHasDecoIdeas() {
        return hasDecoIdeas;
    }

    public boolean isHasGardenIdeas() {
        return hasGardenIdeas;
    }

    public boolean isHasGardenPractice() {
        return hasGardenPractice;
    }

    public boolean isHasPlantCareInstructions() {
        return hasPlantCareInstructions;
    }

    public boolean isHasPlantPartners() {
        return hasPlantPartners;
    }

    /**
     * Reads the field spelled hasPlantdoctorReports; the getter spells it with a capital D.
     */
    public boolean isHasPlantDoctorReports() {
        return hasPlantdoctorReports;
    }

    public boolean isHasPlants() {
        return hasPlants;
    }

    public boolean isHasProducts() {
        return hasProducts;
    }

    public boolean isHasProjects() {
        return hasProjects;
    }

    public boolean isHasPromotions() {
        return hasPromotions;
    }

    public boolean isHasRecipes() {
        return hasRecipes;
    }

    public boolean isHasSeasonalTipps() {
        return hasSeasonalTipps;
    }

    public boolean isHasSimilarPlants() {
        return hasSimilarPlants;
    }

    public boolean isHasVideos() {
        return hasVideos;
    }

}
