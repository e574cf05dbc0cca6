package de.brilaro.android.core.modules.activity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Network helpers for loading shared images. Both methods block, so call them off the main thread.
 */
public class Network {
    private static final int TIMEOUT_MS = 15000;

    /**
     * Opens the content of the URL, following redirects of the same protocol.
     */
    public static InputStream openURLInputStream(String url) throws IOException {
        URLConnection con = new URL(url).openConnection();
        con.setConnectTimeout(TIMEOUT_MS);
        con.setReadTimeout(TIMEOUT_MS);
        return con.getInputStream();
    }

    /**
     * Turns a shared Dropbox link into the link of the file itself: a short db.tt link is first
     * resolved to the dropbox.com link it redirects to, then the "dl" query parameter is set to 1,
     * e.g. "https://www.dropbox.com/s/abc/a.jpg?dl=0" gives "https://www.dropbox.com/s/abc/a.jpg?dl=1".
     * If the short link cannot be resolved, it is returned as it is.
     */
    public static String getDropboxDownloadLink(String link) {
        if (link.toLowerCase().startsWith("http://db.tt/") || link.toLowerCase().startsWith("https://db.tt/")) {
            try {
                HttpURLConnection con = (HttpURLConnection) new URL(link).openConnection();
                con.setInstanceFollowRedirects(false);
                con.setConnectTimeout(TIMEOUT_MS);
                con.setReadTimeout(TIMEOUT_MS);
                String location = con.getHeaderField("Location");
                con.disconnect();
                if (location == null) {
                    return link;
                }
                link = location;
            } catch (IOException e) {
                return link;
            }
        }
        if (link.indexOf("dropbox.com") == -1) {
            return link;
        }
        int q = link.indexOf('?');
        if (q == -1) {
            return link + "?dl=1";
        }
        String query = link.substring(q + 1).replaceAll("(^|&)dl=[^&]*", "");
        return link.substring(0, q) + "?" + (query.isEmpty() || query.startsWith("&") ? "dl=1" + query : "dl=1&" + query);
    }
}
