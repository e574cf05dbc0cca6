/*
 * Describes one picture and turns it into image request URLs. The SOAP constructor stores the ID,
 * title, Similar flag and a base URL with a ClientID parameter appended; the no-argument
 * constructor sets a fixed base URL instead. The getBitmapUrl methods append height, width, a
 * stretch mode and an optional encoded Text parameter to that base.
 */
package de.fenlerel.webservice.model;

import android.net.Uri;

import java.io.IOException;
import java.io.Serializable;
import java.net.URLEncoder;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class MainPicture implements Serializable {

    private static final long serialVersionUID = -3959131620220809219L;

    private long id;
    private String bitmapUrl = null;
    private String title = null;
    private boolean similar = false;

    public MainPicture(SoapObject item) throws IOException {
        this.parseSoabObject(item);
    }

    /**
     * Leaves id 0 and title null, so isNoPic returns true for a picture built this way.
     */
    public MainPicture() {
        String clientId = "124";
        bitmapUrl =
                "http://www.gardenapp.example/Files/GetImage/?clientid=" + clientId;
    }

    private void parseSoabObject(SoapObject item) throws IOException {

        if (item == null)
            return;

        try {
            SoapPrimitive value = (SoapPrimitive) item.getProperty("ID");
            if (value != null) this.id = Long.valueOf(value.toString());
        } catch (ClassCastException e2) {
            // A non-primitive ID gets Long.MAX_VALUE rather than 0, so isNoPic returns false for
            // it.
            this.id = Long.MAX_VALUE;
        }

        try {
            SoapPrimitive value = (SoapPrimitive) item.getProperty("Title");
            if (value != null)
                this.title = value.toString();
        } catch (ClassCastException e2) {
            this.title = "";
        }

        try {
            SoapPrimitive value = (SoapPrimitive) item.getProperty("Similar");
            // Boolean.valueOf is true only for "true" in any letter case. When the value is not a
            // primitive, similar is set to true, not false.
            if (value != null)
                this.similar = Boolean.valueOf(value.toString());
        } catch (ClassCastException e2) {
            this.similar = true;
        }

        try {
            SoapPrimitive value = (SoapPrimitive) item.getProperty("Url");
            if (value != null) {
                Uri.Builder uri = Uri.parse(value.toString()).buildUpon();
                String clientId = "124";
                uri.appendQueryParameter("ClientID", clientId);
                this.bitmapUrl = uri.build().toString();
            }

        } catch (ClassCastException e2) {
            this.bitmapUrl = "";
        }

    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * text must not be null. An empty string adds nothing, and any other text is URL-encoded into
     * a Text parameter. For example, height 100, width 200 and "" give base +
     * "&Height=100&Width=200&Stretch=ProportionalSmallest".
     */
    public String getBitmapUrl(int height, int width, String text) {
        text =
                text.compareTo("") != 0 ? "&Text=" + URLEncoder.encode(text) : text;

        return bitmapUrl + "&Height=" + height + "&Width=" + width +
                "&Stretch=ProportionalSmallest" + text;
    }

    /**
     * Builds the same URL as getBitmapUrl except that the stretch mode is ProportionalBiggest.
     */
    public String getBitmapUrlBiggest(int height, int width, String text) {
        text =
                text.compareTo("") != 0 ? "&Text=" + URLEncoder.encode(text) : text;
        return bitmapUrl + "&Height=" + height + "&Width=" + width +
                "&Stretch=ProportionalBiggest" + text;
    }

    public String getBitmapUrl(int height, int width) {
        return getBitmapUrl(height, width, "");
    }

    public boolean isSimilar() {
        return similar;
    }

    public boolean isNoPic() {
        if (id == 0)
            return true;
        return false;
    }
}
