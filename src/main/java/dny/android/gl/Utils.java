/*
 * Static GL ES 2.0 helpers. createProgram compiles and attaches both shaders through createShader,
 * links them, and makes the program current. setCoords2d writes a quad's corners into a shared
 * float buffer in triangle-strip order and rewinds it for the next draw.
 */
package dny.android.gl;

import android.opengl.GLES20;

import dny.canvas.Polygon2d;

import java.nio.Buffer;
import java.nio.FloatBuffer;

@SuppressWarnings("unused")
public class Utils {
    private Utils() {

    }

    /**
     * Throws when the shader can't be created or compiled, deleting a shader that failed to
     * compile first; on success the shader stays attached to the given program.
     */
    private static void createShader(int program, int type, String code) {
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            throw new RuntimeException("Can't create shader");
        }
        GLES20.glShaderSource(shader, code);
        GLES20.glCompileShader(shader);
        int[] glStatus = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, glStatus, 0);
        if (glStatus[0] != GLES20.GL_TRUE) {
            GLES20.glDeleteShader(shader);
            throw new RuntimeException("Shader compilation failed");
        }

        GLES20.glAttachShader(program, shader);
    }

    /**
     * Returned program was made current for OPENGL context; 0 is returned if linking fails.
     */
    public static int createProgram(String vertexShaderCode, String fragmentShaderCode) {
        // Throws when the program or either shader can't be created or compiled, but returns 0
        // when only linking fails, so callers see two different failure outcomes.
        int program = GLES20.glCreateProgram();
        if (program == 0) {
            throw new RuntimeException("Can't create program");
        }
        createShader(program, GLES20.GL_VERTEX_SHADER, vertexShaderCode);
        createShader(program, GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);
        GLES20.glLinkProgram(program);
        int[] glStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, glStatus, 0);
        if (glStatus[0] == GLES20.GL_FALSE) {
            GLES20.glDeleteProgram(program);
            return 0;
        }
        GLES20.glUseProgram(program);

        return program;
    }

    /**
     * Writes from the buffer's current position, and the buffers GlCanvas passes hold 8 floats, so
     * more than 8 coordinates overflow. rewind puts the position back to 0 so the next call
     * overwrites the same slots. Calling rewind through Buffer binds to the base method rather
     * than to the covariant FloatBuffer override that older runtimes lack.
     */
    public static void setCoords2d(int location, FloatBuffer buffer, float... coords) {
        buffer.put(coords);
        ((Buffer) buffer).rewind();
    }

    /**
     * The order is top-left, bottom-left, top-right, bottom-right. As a triangle strip this gives
     * the triangles TL-BL-TR and BL-TR-BR, which together cover the quad.
     */
    public static float[] polygonToArray(Polygon2d polygon) {
        return new float[]{
                polygon.topLeft.x, polygon.topLeft.y,
                polygon.bottomLeft.x, polygon.bottomLeft.y,
                polygon.topRight.x, polygon.topRight.y,
                polygon.bottomRight.x, polygon.bottomRight.y,
        };
    }

    public static void setCoords2d(int location, FloatBuffer buffer, Polygon2d polygon) {
        setCoords2d(
                location,
                buffer,
                polygonToArray(polygon)
        );
    }
}
