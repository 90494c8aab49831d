/*
 * Supplies a fixed natural color scheme and a fog half distance of 1024 to depth wallpapers,
 * leaving velocity and layers to subclasses. The scheme is built while DepthWallpaper initializes
 * its colorScheme field, before subclass fields exist, so it reads no subclass state and each init
 * method returns a new constant color.
 */
package dny.wp.depth.natural;

import dny.wp.depth.Color;
import dny.wp.depth.ColorScheme;
import dny.wp.depth.DepthWallpaper;
import dny.wp.depth.Layer;

public abstract class NaturalDepthWallpaper extends DepthWallpaper {
	@Override
	protected ColorScheme initColorScheme() {
		return new ColorScheme() {

			@Override
			protected Color initBackgroundColor() {
				return new Color.ConstantColor(0.25f, 0.375f, 0.375f);
			}

			@Override
			protected Color initSkylightColor() {
				return new Color.ConstantColor(0.5f, 0.5f, 0.5f);
			}

			@Override
			protected Color initFogColor() {
				// Same values as the background color, so very far objects end up in the
				// background's color.
				return new Color.ConstantColor(0.25f, 0.375f, 0.375f);
			}

			@Override
			protected Color initSunColor() {
				return new Color.ConstantColor(1.0f, 0.75f, 0.5f);
			}

			@Override
			protected Color initAbsorbtionColor() {
				return new Color.ConstantColor(0.25f, 0.25f, 0.25f);
			}

			@Override
			public float getAbsorbtionRelativeDistance() {
				return 0.5f;
			}

			@Override
			public float getSunAbsorbtionRelativeDistance() {
				return 1f;
			}
		};
	}

	@Override
	public float getFogHalfDistance() {
		return 1024;
	}

	public NaturalDepthWallpaper(final Layer... layers) {
		super(layers);
	}
}
