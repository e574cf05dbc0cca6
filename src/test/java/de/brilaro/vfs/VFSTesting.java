/*
 * Static helpers shared by the VFS tests: they write and read a whole object's content as UTF-8
 * text through its stream abstractions, and list ids in sorted order so assertions do not depend
 * on listing order.
 */
package de.brilaro.vfs;

import de.brilaro.core.io.UtilIO;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Shared helpers of the VFS tests. */
public final class VFSTesting {
    private VFSTesting() {
    }

    public static void write(VirtualDataObject vdo, String text) throws Exception {
        // Try-with-resources closes the stream before write returns, so the content is complete
        // when a test reads it.
        try (OutputStream out = vdo.getAbstraction(OperationStreamWrite.class).writeStream()) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static String read(VirtualDataObject vdo) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (InputStream in = vdo.getAbstraction(OperationStreamRead.class).readStream()) {
            UtilIO.transfer(in, bos);
        }
        // The bytes are decoded as UTF-8, matching write.
        return bos.toString("UTF-8");
    }

    /** The sorted ids. */
    public static List<String> ids(List<VirtualDataObject> vdos) {
        List<String> ids = new ArrayList<>();
        for (VirtualDataObject v : vdos) {
            ids.add(v.getId());
        }
        // The ids are sorted in natural string order, so "a.txt" comes before "d".
        java.util.Collections.sort(ids);
        return ids;
    }
}
