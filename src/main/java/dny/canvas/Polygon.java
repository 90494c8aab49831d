/*
 * Holds four corner values of any type in final fields; arguments must be passed in the corner
 * order the fields list.
 */
package dny.canvas;

/**
 * Four corners, given in the order top-left, top-right, bottom-left, bottom-right.
 */
public class Polygon<T> {
    public final T topLeft, topRight, bottomLeft, bottomRight;

    public Polygon(T topLeft, T topRight, T bottomLeft, T bottomRight) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
    }
}
