/*
 * Tests AbsJDBCFileSystem through NotesFS, a subclass whose entities are the rows of one H2 table.
 * setUp creates and fills the table over its own connection before building the file system, and
 * tearDown destroys the file system before dropping the table. NotesFS supplies the connection,
 * the list of ids, the existence check and one read-only object per row. The tests check listing
 * order, lookup by name and by URI, parent links, failure on an unknown URI, and that destroy
 * closes the connection once however often it is called.
 */
package de.brilaro.vfs;

import static de.brilaro.vfs.VFSTesting.*;
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** A flat VFS over one H2 in-memory table NOTE(ID, TEXT). */
public class AbsJDBCFileSystemTest {
    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive while no connection is open, so the
     * setup connection and the file system's connections share one database.
     */
    private static final String URL = "jdbc:h2:mem:vfsnotes;DB_CLOSE_DELAY=-1";
    /**
     * Stays open for the whole test and is closed last in tearDown.
     */
    private Connection setup;
    private NotesFS fs;

    static class NotesFS extends AbsJDBCFileSystem {
        /**
         * Counts onClose calls for the destroy test.
         */
        int closed;

        NotesFS() {
            super("notes");
        }

        @Override
        protected Connection createConnection() {
            try {
                return DriverManager.getConnection(URL);
            } catch (SQLException e) {
                // createConnection declares no checked exception, so SQLException is wrapped in
                // FileSystemException.
                throw new FileSystemException(e);
            }
        }

        @Override
        protected void onOpen(Connection c) {
        }

        @Override
        protected void onClose(Connection c) {
            closed++;
        }

        @Override
        protected void internalDestroy() {
        }

        @Override
        protected List<String> queryAllIds(Connection c) throws SQLException {
            List<String> ids = new ArrayList<>();
            // ORDER BY ID lists a before b, although b was inserted first.
            try (ResultSet rs = c.createStatement().executeQuery("SELECT ID FROM NOTE ORDER BY ID")) {
                while (rs.next()) {
                    ids.add(rs.getString(1));
                }
            }
            return ids;
        }

        @Override
        protected boolean entityExists(Connection c, String id) throws SQLException {
            // An id counts as present when its row has non-null text, so a row with null TEXT
            // would count as absent.
            return text(c, id) != null;
        }

        @Override
        protected VirtualDataObject populateVDO(Connection c, String id) throws SQLException {
            // The text is read once here; the Note keeps it and does not query again.
            final String text = text(c, id);
            if (text == null) {
                // An unknown id gives no object.
                return null;
            }
            class Note extends AbsDataObject implements OperationStreamRead {
                Note() {
                    // The URI joins this file system's UID with the row id.
                    super(NotesFS.this, VFSURI.create(getUID(), id), id, false);
                }

                @Override
                public InputStream readStream() {
                    // getBytes uses the platform default charset.
                    return new ByteArrayInputStream(text.getBytes());
                }
            }
            return new Note();
        }

        /**
         * Returns the TEXT of the row with this id, or null when no row matches.
         */
        private static String text(Connection c, String id) throws SQLException {
            try (PreparedStatement ps = c.prepareStatement("SELECT TEXT FROM NOTE WHERE ID = ?")) {
                ps.setString(1, id);
                try (ResultSet rs = ps.executeQuery()) {
                    return rs.next() ? rs.getString(1) : null;
                }
            }
        }

        @Override
        protected VDOJDBCRoot createRootVDO() {
            // Anonymous subclass with no overrides.
            return new VDOJDBCRoot(this) {
            };
        }
    }

    @Before
    public void setUp() throws SQLException {
        setup = DriverManager.getConnection(URL);
        // Created for each test, since tearDown drops it.
        setup.createStatement().execute("CREATE TABLE NOTE(ID VARCHAR PRIMARY KEY, TEXT VARCHAR)");
        try (PreparedStatement ps = setup.prepareStatement("INSERT INTO NOTE VALUES (?, ?)")) {
            // b is inserted before a, so the listing check shows that ids come back sorted.
            for (String[] row : new String[][] {{"b", "second"}, {"a", "first"}}) {
                ps.setString(1, row[0]);
                ps.setString(2, row[1]);
                ps.executeUpdate();
            }
        }
        fs = new NotesFS();
    }

    @After
    public void tearDown() throws Exception {
        // The file system is destroyed before the table is dropped.
        fs.destroy();
        setup.createStatement().execute("DROP TABLE NOTE");
        setup.close();
    }

    @Test
    public void listsAndReadsEntities() throws Exception {
        VirtualDataObject root = fs.getRoot();
        assertEquals(List.of("a", "b"), ids(root.getChildren()));
        assertEquals("first", read(root.getChild("a")));
        assertEquals("second", read(fs.wrap(new VFSURI("vfs://notes/b"))));
        assertTrue(root.hasChild("b"));
        assertNull(root.getChild("zz"));
        // The child's parent has the root's URI, while the root itself has no parent.
        assertEquals(root.getURI(), root.getChild("a").getParent().getURI());
        assertNull(root.getParent());
        try {
            fs.wrap(new VFSURI("vfs://notes/zz"));
            fail();
        } catch (FileSystemException expected) {
        }
    }

    @Test
    public void destroyClosesTheConnectionOnce() throws Exception {
        // Listing the root first puts the file system to use before it is destroyed.
        fs.getRoot().getChildren();
        fs.destroy();
        fs.destroy();
        assertTrue(fs.isDestroyed());
        // The second destroy closes nothing more: onClose ran once.
        assertEquals(1, fs.closed);
    }
}
