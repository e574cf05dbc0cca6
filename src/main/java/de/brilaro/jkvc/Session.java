package de.brilaro.jkvc;

/**
 * A view on the entries of one provider, made by {@link SessionManager#createSession(String)}.
 * Writes are seen by every session of the same provider at once. Failures of the storage are
 * thrown unchecked.
 */
public interface Session {

    /**
     * @return the entry under the key, or null when there is none
     */
    public Result get(String key);

    /**
     * Stores the entry under the key, replacing an earlier one.
     */
    public void put(String key, Entry entry);

    public void remove(String key);

    /**
     * Makes the writes so far durable, as far as the provider keeps anything.
     */
    public void flush();

    /**
     * Flushes. A closed session must not be used again; the provider stays open.
     */
    public void close();
}
