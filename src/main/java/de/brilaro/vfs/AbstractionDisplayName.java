package de.brilaro.vfs;

/**
 * A name for people, where the id is technical.
 */
public interface AbstractionDisplayName {

    String getDisplayName();
}
