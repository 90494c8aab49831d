/*
 * Fog layer base with alpha fixed at 0.375; subclasses cannot override it.
 */
package dny.wp.depth.natural;

import dny.wp.depth.Layer;

public abstract class FogLayer extends Layer {
	@Override
	public final float getAlpha() {
		return 0.375f;
	}

	public FogLayer(final String... pictures) {
		super(pictures);
	}
}
