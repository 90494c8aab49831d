/*
 * Tests Vector2d arithmetic, Polygon2d orientation and centre, and the Canvas convenience
 * overloads of drawTexture. For the overloads, a RecordingCanvas captures what reaches the full
 * drawTexture.
 */
package dny.canvas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GeometryTest {
    private static void assertVector(float x, float y, Vector2d vector) {
        assertEquals(x, vector.x, 1e-6f);
        assertEquals(y, vector.y, 1e-6f);
    }

    @Test
    public void vectorArithmetic() {
        assertVector(4, -2, Vector2d.add(new Vector2d(1, 2), new Vector2d(3, -4)));
        // With no arguments the sum is the zero vector.
        assertVector(0, 0, Vector2d.add());
        assertVector(1, 2, Vector2d.average(new Vector2d(0, 0), new Vector2d(2, 4)));
        assertVector(-3, 6, new Vector2d(1, -2).multiply(-3));
        assertVector(-1, 2, new Vector2d(1, -2).negate());
        // Only y changes sign.
        assertVector(1, 2, new Vector2d(1, -2).flipVertical());
        // Positive from x towards y (counter-clockwise), negative the other way.
        assertEquals(1, Vector2d.crossProduct(new Vector2d(1, 0), new Vector2d(0, 1)), 0);
        assertEquals(-1, Vector2d.crossProduct(new Vector2d(0, 1), new Vector2d(1, 0)), 0);
    }

    @Test
    public void frontFaceDependsOnCoordinateSystem() {
        Polygon2d screen = Polygon2d.FULL_TEXTURE;
        // The same corners face the front with screen coordinates but not with math coordinates,
        // because the two y axes point opposite ways.
        assertTrue(screen.isFrontFace(Vector2d.COORDS_SCREEN));
        assertFalse(screen.isFrontFace(Vector2d.COORDS_MATH));
        assertTrue(screen.isFrontFace((byte) 7));

        // Left and right swapped: the quad is seen from behind.
        Polygon2d mirrored = new Polygon2d(screen.topRight, screen.topLeft, screen.bottomRight, screen.bottomLeft);
        assertFalse(mirrored.isFrontFace(Vector2d.COORDS_SCREEN));
        assertTrue(mirrored.isFrontFace(Vector2d.COORDS_MATH));
    }

    @Test
    public void centreIsTheCornersAverage() {
        Polygon2d quad = new Polygon2d(new Vector2d(0, 0), new Vector2d(4, 0), new Vector2d(0, 2), new Vector2d(8, 6));
        // The centre is the plain average of the four corners: x is (0 + 4 + 0 + 8) / 4 = 3 and y
        // is (0 + 0 + 2 + 6) / 4 = 2.
        assertVector(3, 2, quad.getCenter());
    }

    /**
     * clear does nothing, and drawTexture keeps its arguments, so tests see exactly what the
     * overloads pass on.
     */
    private static class RecordingCanvas extends Canvas {
        Polygon2d coords;
        TexturePatch patch;
        byte blend;
        boolean smooth;
        ColorFilter[] filters;

        @Override
        public void clear(float r, float g, float b) {
        }

        @Override
        public void drawTexture(Polygon2d source, TexturePatch texture, byte blend, boolean smooth, ColorFilter... colorFilters) {
            coords = source;
            patch = texture;
            this.blend = blend;
            this.smooth = smooth;
            filters = colorFilters;
        }
    }

    @Test
    public void canvasDrawsRectAsQuadWithWholeTexture() {
        RecordingCanvas canvas = new RecordingCanvas();
        ColorFilter[] filters = {new ColorFilter(ColorFilter.BLEND_ADD, 1, 0, 0, 1)};
        canvas.drawTexture(new Rect(10, 20, 30, 40), "tile", ColorFilter.BLEND_ADD, false, filters);

        // Rect(10, 20, 30, 40) becomes corners with right edge 10 + 30 = 40 and bottom edge 20 +
        // 40 = 60.
        assertVector(10, 20, canvas.coords.topLeft);
        assertVector(40, 20, canvas.coords.topRight);
        assertVector(10, 60, canvas.coords.bottomLeft);
        assertVector(40, 60, canvas.coords.bottomRight);
        assertEquals("tile", canvas.patch.textureName);
        assertNull(canvas.patch.alphaTextureName);
        // The shared FULL_TEXTURE instance is passed, not a copy.
        assertSame(Polygon2d.FULL_TEXTURE, canvas.patch.textureCoords);
        assertEquals(ColorFilter.BLEND_ADD, canvas.blend);
        assertFalse(canvas.smooth);
        // The filter array reaches drawTexture unchanged, as the same array.
        assertSame(filters, canvas.filters);
    }

    @Test
    public void canvasDrawsPolygonByNameMixedAndSmooth() {
        RecordingCanvas canvas = new RecordingCanvas();
        Polygon2d quad = new Polygon2d(new Vector2d(0, 0), new Vector2d(4, 0), new Vector2d(0, 2), new Vector2d(8, 6));
        canvas.drawTexture(quad, "tile");

        assertSame(quad, canvas.coords);
        assertEquals("tile", canvas.patch.textureName);
        assertSame(Polygon2d.FULL_TEXTURE, canvas.patch.textureCoords);
        // The name-only overload defaults to a mix blend, smoothing on and an empty filter array,
        // not null.
        assertEquals(ColorFilter.BLEND_MIX, canvas.blend);
        assertTrue(canvas.smooth);
        assertArrayEquals(new ColorFilter[0], canvas.filters);
    }
}
