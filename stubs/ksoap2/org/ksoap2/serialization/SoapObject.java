// Stands in for ksoap2's org.ksoap2.serialization.SoapObject (no registry serves ksoap2): an element
// with child elements, kept as properties in document order and found by local name.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

	final String namespace;
	final String name;
	final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(PropertyInfo propertyInfo) {
		properties.add(propertyInfo);
		return this;
	}

	/** Adds a property without a namespace of its own; a SoapObject value is written in its own. */
	public SoapObject addProperty(String name, Object value) {
		return addProperty(new PropertyInfo(null, name, value));
	}

	/** The value of the first property with this name: null for a nil or an absent one. */
	public Object getProperty(String name) {
		for (PropertyInfo property : properties) {
			if (name.equals(property.name))
				return property.value;
		}
		return null;
	}

	public Object getProperty(int index) {
		return properties.get(index).value;
	}

	public int getPropertyCount() {
		return properties.size();
	}

	/** Name and properties, e.g. "GetNews{id=5; page=p{a=1; }; }"; the same tree gives the same text. */
	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(name).append('{');
		for (PropertyInfo property : properties)
			text.append(property.name).append('=').append(property.value).append("; ");
		return text.append('}').toString();
	}
}
