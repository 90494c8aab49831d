package dny.wp.depth;

/**
 * A color, which has an encapsulated value from a color, but will forget this after a specific time.
 * 
 */
public abstract class TimeCacheColor implements Color {
	private final TimeCache<ConstantColor> timeCache;

	@Override
	public float getRed() {
		return timeCache.get().getRed();
	}

	@Override
	public float getGreen() {
		return timeCache.get().getGreen();
	}

	@Override
	public float getBlue() {
		return timeCache.get().getBlue();
	}

	/**
	 * All three channel reads go through one cached ConstantColor built from color, which is
	 * rebuilt after delay ms.
	 */
	public TimeCacheColor(final Color color, final int delay) {
		timeCache = new TimeCache<ConstantColor>(delay) {
			@Override
			protected ConstantColor implementGetting() {
				return new ConstantColor(color);
			}
		};
	}
}
