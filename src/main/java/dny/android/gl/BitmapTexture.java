/*
 * A texture uploaded from a bitmap, which keeps the pixel size of that bitmap as it was at upload.
 */
package dny.android.gl;

public class BitmapTexture extends Texture {
    public final int width;
    public final int height;

    BitmapTexture(int id, boolean alpha, int width, int height) {
        super(id, alpha);
        this.width = width;
        this.height = height;
    }
}
