/*
 * Drives the road wallpaper's engine through Android's callbacks in order and waits up to 30
 * seconds for every picture to load as a texture. It then records two seconds of drawing, shuts
 * the engine down and checks the textures, the single GL thread, the viewport, the clear colour,
 * the shape of every quad and that both mix and add blends occurred.
 */
package dny.android.wp.depth.road;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.opengl.GLES20;
import android.service.wallpaper.WallpaperService.Engine;

import dny.android.gl.BitmapTexture;
import dny.android.gl.GlCanvas;
import dny.android.gl.RecordingGLES20;
import dny.android.wp.depth.DepthWallpaperService;
import dny.wp.depth.Layer;
import dny.wp.depth.road.RoadDepthWallpaper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

/**
 * Starts the road wallpaper as Android would and lets its GL thread draw: the README's start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingGLES20.class)
public class WallpaperRunTest {
    private static final int WIDTH = 1080;
    private static final int HEIGHT = 1920;

    @Test
    public void engineDrawsTheRoadSceneOnItsGlThread() throws Exception {
        RecordingGLES20.reset();
        WallpaperService service = Robolectric.setupService(WallpaperService.class);
        Engine engine = service.onCreateEngine();
        // onCreate starts the GL thread, which draws only after the holder, the size and
        // visibility have all been given below.
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, WIDTH, HEIGHT);
        engine.onVisibilityChanged(true);

        Set<String> pictures = new TreeSet<>();
        // A TreeSet counts each picture name once even if several layers share it.
        for (Layer layer : new RoadDepthWallpaper().layers) {
            pictures.addAll(Arrays.asList(layer.pictures));
        }
        // The service keeps its canvas in a private field, read by reflection; it is null until
        // the service has made it.
        Field canvasField = DepthWallpaperService.class.getDeclaredField("canvas");
        canvasField.setAccessible(true);
        int loaded = 0;
        // Polls every 100 ms. If 30 seconds pass first, the loop ends with some pictures missing
        // and the asserts below name the first one missing.
        for (long end = System.currentTimeMillis() + 30000; loaded < pictures.size() && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            GlCanvas canvas = (GlCanvas) canvasField.get(service);
            loaded = 0;
            for (String picture : pictures) {
                if (canvas != null && canvas.getTexture(picture) != null) {
                    loaded++;
                }
            }
        }
        // Clearing under the class lock, which every shadow method holds, keeps the GL thread from
        // adding a draw mid-clear, and drops the draws made while loading.
        synchronized (RecordingGLES20.class) {
            RecordingGLES20.draws.clear();
        }
        Thread.sleep(2000);
        // Hide, destroy the surface and then destroy the engine: onSurfaceDestroyed waits for the
        // EGL surface to go and onDestroy joins the GL thread, so the recorded fields no longer
        // change.
        engine.onVisibilityChanged(false);
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        engine.onDestroy();
        System.out.println("Drew " + RecordingGLES20.clears + " frames at " + WIDTH + "x" + HEIGHT + "; loaded "
                + loaded + " of " + pictures.size() + " pictures");

        GlCanvas canvas = (GlCanvas) canvasField.get(service);
        for (String picture : pictures) {
            BitmapTexture texture = canvas.getTexture(picture);
            assertNotNull(picture, texture);
            assertEquals(64, texture.width);
            assertEquals(32, texture.height);
        }
        // Exactly one recording thread, and not the test thread, shows that every location lookup,
        // viewport and clear ran on the engine's GL thread.
        assertEquals(1, RecordingGLES20.threads.size());
        assertFalse(RecordingGLES20.threads.contains(Thread.currentThread()));
        assertEquals(WIDTH, RecordingGLES20.viewportWidth);
        assertEquals(HEIGHT, RecordingGLES20.viewportHeight);
        assertTrue(RecordingGLES20.clears > 0);
        assertArrayEquals(new float[] {0.25f, 0.375f, 0.375f, 1}, RecordingGLES20.clearColor, 0);
        boolean mixed = false;
        boolean added = false;
        for (RecordingGLES20.Draw draw : RecordingGLES20.draws) {
            // Corners are recorded top-left, bottom-left, top-right, bottom-right, so indices 1,
            // 3, 5 and 7 are y values: every quad spans the full 1920-pixel height. Index 4 minus
            // index 0 is its top width, 2 × 1920 = 3840, almost four times the 1080-pixel width.
            assertEquals(0, draw.vertices[1], 0);
            assertEquals(HEIGHT, draw.vertices[3], 0);
            assertEquals(0, draw.vertices[5], 0);
            assertEquals(HEIGHT, draw.vertices[7], 0);
            assertEquals(2 * HEIGHT, draw.vertices[4] - draw.vertices[0], 0);
            // The blend destination tells the blend mode apart, with mix and add mapped as in
            // GlCanvasTest.
            mixed |= draw.blendDestination == GLES20.GL_ONE_MINUS_SRC_ALPHA;
            added |= draw.blendDestination == GLES20.GL_ONE;
        }
        assertTrue(mixed);
        assertTrue(added);
    }
}
