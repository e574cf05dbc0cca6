package de.brilaro.jkvc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The process-wide registry of session providers, by alias.
 */
public class SessionManager {

    private static final Map<String, SessionProvider> sProviders = new ConcurrentHashMap<>();

    private SessionManager() {
    }

    public static boolean hasSessionProvider(String alias) {
        return sProviders.containsKey(alias);
    }

    /**
     * Registers the provider under the alias. A provider registered before under the same alias is
     * destroyed.
     */
    public static void register(String alias, SessionProvider provider) {
        SessionProvider old = sProviders.put(alias, provider);
        if (old != null && old != provider) {
            old.destroy();
        }
    }

    /**
     * @throws IllegalArgumentException when nothing is registered under the alias
     */
    public static Session createSession(String alias) {
        SessionProvider provider = sProviders.get(alias);
        if (provider == null) {
            throw new IllegalArgumentException("no session provider registered for " + alias);
        }
        return provider.createSession();
    }

    /**
     * Flushes every registered provider.
     */
    public static void flushAll() {
        for (SessionProvider provider : sProviders.values()) {
            provider.flush();
        }
    }
}
