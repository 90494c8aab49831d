package dny.canvas;

/**
 * Immutable class.
 * Read {@link #COORDS_MATH} and {@link #COORDS_SCREEN}.
 */
public class Vector2d {

    public final float x, y;

    /**
     * <h2>Screen coordinates</h2>
     * <ul>
     * <li><code>(0, 0)</code> is top-left.</li>
     * <li>X increases from left to right.</li>
     * <li>Y increases from top to bottom.</li>
     * </ul>
     */
    public static final byte COORDS_SCREEN = 0x1;

    /**
     * <h2>Math coordinates</h2>
     * <ul>
     * <li><code>(0, 0)</code> is left-bottom.</li>
     * <li>X increases from left to right.</li>
     * <li>Y increases from bottom to top.</li>
     * </ul>
     */
    public static final byte COORDS_MATH = 0x0;

    public Vector2d(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vector2d(double x, double y) {
        this((float) x, (float) y);
    }

    /**
     * Negates y only, matching the opposite y directions of the two coordinate systems; the origin
     * is not moved.
     */
    public Vector2d flipVertical() {
        return new Vector2d(x, -y);
    }

    public Vector2d multiply(final float k) {
        return new Vector2d(x * k, y * k);
    }

    public Vector2d negate() {
        return new Vector2d(-x, -y);
    }

    /**
     * With no arguments the result is (0, 0).
     */
    public static Vector2d add(final Vector2d... coords) {
        float x = 0;
        float y = 0;

        for (final Vector2d v : coords) {
            x += v.x;
            y += v.y;
        }

        return new Vector2d(x, y);
    }

    public static Vector2d average(final Vector2d... coords) {
        // With no arguments 1f/0 is infinity, and both components come out NaN.
        return Vector2d.add(coords).multiply(1f / coords.length);
    }

    /**
     * <pre>
     *   a = (x1, y1)
     *   b = (x2, y2)
     *   z = x1 * y2 − y1 * x2
     * </pre>
     * 
     * Returns positive when rotation from <b>a</b> to <b>b</b> is
     * counter-clockwise, negative when clockwise.
     */
    public static double crossProduct(final Vector2d a, final Vector2d b) {
        // Computed in float, then widened to double.
        return a.x * b.y - a.y * b.x;
    }
}
