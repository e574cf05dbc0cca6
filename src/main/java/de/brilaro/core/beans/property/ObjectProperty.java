package de.brilaro.core.beans.property;

/**
 * A property holding one object; it can be shared, so every holder sees the current value.
 */
public class ObjectProperty<T> {
	private volatile T value;

	public ObjectProperty() {
	}

	public ObjectProperty(T value) {
		this.value = value;
	}

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
	}
}
