/*
 * Base texture record: the GL texture name, plus the alpha flag that selects the mask units in
 * GlCanvas.
 */
package dny.android.gl;

@SuppressWarnings("WeakerAccess,unused")
public class Texture {
    final int id;
    final boolean alpha;
    Texture(int id, boolean alpha) {
        this.id = id;
        this.alpha = alpha;
    }
}
