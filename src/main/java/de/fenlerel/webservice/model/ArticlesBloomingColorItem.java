/*
 * Holds one blooming colour read from a SOAP object: an id, a name and four ARGB components. The
 * constructor sets every component to -1 before parsing, so any component that is missing or of
 * the wrong type stays at -1. hasColor checks for that case before getColor packs the components
 * into an Android colour int.
 */
package de.fenlerel.webservice.model;

import android.graphics.Color;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Model-Klasse für Farben-Items.
 *
 */
public class ArticlesBloomingColorItem implements Serializable {

    private int alpha;
    private int red;
    private int green;
    private int blue;
    /**
     * id stays 0 and name stays null when their properties come back null. On a wrong type, id
     * falls back to 0 and name to an empty string.
     */
    private long id;
    private String name;

    public ArticlesBloomingColorItem(final SoapObject soapObject) {
        // This reset has to run before parsing. A component absent from the response is never
        // assigned, so it keeps this -1 marker.
        this.alpha = -1;
        this.red = -1;
        this.blue = -1;
        this.green = -1;

        parseSoapObject(soapObject);
    }

    private void parseSoapObject(final SoapObject soapObject) {
        if(soapObject == null) {
            return;
        }

        try {
            final SoapPrimitive alphaSoapObject = (SoapPrimitive) soapObject.getProperty("A");
            if(alphaSoapObject != null) {
                // Integer.parseInt throws NumberFormatException for non-integer text, and this
                // catch does not handle it.
                alpha = Integer.parseInt(alphaSoapObject.toString());
            }
        }catch (ClassCastException e) {
            this.alpha = -1;
        }

        try {
            final SoapPrimitive redSoapObject = (SoapPrimitive) soapObject.getProperty("R");
            if(redSoapObject != null) {
                red = Integer.parseInt(redSoapObject.toString());
            }
        }catch (ClassCastException e) {
            this.red = -1;
        }

        try {
            final SoapPrimitive greenSoapObject = (SoapPrimitive) soapObject.getProperty("G");
            if(greenSoapObject != null) {
                green = Integer.parseInt(greenSoapObject.toString());
            }
        }catch (ClassCastException e) {
            this.green = -1;
        }

        try {
            final SoapPrimitive blueSoapObject = (SoapPrimitive) soapObject.getProperty("B");
            if(blueSoapObject != null) {
                blue = Integer.parseInt(blueSoapObject.toString());
            }
        }catch (ClassCastException e) {
            this.blue = -1;
        }

        try {
            SoapPrimitive idSoapObject = (SoapPrimitive) soapObject.getProperty("BloomingColorID");

            if(idSoapObject != null) {
                id = Long.parseLong(idSoapObject.toString());
            }
        } catch (ClassCastException e) {
            this.id = 0;
        }

        try {
            SoapPrimitive nameSoapObject = (SoapPrimitive) soapObject.getProperty("Name");
            if(nameSoapObject != null) {
                this.name = nameSoapObject.toString();
            }
        } catch (ClassCastException e) {
            this.name = "";
        }

    }

    /**
     * All four components must be non-negative. A single -1 means the colour is incomplete, and
     * the result is false.
     */
    public boolean hasColor() {
        return alpha > -1 && red > -1 && green > -1 && blue > -1;
    }

    public int getColor() {
        // Color.argb packs the components into one int, for example A=255, R=0, G=128, B=0 gives
        // 0xFF008000. Components are not range-checked, and a -1 would set unrelated bits, so
        // check hasColor first.
        return Color.argb(alpha, red, green, blue);
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
