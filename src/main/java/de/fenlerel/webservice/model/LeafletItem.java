/*
 * Reads a leaflet's name, text and download URL from a SOAP node, after the BaseItem constructor
 * has processed the same node. An absent property leaves its field null, and a non-primitive one
 * gives an empty string.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class LeafletItem extends BaseItem implements Serializable {

    private static final long serialVersionUID = -2792558068264918474L;
    private String name = null;
    private String text = null;
    private String downloadUrl = null;

    public LeafletItem(SoapObject item) throws IOException {
        super(item);
        this.parseSoapObject(item);
    }

    /**
     * The three reads are independent, so a malformed Name does not stop Text or DownloadURL from
     * being parsed.
     */
    private void parseSoapObject(SoapObject item) throws IOException {
        try {
            SoapPrimitive value = (SoapPrimitive) item.getProperty("Name");
            if (value != null)
                this.name = value.toString();
        } catch (ClassCastException e2) {
            this.name = "";
        }
        try {
            SoapPrimitive value = (SoapPrimitive) item.getProperty("Text");
            if (value != null)
                this.text = value.toString();
        } catch (ClassCastException e2) {
            this.text = "";
        }
        try {
            // The property is named DownloadURL, in capitals, while the field and getter use
            // downloadUrl.
            SoapPrimitive value = (SoapPrimitive) item
                    .getProperty("DownloadURL");
            if (value != null)
                this.downloadUrl = value.toString();
        } catch (ClassCastException e2) {
            this.downloadUrl = "";
        }
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

}
