/*
 * Fog layer drawn in sun mode, keeping the inherited fixed 0.375 alpha.
 */
package dny.wp.depth.natural;

public abstract class FogSunLayer extends FogLayer {
	@Override
	public byte getMode() {
		return MODE_SUN;
	}

	public FogSunLayer(String... pictures) {
		super(pictures);
	}
}
