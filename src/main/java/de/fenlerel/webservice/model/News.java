/*
 * Adds a body to a news item. NewsItem's constructor parses the shared fields first, then Body is
 * read from the same SOAP node; it stays null when absent and becomes empty when it is not a
 * primitive.
 */
package de.fenlerel.webservice.model;

import java.io.IOException;
import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class News extends NewsItem implements Serializable {

    private static final long serialVersionUID = -2792558068264918474L;
    private String body = null;

    public News(SoapObject item) throws IOException {
        super(item);
        this.parseSoapObject(item);
    }

    private void parseSoapObject(SoapObject item) throws IOException {
        try {
            SoapPrimitive value = (SoapPrimitive) item.getProperty("Body");
            if (value != null)
                this.body = value.toString();
        } catch (ClassCastException e2) {
            this.body = "";
        }
    }

    public String getBody() {
        return body;
    }

}
