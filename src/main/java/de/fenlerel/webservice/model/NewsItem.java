/*
 * Parses a news entry from a SOAP node, after the BaseItem constructor has seen it. It reads the
 * title, description, link text, a leaflet download URL, a UseBody flag, and three optional IDs
 * for a leaflet, a journalistic contribution and a plant instruction; News builds on this and adds
 * a body. Every field is a reference type, so each one is null when its property is absent.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class NewsItem extends BaseItem implements Serializable {

    private static final long serialVersionUID = -2792558068264918474L;
    private String title = null;
    private String description = null;
    private String linkText = null;
    /**
     * Null when absent and false when not a primitive; otherwise it is true only for "true" in any
     * letter case.
     */
    private Boolean useBody = null;
    /**
     * The three IDs share one rule: null if absent, Long.MAX_VALUE if not a primitive, otherwise
     * the parsed number. A caller that unboxes a null ID gets a NullPointerException.
     */
    private Long leafletId = null;
    private Long journalisticsContributionId = null;
    private Long plantInstructionId = null;
    private String leafletDownloadUrl = null;

    public NewsItem(SoapObject item) throws IOException {
        super(item);
        this.parseSoapObject(item);
    }

    /**
     * Each property sits in its own try block, so one malformed value does not stop the rest. Only
     * ClassCastException is caught, so ID text that Long.parseLong rejects ends the constructor
     * with NumberFormatException.
     */
    private void parseSoapObject(SoapObject item) throws IOException {

        try {
            SoapPrimitive value = (SoapPrimitive) item.getProperty("Title");
            if (value != null)
                this.title = value.toString();
        } catch (ClassCastException e2) {
            this.title = "";
        }

        try {
            SoapPrimitive value = (SoapPrimitive) item
                    .getProperty("Description");
            if (value != null)
                this.description = value.toString();
        } catch (ClassCastException e2) {
            this.description = "";
        }
        try {
            SoapPrimitive value = (SoapPrimitive) item.getProperty("LinkText");
            if (value != null)
                this.linkText = value.toString();
        } catch (ClassCastException e2) {
            this.linkText = "";
        }
        try {
            SoapPrimitive value = (SoapPrimitive) item
                    .getProperty("LeafletDownloadUrl");
            if (value != null)
                this.leafletDownloadUrl = value.toString();
        } catch (ClassCastException e2) {
            this.leafletDownloadUrl = "";
        }
        try {
            SoapPrimitive value = (SoapPrimitive) item.getProperty("UseBody");
            if (value != null) this.useBody = Boolean.parseBoolean(value.toString());
        } catch (ClassCastException e2) {
            this.useBody = false;
        }
        try {
            SoapPrimitive value = (SoapPrimitive) item.getProperty("LeafletID");
            if (value != null)
                this.leafletId = Long.parseLong(value.toString());
        } catch (ClassCastException e2) {
            this.leafletId = Long.MAX_VALUE;
        }

        try {
            SoapPrimitive value = (SoapPrimitive) item
                    .getProperty("JournalisticsContributionID");
            if (value != null)
                this.journalisticsContributionId = Long.parseLong(value
                        .toString());
        } catch (ClassCastException e2) {
            this.journalisticsContributionId = Long.MAX_VALUE;
        }
        try {
            SoapPrimitive value = (SoapPrimitive) item
                    .getProperty("PlantInstructionID");
            if (value != null)
                this.plantInstructionId = Long.parseLong(value.toString());
        } catch (ClassCastException e2) {
            this.plantInstructionId = Long.MAX_VALUE;
        }
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLinkText() {
        return linkText;
    }

    public String getLeafletDownloadUrl() {
        return leafletDownloadUrl;
    }

    public Boolean getUseBody() {
        return useBody;
    }

    public Long getLeafletId() {
        return leafletId;
    }

    public Long getJournalisticsContributionId() {
        return journalisticsContributionId;
    }

    public Long getPlantInstructionId() {
        return plantInstructionId;
    }

    /**
     * Static accessor for the serialization constant, not tied to any instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
