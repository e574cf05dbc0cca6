package de.brilaro.jkvc.disklru2;

import com.jakewharton.DiskLruCache;

import de.brilaro.jkvc.Entry;
import de.brilaro.jkvc.Result;
import de.brilaro.jkvc.Session;
import de.brilaro.jkvc.SessionManager;
import de.brilaro.jkvc.SessionProvider;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Registers a provider that keeps its entries in a directory, through a DiskLruCache. A provider
 * registered later on the same directory finds the entries of the earlier one (those flushed, see
 * {@link Session#flush()}). When the entries together grow beyond the capacity, the least recently
 * used ones are dropped.
 */
public class DiskSessionProviderBuilder {

    private static final long DEFAULT_CAPACITY = 16L * 1024 * 1024;

    private File mDirectory;
    private long mCapacity = DEFAULT_CAPACITY;

    public DiskSessionProviderBuilder setDirectory(File directory) {
        mDirectory = directory;
        return this;
    }

    /**
     * @param capacity the most bytes the entries take on disk; 16 MiB when not set
     */
    public DiskSessionProviderBuilder setCapacity(long capacity) {
        mCapacity = capacity;
        return this;
    }

    /**
     * Opens the directory (made if missing) and registers the provider under the alias.
     *
     * @throws UncheckedIOException when the directory cannot be opened
     */
    public void register(String alias) {
        try {
            SessionManager.register(alias, new DiskSessionProvider(DiskLruCache.open(mDirectory, 1, 1, mCapacity)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Each entry is one serialized {@link Entry} in the cache's single value, under the SHA-1 of its
     * key (the cache only takes keys of [a-z0-9_]).
     */
    private static class DiskSessionProvider implements SessionProvider, Session {
        private final DiskLruCache mCache;

        DiskSessionProvider(DiskLruCache cache) {
            mCache = cache;
        }

        @Override
        public Session createSession() {
            return this;
        }

        @Override
        public Result get(String key) {
            try (DiskLruCache.Snapshot snapshot = mCache.get(name(key))) {
                if (snapshot == null) {
                    return null;
                }
                ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(snapshot.getInputStream(0)));
                return new Result((Entry) in.readObject());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("cannot read entry " + key, e);
            }
        }

        /**
         * Synchronized, as the cache hands out no second editor for a key being written.
         */
        @Override
        public synchronized void put(String key, Entry entry) {
            DiskLruCache.Editor editor = null;
            try {
                editor = mCache.edit(name(key));
                try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(editor.newOutputStream(0)))) {
                    out.writeObject(entry);
                }
                editor.commit();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } finally {
                if (editor != null) {
                    editor.abortUnlessCommitted();
                }
            }
        }

        @Override
        public void remove(String key) {
            try {
                mCache.remove(name(key));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        @Override
        public void flush() {
            try {
                mCache.flush();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        @Override
        public void close() {
            flush();
        }

        @Override
        public void destroy() {
            try {
                mCache.close();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        private static String name(String key) {
            try {
                byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(key.getBytes(StandardCharsets.UTF_8));
                return String.format("%040x", new BigInteger(1, sha1));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
