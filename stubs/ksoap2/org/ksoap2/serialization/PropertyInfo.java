// Stands in for ksoap2's org.ksoap2.serialization.PropertyInfo (no registry serves ksoap2): one named
// property of a SoapObject, written as a child element in its namespace.
package org.ksoap2.serialization;

public class PropertyInfo {

	public static final Class<?> STRING_CLASS = String.class;

	String namespace;
	String name;
	Object type;
	Object value;

	public PropertyInfo() {
	}

	PropertyInfo(String namespace, String name, Object value) {
		this.namespace = namespace;
		this.name = name;
		this.value = value;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public void setType(Object type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
