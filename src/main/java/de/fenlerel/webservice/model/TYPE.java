/*
 * Holds a single shared int constant, NO_PICTURE, set to -1.
 */
package de.fenlerel.webservice.model;

public interface TYPE {
    public static final int NO_PICTURE = -1;
}
