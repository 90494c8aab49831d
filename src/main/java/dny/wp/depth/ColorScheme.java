package dny.wp.depth;

/**
 * A full color scheme for a wallpaper.
 * 
 */
public abstract class ColorScheme {
	public final Color backgroundColor;
	/**
	 * The color which indicates the lightness in the environment.
	 */
	public final Color skylightColor;
	/**
	 * The color which the fog will become for very far away objects.
	 */
	public final Color fogColor;
	/**
	 * The color which indicates the sunlight emission.
	 */
	public final Color sunColor;
	/**
	 * The color multiplied with the background color at a given distance.
	 */
	public final Color absorbtionColor;

	public abstract float getAbsorbtionRelativeDistance();

	public abstract float getSunAbsorbtionRelativeDistance();

	protected abstract Color initBackgroundColor();

	protected abstract Color initSkylightColor();

	protected abstract Color initFogColor();

	protected abstract Color initSunColor();

	protected abstract Color initAbsorbtionColor();

	/**
	 * Calls the overridable init methods from the constructor, so overrides run before any
	 * subclass field is assigned and must not read them. Each color is built once, in field order.
	 */
	public ColorScheme() {
		backgroundColor = initBackgroundColor();
		skylightColor = initSkylightColor();
		fogColor = initFogColor();
		sunColor = initSunColor();
		absorbtionColor = initAbsorbtionColor();
	}
}
