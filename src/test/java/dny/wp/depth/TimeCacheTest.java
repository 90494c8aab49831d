/*
 * Tests that TimeCache builds its value on the first get, keeps it for the delay, and builds it
 * again only when get is next called after the delay. It also tests that TimeCacheColor keeps all
 * three channels of its source for the same delay.
 */
package dny.wp.depth;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class TimeCacheTest {
	private static final int DELAY = 500;

	@Test
	public void keepsValueForDelayThenRebuildsOnNextGet() throws InterruptedException {
		final AtomicInteger builds = new AtomicInteger();
		final TimeCache<Integer> cache = new TimeCache<Integer>(DELAY) {
			@Override
			protected Integer implementGetting() {
				return builds.incrementAndGet();
			}
		};
		assertEquals(1, (int) cache.get());
		assertEquals(1, (int) cache.get());
		// Sleeping twice the delay makes expiry certain; the build count still being 1 shows that
		// nothing is rebuilt until get is called.
		Thread.sleep(2 * DELAY);
		assertEquals(1, builds.get());
		assertEquals(2, (int) cache.get());
		assertEquals(2, (int) cache.get());
	}

	@Test
	public void colorKeepsChannelsOfItsSourceForDelay() throws InterruptedException {
		final float[] rgb = {0.25f, 0.5f, 0.75f};
		final Color source = new Color() {
			@Override
			public float getRed() {
				return rgb[0];
			}

			@Override
			public float getGreen() {
				return rgb[1];
			}

			@Override
			public float getBlue() {
				return rgb[2];
			}
		};
		final Color color = new TimeCacheColor(source, DELAY) {
		};
		assertEquals(0.25f, color.getRed(), 0);
		rgb[0] = 1;
		rgb[1] = 1;
		rgb[2] = 1;
		// Green and blue were never read before the source changed, yet they still give the old
		// values, so the first getRed took all three channels at once.
		assertEquals(0.25f, color.getRed(), 0);
		assertEquals(0.5f, color.getGreen(), 0);
		assertEquals(0.75f, color.getBlue(), 0);
		Thread.sleep(2 * DELAY);
		assertEquals(1, color.getRed(), 0);
		assertEquals(1, color.getGreen(), 0);
		assertEquals(1, color.getBlue(), 0);
	}
}
