package dny.wp.depth;

/**
 * A depth wallpaper object.
 * 
 */
public abstract class DepthWallpaper {
	private static long PERIOD = 16384000;

	/**
	 * The layers of the depth wallpaper.
	 */
	public Layer[] layers;
	/**
	 * This initializer runs before the constructor body, so the color scheme exists before
	 * initVelocity is called.
	 */
	public final ColorScheme colorScheme = initColorScheme();
	/**
	 * The velocity of the camera per second.
	 */
	private final float velocity;

	public final float getTravelDistance() {
		// Wraps every PERIOD ms (16384 s) to keep the float small; at velocity 32 the distance
		// climbs to 524288, then jumps back to 0.
		return (System.currentTimeMillis() % PERIOD) / 1000.0f * velocity;
	}

	public abstract float getFogHalfDistance();

	/**
	 * Initializes the color scheme through overriding. This will be executed when the wallpaper is instantiated, so sub fields are not yet initialized at the time of execution.
	 * 
	 * @return the color scheme
	 */
	protected abstract ColorScheme initColorScheme();

	/**
	 * Initializes the velocity through overriding. This will be executed when the wallpaper is instantiated, so sub fields are not yet initialized at the time of execution.
	 * 
	 * @return the velocity per second
	 */
	protected abstract float initVelocity();

	public DepthWallpaper(final Layer... layers) {
		assert (colorScheme != null);
		velocity = initVelocity();
		assert (layers != null);
		this.layers = layers;
	}
}
