/*
 * Layer drawn in light mode at half alpha; subclasses still supply the distance through
 * initDistance.
 */
package dny.wp.depth.natural;

import dny.wp.depth.Layer;

public abstract class NightLightLayer extends Layer {
	@Override
	public byte getMode() {
		return MODE_LIGHT;
	}

	@Override
	public float getAlpha() {
		return 0.5f;
	}

	public NightLightLayer(String... pictures) {
		super(pictures);
	}
}
