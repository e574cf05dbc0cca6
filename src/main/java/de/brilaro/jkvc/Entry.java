package de.brilaro.jkvc;

import java.io.Serializable;
import java.util.HashMap;

/**
 * What is stored under one key: named fields, each a serializable object (a byte[] is read back
 * as a byte stream too, see {@link Result#getBinaryStream(String)}) or a long. A field set twice
 * keeps the last value.
 */
public class Entry implements Serializable {

    private static final long serialVersionUID = 1L;

    private final HashMap<String, Object> mFields = new HashMap<>();

    public void setObject(String name, Object value) {
        mFields.put(name, value);
    }

    public void setLong(String name, long value) {
        mFields.put(name, value);
    }

    Object get(String name) {
        return mFields.get(name);
    }
}
