package de.brilaro.supportiety.client.model;

/**
 * A file or folder attached to a support ticket, as the ticket server lists it. The path is the
 * place within the ticket, starting with "/"; the name is its last part.
 */
public class TicketFile {
    private String name;
    private String path;
    private boolean folder;
    private long size;
    private long lastMod;

    public TicketFile() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isFolder() {
        return folder;
    }

    public void setFolder(boolean folder) {
        this.folder = folder;
    }

    /**
     * @return the size in bytes, 0 for folders and files not uploaded yet
     */
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * @return the last modification time in milliseconds since 1970, 0 if unknown
     */
    public long getLastMod() {
        return lastMod;
    }

    public void setLastMod(long lastMod) {
        this.lastMod = lastMod;
    }
}
