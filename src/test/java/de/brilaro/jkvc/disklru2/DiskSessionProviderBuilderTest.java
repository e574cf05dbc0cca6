/*
 * Tests a disk-backed session store. register builds a provider for a folder and capacity under
 * the name test and opens a session on it through SessionManager. The first test stores an entry,
 * closes, registers again on the same folder and reads every value back; the second overfills the
 * capacity and checks that the oldest entry is gone.
 */
package de.brilaro.jkvc.disklru2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import de.brilaro.jkvc.Entry;
import de.brilaro.jkvc.Result;
import de.brilaro.jkvc.Session;
import de.brilaro.jkvc.SessionManager;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DiskSessionProviderBuilderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Registering again under the same name is how the reopen gets a session on the folder's
     * stored data.
     */
    private Session register(File dir, long capacity) {
        new DiskSessionProviderBuilder().setDirectory(dir).setCapacity(capacity).register("test");
        return SessionManager.createSession("test");
    }

    @Test
    public void entriesSurviveNewRegistrationOnSameFolder() throws Exception {
        File dir = tmp.newFolder();
        Session session = register(dir, 1024 * 1024);
        Entry entry = new Entry();
        entry.setObject("object", "answer");
        entry.setLong("long", 42L);
        entry.setObject("bout", new byte[] {1, 2, 3});
        // Webservice keys are a hash code plus a locale suffix, e.g. "-42_deDE"
        session.put("-42_deDE", entry);
        session.put("gone", entry);
        // Removed before close, so the reopened store must not return it.
        session.remove("gone");
        session.close();

        session = register(dir, 1024 * 1024);
        Result result = session.get("-42_deDE");
        assertNotNull(result);
        assertEquals("answer", result.getObject("object"));
        assertEquals(42L, result.getLong("long"));
        byte[] bytes = new byte[4];
        // Three bytes were stored, so read fills three of the four slots and returns 3; the last
        // slot stays 0.
        assertEquals(3, result.getBinaryStream("bout").read(bytes));
        assertArrayEquals(new byte[] {1, 2, 3, 0}, bytes);
        assertNull(result.getObject("missing"));
        assertNull(session.get("gone"));
        session.close();
    }

    @Test
    public void dropsLeastRecentlyUsedBeyondCapacity() {
        Session session = register(tmp.getRoot(), 3000);
        for (String key : new String[] {"first", "second", "third"}) {
            Entry entry = new Entry();
            // Three payloads of 1200 bytes total 3600, above the capacity of 3000; first is the
            // least recently used.
            entry.setObject("bout", new byte[1200]);
            session.put(key, entry);
        }
        session.flush();

        assertNull(session.get("first"));
        assertNotNull(session.get("third"));
        session.close();
    }
}
