package de.brilaro.core.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class UtilFile {
    private UtilFile() {
    }

    /**
     * Reads the whole file and returns its CRC-32 checksum.
     */
    public static long getCRC32(File file) throws IOException {
        CRC32 crc = new CRC32();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[64 * 1024];
            int r;
            while ((r = in.read(buf)) != -1) {
                crc.update(buf, 0, r);
            }
        } finally {
            in.close();
        }
        return crc.getValue();
    }

    /**
     * Sums the uncompressed sizes the zip file declares for its entries (unknown sizes count 0).
     */
    public static long getZipTotalUncompressedSize(File file) throws IOException {
        ZipFile zip = new ZipFile(file);
        try {
            long total = 0;
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                total += Math.max(0, entries.nextElement().getSize());
            }
            return total;
        } finally {
            zip.close();
        }
    }

    /**
     * Creates the directory with all missing parents.
     *
     * @return true if the directory exists afterwards
     */
    public static boolean mkDirs(File dir) {
        return dir.mkdirs() || dir.isDirectory();
    }
}
