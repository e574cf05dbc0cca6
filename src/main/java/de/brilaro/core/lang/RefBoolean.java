package de.brilaro.core.lang;

/**
 * A mutable boolean, used as an out parameter.
 */
public class RefBoolean {
    private boolean value;

    public boolean get() {
        return value;
    }

    public void set(boolean value) {
        this.value = value;
    }
}
