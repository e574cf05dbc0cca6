package de.brilaro.jkvc;

/**
 * One storage, registered under an alias with {@link SessionManager#register(String, SessionProvider)}.
 */
public interface SessionProvider {

    public Session createSession();

    public void flush();

    /**
     * Releases the storage; called when another provider is registered under the same alias.
     */
    public void destroy();
}
