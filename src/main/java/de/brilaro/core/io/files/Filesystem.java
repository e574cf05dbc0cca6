package de.brilaro.core.io.files;

import java.io.File;

/**
 * Operations on the local file system.
 */
public class Filesystem {
    private static final Filesystem INSTANCE = new Filesystem();

    private Filesystem() {
    }

    public static Filesystem getInstance() {
        return INSTANCE;
    }

    /**
     * Deletes a file or an empty directory.
     *
     * @return true if nothing is left at that place
     */
    public boolean delete(File f) {
        return f.delete() || !f.exists();
    }

    /**
     * Deletes a directory with all its content, or a single file. Symbolic links are removed, not followed.
     *
     * @return true if nothing is left at that place
     */
    public boolean deleteRecursive(File f) {
        if (f.isDirectory() && !java.nio.file.Files.isSymbolicLink(f.toPath())) {
            File[] children = f.listFiles();
            if (children != null) {
                for (File c : children) {
                    deleteRecursive(c);
                }
            }
        }
        return delete(f);
    }
}
