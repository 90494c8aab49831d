/*
 * Renders a layered parallax wallpaper from a DepthWallpaper supplied by a subclass. Loading
 * creates a GlCanvas and queues the pictures of every layer, and the surface callbacks forward to
 * that canvas, so they depend on the load having run first. Each frame clears to the background
 * color. It then draws the layers in list order as strips of tiled pictures, each tinted by its
 * mode and distance and shifted by the travel distance plus a random offset kept per layer
 * distance.
 */
package dny.android.wp.depth;

import dny.android.gl.BitmapTexture;
import dny.android.gl.GlCanvas;
import dny.android.gl.wallpaperservice.GLWallpaperService;
import dny.canvas.ColorFilter;
import dny.canvas.Rect;
import dny.wp.depth.Color;
import dny.wp.depth.ColorScheme;
import dny.wp.depth.DepthWallpaper;
import dny.wp.depth.Layer;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public abstract class DepthWallpaperService extends GLWallpaperService {

    private GlCanvas canvas;

    /**
     * A {@link DepthWallpaper} describing this wallpaper service.
     */
    final DepthWallpaper depthWallpaper;

    /**
     * Reference to {@code depthWallpaper.colorScheme}.
     * 
     * @see DepthWallpaper#colorScheme
     */
    final ColorScheme colorScheme;

    {
        // Runs during construction, before the subclass's field initializers, so
        // initDepthWallpaper must not rely on the subclass's own fields.
        depthWallpaper = initDepthWallpaper();
        colorScheme = depthWallpaper.colorScheme;
    }

    /**
     * Init your {@link DepthWallpaper} here.
     * 
     * @return {@link DepthWallpaper} init'd
     */
    protected abstract DepthWallpaper initDepthWallpaper();

    private final Random random = new Random();
    /**
     * Keyed by layer distance, so layers at equal distance share one shift; each shift is drawn
     * once and then reused every frame.
     */
    private final Map<Float, Float> randomShifts = new HashMap<Float, Float>();

    @Override
    protected void onWallpaperLoad() {
        canvas = new GlCanvas(this);

        for (Layer layer : depthWallpaper.layers) {
            for (String texture : layer.pictures) {
                // Textures are only queued here; onDrawFrame stops a layer's strip at the first
                // picture whose texture is still null.
                canvas.loadTextureFromAssetAsync(texture);
            }
        }
    }

    @Override
    protected void onSurfaceCreated() {
        canvas.onSurfaceCreated();
    }

    @Override
    protected void onSurfaceChanged(int width, int height) {
        canvas.onSurfaceChanged(width, height);
    }

    @Override
    protected void onDrawFrame() {
        canvas.onDrawFrame();

        // background
        {
            final Color color = colorScheme.backgroundColor;

            canvas.clear(color.getRed(), color.getGreen(), color.getBlue());
        }

        final Color skylight = colorScheme.skylightColor;
        final Color fog = colorScheme.fogColor;
        final Color sun = colorScheme.sunColor;
        final Color absorbtion = colorScheme.absorbtionColor;
        final float centerDistance = depthWallpaper.getTravelDistance();

        final int screenWidth = canvas.getWidth();
        final int screenHeight = canvas.getHeight();

        for (final Layer layer : depthWallpaper.layers) {
            final float alpha = layer.getAlpha();
            // Transparent layers are skipped before any shift is picked for them.
            if (alpha <= 0) continue;

            // Halves the remaining clarity every fog half distance: distance 0 gives 0, one half
            // distance gives 0.5, and two give 0.75.
            final float fogMixFactor = 1 - ((float) Math.pow(0.5, layer.distance
                    / depthWallpaper.getFogHalfDistance()));

            // Same curve with the half distance scaled by the absorption ratio; with a ratio of 2,
            // a layer at one fog half distance gets about 0.29.
            final float absorbtionMixFactor = 1 - ((float) Math.pow(0.5, layer.distance
                    / (depthWallpaper.getFogHalfDistance() * colorScheme
                            .getAbsorbtionRelativeDistance())));

            // Only the sun mode uses this, to fade the sun with distance.
            final float sunAbsorbtionMixFactor = 1 - ((float) Math.pow(0.5, layer.distance
                    / (depthWallpaper.getFogHalfDistance() * colorScheme
                            .getSunAbsorbtionRelativeDistance())));

            byte blend;
            final ColorFilter[] colorFilters;
            // The normal mode mixes sky, absorption and fog; the light and sun modes are additive.
            // Any other mode throws.
            switch (layer.getMode()) {
            case Layer.MODE_NORMAL:
                blend = ColorFilter.BLEND_MIX;
                colorFilters = new ColorFilter[] {
                new ColorFilter(ColorFilter.BLEND_MULTIPLY, skylight.getRed(), skylight.getGreen(),
                        skylight.getBlue(), alpha),
                        new ColorFilter(ColorFilter.BLEND_MIX, absorbtion.getRed(),
                                absorbtion.getGreen(), absorbtion.getBlue(), absorbtionMixFactor),
                        new ColorFilter(ColorFilter.BLEND_MIX, fog.getRed(), fog.getGreen(),
                                fog.getBlue(), fogMixFactor)
                };
                break;
            case Layer.MODE_LIGHT:
                blend = ColorFilter.BLEND_ADD;
                colorFilters = new ColorFilter[] {
                    new ColorFilter(ColorFilter.BLEND_MULTIPLY, 1, 1, 1, alpha)
                };
                break;
            case Layer.MODE_SUN:
                blend = ColorFilter.BLEND_ADD;
                // Sun alpha is multiplied by 0.5 raised to the distance over the scaled sun half
                // distance, so a layer at exactly that distance is drawn at half alpha.
                colorFilters = new ColorFilter[] {
                new ColorFilter(ColorFilter.BLEND_MULTIPLY, sun.getRed(), sun.getGreen(),
                        sun.getBlue(), alpha * (1 - sunAbsorbtionMixFactor))
                };
                break;
            default:
                throw new Error("Unknown layer mode: " + layer.getMode());
            }

            Float shift = randomShifts.get(layer.distance);
            if (shift == null) {
                shift = random.nextFloat();
                randomShifts.put(layer.distance, shift);
            }

            // Nearer layers move further per unit of travel. With height 1200, travel 30, distance
            // 10 and shift 0.5: 1200*30/3/10 = 1200, plus 1200*0.5/4 = 150, so x = -1350.
            int x = -(int) (screenHeight * centerDistance / 3f / layer.distance + screenHeight
                    * shift / 4);
            // Repeats the picture list until the strip reaches the right edge of the screen or a
            // texture is missing.
            loop: while (true) {
                for (final String picture : layer.pictures) {
                    final BitmapTexture texture = canvas.getTexture(picture);

                    if (texture == null) {
                        break loop;
                    }

                    // Fills the full screen height at the texture's aspect ratio: a 512x256
                    // texture on a 1200-high screen is 2400 wide.
                    final int width = texture.width * screenHeight / texture.height;

                    // Tiles lying wholly left of the screen and pictures named empty are skipped
                    // but still advance x, so empty leaves a gap.
                    if (x + width >= 0 && !picture.equals("empty")) {
                        canvas.drawTexture(new Rect(x, 0, width, screenHeight), picture, blend,
                                true, colorFilters);
                    }

                    x += width;

                    if (x >= screenWidth) {
                        break loop;
                    }
                }
            }
        }
    }

}
