/*
 * Tests GlCanvas against the RecordingGLES20 shadow. Each test sets up a 100 by 50 surface, draws
 * quads and reads the last recorded draw to check vertex and texture-coordinate order, texture
 * units, shader uniforms and blend factors.
 */
package dny.android.gl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import dny.canvas.ColorFilter;
import dny.canvas.Polygon2d;
import dny.canvas.TexturePatch;
import dny.canvas.Vector2d;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingGLES20.class)
public class GlCanvasTest {
    /**
     * Its corners span 10,5 to 30,25, wholly inside the 100 by 50 surface, so every draw of it
     * reaches glDrawArrays.
     */
    private static final Polygon2d QUAD = new Polygon2d(
            new Vector2d(10, 5), new Vector2d(30, 5), new Vector2d(10, 25), new Vector2d(30, 25));

    private final GlCanvas canvas = new GlCanvas(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        // reset clears draws and min filters, but the shadow's uniforms and bound textures are
        // static and carry over from earlier tests, so the asserts below rely on each draw setting
        // them again.
        RecordingGLES20.reset();
        // The same order the GL thread uses: created first, then the size.
        canvas.onSurfaceCreated();
        canvas.onSurfaceChanged(100, 50);
    }

    private static RecordingGLES20.Draw lastDraw() {
        return RecordingGLES20.draws.get(RecordingGLES20.draws.size() - 1);
    }

    @Test
    public void drawsBitmapWithAlphaMaskAndSurfaceTexture() {
        Bitmap bitmap = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
        canvas.createBitmapTexture("picture", bitmap);
        canvas.createAlphaBitmapTexture("mask", bitmap);
        canvas.drawTexture(QUAD, new TexturePatch("picture", "mask"), ColorFilter.BLEND_MIX, true);

        RecordingGLES20.Draw draw = lastDraw();
        // Corners come out as top-left, bottom-left, top-right, bottom-right, not in the
        // constructor's order, and the texture coordinates follow the same order over 0 to 1.
        assertArrayEquals(new float[] {10, 5, 10, 25, 30, 5, 30, 25}, draw.vertices, 0);
        assertArrayEquals(new float[] {0, 0, 0, 1, 1, 0, 1, 1}, draw.textureCoords, 0);
        // The picture is on unit 0, the alpha mask on unit 2 and, below, the surface texture on
        // unit 1.
        assertEquals(((BitmapTexture) canvas.getTexture("picture")).id, (int) draw.boundTextures.get(GLES20.GL_TEXTURE0));
        int maskId = ((BitmapTexture) canvas.getTexture("mask")).id;
        assertEquals(maskId, (int) draw.boundTextures.get(GLES20.GL_TEXTURE2));
        // The mask has no mipmaps, so a mipmap min filter would leave it incomplete.
        assertEquals((Integer) GLES20.GL_LINEAR, RecordingGLES20.minFilters.get(maskId));
        // Integer uniforms are stored by the shadow as one-element float arrays.
        assertArrayEquals(new float[] {1}, draw.uniforms.get("hasExternalAlpha"), 0);
        assertArrayEquals(new float[] {0}, draw.uniforms.get("isExternalAlphaSurface"), 0);
        assertArrayEquals(new float[] {0}, draw.uniforms.get("isSurface"), 0);
        // BLEND_MIX shows up as a destination factor of one minus source alpha, and BLEND_ADD
        // below as GL_ONE.
        assertEquals(GLES20.GL_ONE_MINUS_SRC_ALPHA, draw.blendDestination);

        SurfaceTexture surfaceTexture = canvas.createSurfaceTexture("camera");
        canvas.drawTexture(QUAD, new TexturePatch("camera"), ColorFilter.BLEND_ADD, false);

        draw = lastDraw();
        assertEquals(surfaceTexture.id, (int) draw.boundTextures.get(GLES20.GL_TEXTURE1));
        // The patch has no alpha texture, so the flag must be reset to 0 after the draw above set
        // it to 1.
        assertArrayEquals(new float[] {0}, draw.uniforms.get("hasExternalAlpha"), 0);
        assertArrayEquals(new float[] {1}, draw.uniforms.get("isSurface"), 0);
        assertEquals(GLES20.GL_ONE, draw.blendDestination);
    }

    @Test
    public void foldsColorFiltersOfEachBlendIntoMultiplyAndAdd() {
        canvas.createBitmapTexture("picture", Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888));
        canvas.drawTexture(QUAD, new TexturePatch("picture"), ColorFilter.BLEND_MULTIPLY, true,
                new ColorFilter(ColorFilter.BLEND_MIX, 1, 0, 0, 0.25f),
                new ColorFilter(ColorFilter.BLEND_ADD, 0, 0.5f, 0, 0.5f),
                new ColorFilter(ColorFilter.BLEND_MULTIPLY, 0.5f, 1, 1, 0.5f));

        RecordingGLES20.Draw draw = lastDraw();
        // The first three expected values match folding the filters in order from multiply (1,1,1)
        // and add (0,0,0). Mixing red at 0.25 scales both by 0.75 and adds 0.25 red, giving
        // (0.75,0.75,0.75) and (0.25,0,0). Adding half green gives add (0.25,0.25,0). Multiplying
        // by (0.5,1,1) then gives (0.375,0.75,0.75) and (0.125,0.25,0).
        assertArrayEquals(new float[] {0.375f, 0.75f, 0.75f, 0.5f}, draw.uniforms.get("u_MultiplyColor"), 1e-6f);
        assertArrayEquals(new float[] {0.125f, 0.25f, 0}, draw.uniforms.get("u_AddColor"), 1e-6f);
        // A multiply blend uses destination colour times source, plus zero.
        assertEquals(GLES20.GL_DST_COLOR, draw.blendSource);
        assertEquals(GLES20.GL_ZERO, draw.blendDestination);
    }

    @Test
    public void skipsQuadWhollyOffScreen() {
        canvas.createBitmapTexture("picture", Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888));
        // A quad whose left edge is at x 100 lies just past the right edge of a 100-wide surface
        // and is skipped; at x 99 it covers one column and is drawn.
        canvas.drawTexture(new Polygon2d(new Vector2d(100, 0), new Vector2d(120, 0), new Vector2d(100, 20),
                new Vector2d(120, 20)), "picture");
        assertEquals(0, RecordingGLES20.draws.size());
        canvas.drawTexture(new Polygon2d(new Vector2d(99, 0), new Vector2d(120, 0), new Vector2d(99, 20),
                new Vector2d(120, 20)), "picture");
        assertEquals(1, RecordingGLES20.draws.size());
    }
}
