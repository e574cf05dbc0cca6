// Stand-in for the Supportiety ticket server (which cannot be had): a ticket server kept in a local folder.
package de.brilaro.supportiety.client;

import java.io.File;

/**
 * Stand-in for the Supportiety ticket server's connection (the real server cannot be had). This
 * replacement is a local folder: each ticket's files lie in the sub folder named by the ticket id.
 */
public class Server {
    private final File dir;

    public Server(File dir) {
        this.dir = dir;
    }

    File getTicketDir(long ticketId) {
        return new File(dir, Long.toString(ticketId));
    }
}
