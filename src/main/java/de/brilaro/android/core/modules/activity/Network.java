package de.brilaro.android.core.modules.activity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network helpers of the activity modules; they block, so call them off the UI thread.
 */
public class Network {
    private static final int TIMEOUT_MS = 15000;

    /**
     * Opens the content of an http(s) url, following redirects.
     */
    public static InputStream openURLInputStream(String url) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setConnectTimeout(TIMEOUT_MS);
        con.setReadTimeout(TIMEOUT_MS);
        con.setInstanceFollowRedirects(true);
        if (con.getResponseCode() >= 400) {
            con.disconnect();
            throw new IOException("HTTP " + con.getResponseCode() + " for " + url);
        }
        return con.getInputStream();
    }

    /**
     * Turns a shared dropbox link (also a db.tt short link, resolved through its redirect) into the
     * link of the file itself, by asking for dl=1.
     *
     * @return the download link, the given link if a short link cannot be resolved
     */
    public static String getDropboxDownloadLink(String link) {
        String url = link;
        if (url.toLowerCase().matches("https?://db\\.tt/.*")) {
            try {
                HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
                con.setConnectTimeout(TIMEOUT_MS);
                con.setInstanceFollowRedirects(false);
                String location = con.getHeaderField("Location");
                con.disconnect();
                if (location == null) {
                    return link;
                }
                url = location;
            } catch (IOException e) {
                return link;
            }
        }
        url = url.replaceAll("([?&])dl=[^&]*&?", "$1").replaceAll("[?&]$", "");
        return url + (url.indexOf('?') == -1 ? "?" : "&") + "dl=1";
    }
}
