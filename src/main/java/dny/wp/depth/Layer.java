package dny.wp.depth;

/**
 * A layer of a {@link DepthWallpaper}. A layer is a sequence of pictures.
 */
public abstract class Layer {
	public static final byte MODE_NORMAL = 0;
	public static final byte MODE_LIGHT = 1;
	public static final byte MODE_SUN = 2;

	/**
	 * The distance between the camera and the layer.
	 */
	public final float distance;

	public final String[] pictures;

	public byte getMode() {
		return MODE_NORMAL;
	}

	public float getAlpha() {
		return 1.0f;
	}

	protected abstract float initDistance();

	/**
	 * initDistance runs before subclass fields are set, so overrides should return constants.
	 */
	public Layer(String... pictures) {
		distance = initDistance();
		assert (pictures != null);
		this.pictures = pictures;
	}

}
