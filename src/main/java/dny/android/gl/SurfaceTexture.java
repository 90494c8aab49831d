/*
 * An external texture that owns an Android SurfaceTexture built on the same GL texture name.
 */
package dny.android.gl;

public class SurfaceTexture extends Texture {
    public final android.graphics.SurfaceTexture surfaceTexture;

    SurfaceTexture(int id, boolean alpha) {
        super(id, alpha);
        surfaceTexture = new android.graphics.SurfaceTexture(id);
    }
}
