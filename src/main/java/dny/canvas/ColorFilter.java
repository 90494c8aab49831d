/*
 * Immutable description of one color operation: a blend mode from the three BLEND constants, an
 * RGB color and a weight; DepthWallpaperService passes its fog and absorption mix factors as that
 * weight.
 */
package dny.canvas;

public final class ColorFilter {
    public static final byte BLEND_MIX = 0, BLEND_ADD = 1, BLEND_MULTIPLY = 2;

    public final byte blend;
    public final float red, green, blue;
    public final float alpha;

    public ColorFilter(final byte blend, final float red, final float green, final float blue,
            final float alpha) {
        this.blend = blend;

        this.red = red;
        this.green = green;
        this.blue = blue;

        this.alpha = alpha;
    }

}
