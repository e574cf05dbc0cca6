package de.brilaro.core.text;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.InputSource;

public final class UtilText {
    private UtilText() {
    }

    /**
     * Splits at each separator and leaves out empty parts, e.g. "/a//b/" gives ["a", "b"] and "" gives [].
     */
    public static String[] split(String text, char separator) {
        List<String> parts = new ArrayList<String>();
        int start = 0;
        for (int i = 0, n = text.length(); i <= n; i++) {
            if (i == n || text.charAt(i) == separator) {
                if (i > start) {
                    parts.add(text.substring(start, i));
                }
                start = i + 1;
            }
        }
        return parts.toArray(new String[parts.size()]);
    }

    /**
     * Replaces every occurrence of a character.
     */
    public static String replaceAll(String text, char oldChar, char newChar) {
        return text.replace(oldChar, newChar);
    }

    /**
     * Removes the first occurrence of the character, e.g. ("/C:/x", ':') gives "/C/x".
     */
    public static String removeFirst(String text, char c) {
        int idx = text.indexOf(c);
        if (idx == -1) {
            return text;
        }
        return text.substring(0, idx) + text.substring(idx + 1);
    }

    /**
     * Makes the stream readable as UTF-8 text, whatever encoding the content itself claims. The source is not
     * buffered in memory; closing its reader closes the stream.
     */
    public static InputSource readUTF(InputStream in) {
        return new InputSource(new InputStreamReader(in, StandardCharsets.UTF_8));
    }
}
