// Stands in for ksoap2's org.ksoap2.HeaderProperty (no registry serves ksoap2): one HTTP header, key and value.
package org.ksoap2;

public class HeaderProperty {

	private final String key;
	private final String value;

	public HeaderProperty(String key, String value) {
		this.key = key;
		this.value = value;
	}

	/** The header name as the connection reports it; null for the HTTP status line. */
	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
