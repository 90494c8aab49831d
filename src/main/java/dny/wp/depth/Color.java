/*
 * Gives read access to RGB channels in the 0 to 1 range, with ConstantColor as a fixed
 * implementation. Other implementations may answer differently on each call, which ConstantColor's
 * copying constructor freezes. Values outside the range are kept as given.
 */
package dny.wp.depth;

/**
 * A color with red, green and blue channels, each from 0 to 1.
 */
public interface Color {
	float getRed();

	float getGreen();

	float getBlue();

	/**
	 * A color whose channels never change.
	 */
	class ConstantColor implements Color {
		private final float red;
		private final float green;
		private final float blue;

		@Override
		public float getRed() {
			return red;
		}

		@Override
		public float getGreen() {
			return green;
		}

		@Override
		public float getBlue() {
			return blue;
		}

		public ConstantColor(final float red, final float green, final float blue) {
			this.red = red;
			this.green = green;
			this.blue = blue;
		}

		/**
		 * Copies the channels of color as they are now.
		 */
		public ConstantColor(final Color color) {
			this(color.getRed(), color.getGreen(), color.getBlue());
		}
	}
}
