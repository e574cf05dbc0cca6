/*
 * Keeps entries in a concurrent map owned by one object that is both provider and session, so
 * every session of the alias reads and writes the same map; flush and close have nothing to
 * persist.
 */
package de.brilaro.jkvc.mem;

import de.brilaro.jkvc.Entry;
import de.brilaro.jkvc.Result;
import de.brilaro.jkvc.Session;
import de.brilaro.jkvc.SessionManager;
import de.brilaro.jkvc.SessionProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registers a provider that keeps its entries in memory only, for the life of the process. Entries
 * are kept as given, not copied.
 */
public class MemSessionProviderBuilder {

    public void register(String alias) {
        SessionManager.register(alias, new MemSessionProvider());
    }

    private static class MemSessionProvider implements SessionProvider, Session {
        private final Map<String, Entry> mEntries = new ConcurrentHashMap<>();

        @Override
        public Session createSession() {
            // Handing out this one object means all sessions share state, and closing one leaves
            // the store usable.
            return this;
        }

        @Override
        public Result get(String key) {
            Entry entry = mEntries.get(key);
            // A ConcurrentHashMap never holds null values, so null here only means the key is
            // absent.
            return entry == null ? null : new Result(entry);
        }

        @Override
        public void put(String key, Entry entry) {
            mEntries.put(key, entry);
        }

        @Override
        public void remove(String key) {
            mEntries.remove(key);
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }

        @Override
        public void destroy() {
            // Runs when another provider takes over the alias; sessions obtained earlier keep
            // working on the now empty map.
            mEntries.clear();
        }
    }
}
