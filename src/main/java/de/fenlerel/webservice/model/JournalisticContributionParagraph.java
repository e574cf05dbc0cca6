/*
 * Turns one paragraph node of a SOAP response into a formatting record of text, title, file text,
 * bold and italic flags and a position, after the BaseItem constructor has seen the same node. The
 * fields are boxed, so an absent property leaves null, which callers can tell apart from a parsed
 * false or zero.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class JournalisticContributionParagraph extends BaseItem {

    private static final long serialVersionUID = 5574634697333323085L;
    private Boolean bold = null;
    private String fileText = null;
    private Boolean italic = null;
    private Integer position = null;
    private String text = null;
    private String title = null;

    public JournalisticContributionParagraph(SoapObject item) throws IOException {
        super(item);
        this.parseSoapObject(item);
    }

    /**
     * Every property has its own try block, and a non-primitive value falls back to false, an
     * empty string or 0. Only ClassCastException is caught, so a Position whose text
     * Integer.parseInt rejects ends the constructor with NumberFormatException.
     */
    private void parseSoapObject(SoapObject item) throws IOException {

        try {
            // Boolean.parseBoolean gives true only for "true" in any letter case, so "TRUE" sets
            // bold and "1" or "yes" give false.
            SoapPrimitive value = (SoapPrimitive) item.getProperty("Bold");
            if (value != null)
                this.bold = Boolean.parseBoolean(value.toString());
        } catch (ClassCastException e2) {
            this.bold = false;
        }

        try {
            SoapPrimitive value = (SoapPrimitive) item.getProperty("FileText");
            if (value != null)
                this.fileText = value.toString();
        } catch (ClassCastException e2) {
            this.fileText = "";
        }

        try {
            SoapPrimitive value = (SoapPrimitive) item.getProperty("Title");
            if (value != null)
                this.title = value.toString();
        } catch (ClassCastException e2) {
            this.title = "";
        }

        try {
            SoapPrimitive value = (SoapPrimitive) item.getProperty("Italic");
            if (value != null) this.italic = Boolean.parseBoolean(value.toString());
        } catch (ClassCastException e2) {
            this.italic = false;
        }

        try {
            // For example, "3" becomes 3. The parent list keeps the server's order and does not
            // sort by this value.
            SoapPrimitive value = (SoapPrimitive) item.getProperty("Position");
            if (value != null)
                this.position = Integer.parseInt(value.toString());
        } catch (ClassCastException e2) {
            this.position = 0;
        }

        try {
            SoapPrimitive value = (SoapPrimitive) item.getProperty("Text");
            if (value != null)
                this.text = value.toString();
        } catch (ClassCastException e2) {
            this.text = "";
        }

    }

    public Boolean getBold() {
        return bold;
    }

    public String getFileText() {
        return fileText;
    }

    public Boolean getItalic() {
        return italic;
    }

    public Integer getPosition() {
        return position;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

}
