/*
 * Replaces GLES20 under Robolectric so that tests can see what GL calls did. Each uniform or
 * attribute name gets a 1-based location from its place in one shared list, and setters map the
 * location back to the name. glDrawArrays snapshots the current uniforms, bound textures, blend
 * factors and the four corners of the two attribute buffers into a Draw. Every method locks the
 * class, and tests read the public fields directly or lock the class themselves.
 */
package dny.android.gl;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Records the GLES20 state that draws depend on: uniforms by name, textures bound per unit, the
 * blend function, the clear colour and the quads drawn. Guarded by the class.
 */
@Implements(GLES20.class)
public class RecordingGLES20 extends ShadowGLES20 {
    /** What one glDrawArrays drew with. */
    public static class Draw {
        /**
         * Eight floats hold four 2D corners; glDrawArrays fills them after the field initialisers
         * below have copied the state.
         */
        public final float[] vertices = new float[8];
        public final float[] textureCoords = new float[8];
        /**
         * The maps are copied when a Draw is made, so later glUniform or glBindTexture calls do
         * not change a recorded draw; each setter stores a new array, so a shared array is never
         * changed afterwards either.
         */
        public final Map<String, float[]> uniforms = new HashMap<>(RecordingGLES20.uniforms);
        public final Map<Integer, Integer> boundTextures = new HashMap<>(RecordingGLES20.boundTextures);
        public final int blendSource = RecordingGLES20.blendSource;
        public final int blendDestination = RecordingGLES20.blendDestination;
    }

    /**
     * reset leaves this list as it is, so a name keeps its location across tests in the same run.
     */
    private static final List<String> names = new ArrayList<>();
    /**
     * Stores the buffer itself, not a copy, so a draw reads whatever the buffer holds when
     * glDrawArrays runs.
     */
    private static final Map<Integer, FloatBuffer> attributes = new HashMap<>();
    private static final Map<String, float[]> uniforms = new HashMap<>();
    private static final Map<Integer, Integer> boundTextures = new HashMap<>();
    /** The last min filter set on each texture id. */
    public static final Map<Integer, Integer> minFilters = new HashMap<>();
    private static int activeTexture;
    private static int blendSource;
    private static int blendDestination;
    /**
     * The threads that looked up a location, set a viewport or cleared, which lets a test check
     * that GL work came from one thread.
     */
    public static final Set<Thread> threads = new HashSet<>();
    public static float[] clearColor;
    public static int clears;
    public static int viewportWidth;
    public static int viewportHeight;
    /** The first draws recorded; the run of the wallpaper draws far more than a test reads. */
    public static final List<Draw> draws = new ArrayList<>();

    /**
     * Uniforms, attributes, bound textures, blend factors, viewport and clear colour are left as
     * they were.
     */
    public static synchronized void reset() {
        threads.clear();
        clears = 0;
        draws.clear();
        minFilters.clear();
    }

    private static int location(String name) {
        threads.add(Thread.currentThread());
        if (!names.contains(name)) {
            names.add(name);
        }
        // Locations start at 1: the first name asked for, for example "vertexPosition", gets 1,
        // and setters subtract 1 to find it again.
        return names.indexOf(name) + 1;
    }

    @Implementation
    protected static synchronized int glGetUniformLocation(int program, String name) {
        return location(name);
    }

    @Implementation
    protected static synchronized int glGetAttribLocation(int program, String name) {
        return location(name);
    }

    @Implementation
    protected static synchronized void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, Buffer pointer) {
        // Any buffer other than a FloatBuffer throws ClassCastException here.
        attributes.put(index, (FloatBuffer) pointer);
    }

    @Implementation
    protected static synchronized void glUniform1i(int location, int x) {
        // A location this class never handed out, such as 0 or -1, makes names.get throw.
        uniforms.put(names.get(location - 1), new float[] {x});
    }

    @Implementation
    protected static synchronized void glUniform3f(int location, float x, float y, float z) {
        uniforms.put(names.get(location - 1), new float[] {x, y, z});
    }

    @Implementation
    protected static synchronized void glUniform4f(int location, float x, float y, float z, float w) {
        uniforms.put(names.get(location - 1), new float[] {x, y, z, w});
    }

    @Implementation
    protected static synchronized void glActiveTexture(int texture) {
        activeTexture = texture;
    }

    @Implementation
    protected static synchronized void glBindTexture(int target, int texture) {
        // Keyed by texture unit only; the target is ignored, so binding a 2D and an external
        // texture on the same unit keeps only the last.
        boundTextures.put(activeTexture, texture);
    }

    @Implementation
    protected static synchronized void glTexParameteri(int target, int name, int value) {
        if (name == GLES20.GL_TEXTURE_MIN_FILTER) {
            // Recorded under the texture bound to the active unit; with nothing bound there, the
            // key is null.
            minFilters.put(boundTextures.get(activeTexture), value);
        }
    }

    @Implementation
    protected static synchronized void glTexParameterf(int target, int name, float value) {
        // The value is cast to an int before it is recorded as a min filter.
        glTexParameteri(target, name, (int) value);
    }

    @Implementation
    protected static synchronized void glBlendFunc(int source, int destination) {
        blendSource = source;
        blendDestination = destination;
    }

    @Implementation
    protected static synchronized void glViewport(int x, int y, int width, int height) {
        threads.add(Thread.currentThread());
        viewportWidth = width;
        viewportHeight = height;
    }

    @Implementation
    protected static synchronized void glClearColor(float red, float green, float blue, float alpha) {
        clearColor = new float[] {red, green, blue, alpha};
    }

    @Implementation
    protected static synchronized void glClear(int mask) {
        threads.add(Thread.currentThread());
        clears++;
    }

    @Implementation
    protected static synchronized void glDrawArrays(int mode, int first, int count) {
        // The cap keeps a long wallpaper run from growing the list without bound; draws beyond it
        // are not recorded.
        if (draws.size() < 10000) {
            Draw draw = new Draw();
            // location also records the calling thread. The absolute get reads eight floats from
            // index 0 and ignores first and count, and it leaves the buffer's position unchanged.
            attributes.get(location("vertexPosition")).get(0, draw.vertices);
            attributes.get(location("texturePosition")).get(0, draw.textureCoords);
            draws.add(draw);
        }
    }
}
