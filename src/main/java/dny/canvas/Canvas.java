/*
 * Abstract drawing surface whose subclasses implement clear and polygon texture drawing; the two
 * concrete overloads turn simpler calls into that polygon form, with the full texture as source.
 */
package dny.canvas;

public abstract class Canvas {

    public void drawTexture(final Polygon2d source, final String texture) {
        // Defaults to mix blend, smooth sampling and no color filters.
        drawTexture(source, new TexturePatch(texture, Polygon2d.FULL_TEXTURE), ColorFilter.BLEND_MIX, true);
    }

    public void drawTexture(final Rect source, final String texture,
                            final byte blend, final boolean smooth,
                            final ColorFilter[] colorFilters) {
        // Corners go top-left, top-right, bottom-left, bottom-right to match Polygon2d; left 10,
        // top 20, width 100, height 50 gives (10,20), (110,20), (10,70), (110,70).
        final Polygon2d coords = new Polygon2d(
                new Vector2d(source.left, source.top),
                new Vector2d(source.left + source.width, source.top),
                new Vector2d(source.left, source.top + source.height),
                new Vector2d(source.left + source.width, source.top + source.height));

        drawTexture(coords, new TexturePatch(texture, Polygon2d.FULL_TEXTURE), blend, smooth, colorFilters);
    }

    public abstract void clear(float r, float g, float b);

    public abstract void drawTexture(Polygon2d source, TexturePatch texture,
                                  byte blend, boolean smooth, ColorFilter... colorFilters);
}
