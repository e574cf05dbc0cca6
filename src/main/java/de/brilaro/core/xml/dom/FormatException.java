package de.brilaro.core.xml.dom;

/**
 * Thrown when a value of the document does not have the expected format, e.g. an attribute that
 * is not a number.
 */
public class FormatException extends Exception {
	private static final long serialVersionUID = 1L;

	public FormatException(Throwable cause) {
		super(cause);
	}
}
