package de.brilaro.core.lang;

/**
 * A mutable int, used as an out parameter.
 */
public class RefInt {
    private int value;

    public int get() {
        return value;
    }

    public void set(int value) {
        this.value = value;
    }
}
