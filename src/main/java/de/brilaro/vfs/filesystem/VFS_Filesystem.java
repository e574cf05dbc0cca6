package de.brilaro.vfs.filesystem;

import de.brilaro.vfs.AbsLocalFileSystem;

/**
 * The whole local file system as one VFS: the URI path is the absolute path of the file, e.g.
 * vfs://filesystem/tmp/a.txt for /tmp/a.txt.
 */
public class VFS_Filesystem extends AbsLocalFileSystem {
    public static final String UID = "filesystem";

    private static final VFS_Filesystem INSTANCE = new VFS_Filesystem();

    private VFS_Filesystem() {
        super();
    }

    public static VFS_Filesystem getInstance() {
        return INSTANCE;
    }

    @Override
    public String getUID() {
        return UID;
    }
}
