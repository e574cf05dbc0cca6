package de.brilaro.jkvc;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * The fields of an {@link Entry} as read back from a {@link Session}.
 */
public class Result {

    private final Entry mEntry;

    public Result(Entry entry) {
        mEntry = entry;
    }

    /**
     * @return the field, or null when the entry has no such field
     */
    public Object getObject(String name) {
        return mEntry.get(name);
    }

    /**
     * The field must have been stored as a long.
     */
    public long getLong(String name) {
        return (Long) mEntry.get(name);
    }

    /**
     * @return the bytes of a byte[] field as a stream, or null when the entry has no such field
     */
    public InputStream getBinaryStream(String name) {
        byte[] bytes = (byte[]) mEntry.get(name);
        return bytes == null ? null : new ByteArrayInputStream(bytes);
    }
}
