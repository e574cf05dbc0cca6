/*
 * Checked exception carrying no data beyond what Exception provides.
 */
package de.fenlerel.webservice.model;

public class NoResult extends Exception {
    private static final long serialVersionUID = -5561470864202374321L;

}
