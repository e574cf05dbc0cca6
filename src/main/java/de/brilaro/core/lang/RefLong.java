package de.brilaro.core.lang;

/**
 * A mutable long, e.g. an accumulator passed through recursive calls.
 */
public class RefLong {
    private long value;

    public long get() {
        return value;
    }

    public void set(long value) {
        this.value = value;
    }

    public void add(long delta) {
        value += delta;
    }

    public float floatValue() {
        return value;
    }
}
