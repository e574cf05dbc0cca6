/*
 * Builds a journalistic contribution summary from a SOAP response node. The BaseItem constructor
 * receives the node first, then title, subtitle and description are read from primitive properties
 * of the same node. Each field stays null when its property is absent and becomes an empty string
 * when the property is present but not a primitive.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class JournalisticContributionItem extends BaseItem implements Serializable {

    private static final long serialVersionUID = -2792558068264918474L;
    private String title = null;
    private String subtitle = null;
    private String description;

    public JournalisticContributionItem(SoapObject item) throws IOException {
        super(item);
        this.parseSoapObject(item);
    }

    /**
     * Each property is read in its own try block, so a malformed Title does not stop SubTitle or
     * Description from being parsed.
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
                    .getProperty("SubTitle");
            if (value != null)
                this.subtitle = value.toString();
        } catch (ClassCastException e2) {
            this.subtitle = "";
        }

        try {
            SoapPrimitive value = (SoapPrimitive) item
                    .getProperty("Description");
            if (value != null)
                this.description = value.toString();
        } catch (ClassCastException e2) {
            this.description = "";
        }

    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

}
