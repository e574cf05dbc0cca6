// Stands in for ksoap2's org.ksoap2.serialization.SoapPrimitive (no registry serves ksoap2): an element
// that held text only; toString() gives the text as it stood, whitespace included.
package org.ksoap2.serialization;

public class SoapPrimitive {

	final String namespace;
	final String name;
	final String value;

	public SoapPrimitive(String namespace, String name, String value) {
		this.namespace = namespace;
		this.name = name;
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
