/*
 * Quadrilateral of four 2D corners with helpers for facing and center; FULL_TEXTURE spans the unit
 * square used as the default texture coordinates.
 */
package dny.canvas;

public class Polygon2d extends Polygon<Vector2d> {

    /**
     * {@code vec(0, 0), vec(1, 0), vec(0, 1), vec(1, 1)}
     */
    public final static Polygon2d FULL_TEXTURE = new Polygon2d(new Vector2d(0, 0), new Vector2d(1, 0), new Vector2d(0, 1), new Vector2d(1, 1));

    public boolean isFrontFace(final byte coords) {
        // Takes the cross product of the diagonals top-left to bottom-right and bottom-left to
        // top-right. For FULL_TEXTURE that is (1,1)x(1,-1) = -2, which faces front in screen
        // coordinates but not in math coordinates; any other coords value counts as front.
        final Vector2d firstDiagonal = Vector2d.add(bottomRight, topLeft.negate());
        final Vector2d secondDiagonal = Vector2d.add(topRight, bottomLeft.negate());

        final double z = Vector2d.crossProduct(firstDiagonal, secondDiagonal);

        if (coords == Vector2d.COORDS_MATH) {
            return z > 0;
        } else if (coords == Vector2d.COORDS_SCREEN) {
            return z < 0;
        } else {
            return true;
        }
    }

    public Vector2d getCenter() {
        return Vector2d.average(topLeft, topRight, bottomLeft, bottomRight);
    }

    public Polygon2d(Vector2d topLeft, Vector2d topRight, Vector2d bottomLeft, Vector2d bottomRight) {
        super(topLeft, topRight, bottomLeft, bottomRight);
    }

}
