/*
 * Keeps a width and height fixed at construction, with no range check, so zero or negative values
 * stay as given.
 */
package de.brilaro.core.graphics;

/**
 * An immutable width and height in pixels.
 */
public class Dimension {
    private final int width;
    private final int height;

    public Dimension(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
