package dny.wp.depth;

/**
 * A value which will be kept for some time. After that time, the value will be built again on the next access.
 * 
 * @param <Value>
 *            The type of the stored value.
 */
public abstract class TimeCache<Value> {
	private final int delay;
	private volatile Value value;
	private volatile Thread thread;

	/**
	 * On a miss, builds the value and starts a timer thread that clears it after delay ms under
	 * the same lock; the next get rebuilds it.
	 */
	public synchronized Value get() {
		if (value != null) {
			return value;
		}
		if (thread != null) {
			thread.interrupt();
		}
		thread = new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					return;
				}
				synchronized (TimeCache.this) {
					value = null;
					thread = null;
				}
			}
		};
		thread.start();
		value = implementGetting();
		assert (value != null);
		return value;
	}

	protected abstract Value implementGetting();

	/**
	 * 
	 * @param delay
	 *            The time in milliseconds the value is kept.
	 */
	public TimeCache(final int delay) {
		this.delay = delay;
	}
}
