// Stand-in for the Supportiety ticket server client (which cannot be had): works on a Server folder.
package de.brilaro.supportiety.client;

import de.brilaro.supportiety.client.model.TicketFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Supportiety ticket client (its server cannot be had). It lists, attaches and
 * downloads a ticket's files in the local folder of a stand-in {@link Server}. A session is needed
 * but not checked further.
 */
public class Supportiety {

    /**
     * The ticket's files and folders in name order, each folder followed by its entries; each
     * name is the last part of the path below the ticket. An unknown ticket has no files.
     */
    public List<TicketFile> getTicketFiles(Server server, String session, long ticketId) {
        checkSession(session);
        List<TicketFile> out = new ArrayList<>();
        list(server.getTicketDir(ticketId), "", out);
        return out;
    }

    private void list(File dir, String prefix, List<TicketFile> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File f : files) {
            out.add(toTicketFile(f, prefix + f.getName()));
            if (f.isDirectory()) {
                list(f, prefix + f.getName() + "/", out);
            }
        }
    }

    private TicketFile toTicketFile(File f, String path) {
        TicketFile tf = new TicketFile();
        tf.setName(f.getName());
        tf.setPath("/" + path);
        tf.setFolder(f.isDirectory());
        tf.setSize(f.isDirectory() ? 0 : f.length());
        tf.setLastMod(f.lastModified());
        return tf;
    }

    /**
     * Stores the stream's content as the ticket's file at path (replacing one there), creating the
     * ticket's folders as needed, and returns the stored file's record.
     */
    public TicketFile attachFile(Server server, String session, long ticketId, String path, InputStream in) throws IOException {
        checkSession(session);
        File f = resolve(server, ticketId, path);
        f.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(f)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
        }
        return toTicketFile(f, path.substring(1));
    }

    /**
     * @throws FileNotFoundException if the ticket has no file at path
     */
    public InputStream downloadAttachment(Server server, String session, long ticketId, String path) throws IOException {
        checkSession(session);
        return new FileInputStream(resolve(server, ticketId, path));
    }

    private File resolve(Server server, long ticketId, String path) throws IOException {
        if (!path.startsWith("/") || path.contains("..")) {
            throw new IOException("bad attachment path " + path);
        }
        return new File(server.getTicketDir(ticketId), path.substring(1));
    }

    private void checkSession(String session) {
        if (session == null) {
            throw new IllegalStateException("no session");
        }
    }
}
