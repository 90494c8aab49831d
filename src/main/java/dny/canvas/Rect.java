/*
 * Holds an integer rectangle by corner and size, so its right edge is left plus width and its
 * bottom is top plus height.
 */
package dny.canvas;

/**
 * An axis-aligned rectangle in pixels: its top-left corner and its size.
 */
public class Rect {
    public final int left, top, width, height;

    public Rect(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }
}
