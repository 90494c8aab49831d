/*
 * Builds a road wallpaper from the natural color scheme, a camera speed of 32 units per second and
 * twenty-six layers listed from distance 384 down to 4. Layers come in pairs that share one
 * distance: either a fog layer with its sun-mode twin on the same picture, or a picture layer
 * followed by a night-light layer with the same number of entries. Within a picture pair, position
 * i of the night-light list belongs to picture i, and "empty" fills positions that have no
 * night-light name.
 */
package dny.wp.depth.road;

import dny.wp.depth.Layer;
import dny.wp.depth.natural.FogLayer;
import dny.wp.depth.natural.FogSunLayer;
import dny.wp.depth.natural.NaturalDepthWallpaper;
import dny.wp.depth.natural.NightLightLayer;

/**
 * A depth wallpaper for a road way wallpaper.
 * 
 */
public class RoadDepthWallpaper extends NaturalDepthWallpaper {
	@Override
	protected float initVelocity() {
		// Because getTravelDistance wraps every 16384 seconds, travel distance climbs from 0 to
		// just under 16384 × 32 = 524288 and then restarts at 0.
		return 2 * 16.0f;
	}

	public RoadDepthWallpaper() {
		// initDistance runs inside the Layer constructor, before any field of the anonymous
		// subclass is set, so every override here returns a literal; the fog pairs at 384, 192 and
		// 96 reuse one picture.
		super(new FogLayer("d96_d192_d384") {
			@Override
			protected float initDistance() {
				return 384;
			}
		}, new FogSunLayer("d96_d192_d384") {
			@Override
			protected float initDistance() {
				return 384;
			}
		}, new FogLayer("d96_d192_d384") {
			@Override
			protected float initDistance() {
				return 192;
			}
		}, new FogSunLayer("d96_d192_d384") {
			@Override
			protected float initDistance() {
				return 192;
			}
		}, new Layer("d128_forest_0", "d128_forest_1", "d128_forest_2", "d128_forest_3", "d128_forest_4",
				"d128_forest_5", "d128_forest_6", "d128_forest_7", "d128_forest_8", "d128_forest_9", "d128_forest_10",
				"d128_forest_11") {
			// Twelve forest pictures; the night-light layer after it must keep twelve entries to
			// stay aligned.
			@Override
			protected float initDistance() {
				return 128;
			}
		}, new NightLightLayer("empty", "empty", "empty", "empty", "empty", "empty", "empty", "empty", "empty",
				"empty", "empty", "empty") {
			// Twelve "empty" entries, one for each forest picture of the 128 layer.
			@Override
			protected float initDistance() {
				return 128;
			}
		}, new FogLayer("d96_d192_d384") {
			@Override
			protected float initDistance() {
				return 96;
			}
		}, new FogSunLayer("d96_d192_d384") {
			@Override
			protected float initDistance() {
				return 96;
			}
		}, new Layer("d64_field_0", "d64_field_1", "d64_field_2", "d64_field_3", "d64_field_4", "d64_field_5",
				"d64_forest_0", "d64_forest_1", "d64_forest_2", "d64_forest_3", "d64_forest_4", "d64_forest_5") {
			// Six field pictures then six forest pictures, matched by twelve "empty" night-light
			// entries below.
			@Override
			protected float initDistance() {
				return 64;
			}
		}, new NightLightLayer("empty", "empty", "empty", "empty", "empty", "empty", "empty", "empty", "empty",
				"empty", "empty", "empty") {
			@Override
			protected float initDistance() {
				return 64;
			}
		}, new FogLayer("d48") {
			// From distance 48 inward, each fog pair uses its own picture named after its
			// distance.
			@Override
			protected float initDistance() {
				return 48;
			}
		}, new FogSunLayer("d48") {
			@Override
			protected float initDistance() {
				return 48;
			}
		}, new Layer("d32_forest_0", "d32_forest_1", "d32_forest_2", "d32_forest_3", "d32_forest_4", "d32_forest_5") {
			// Six forest pictures, paired with six "empty" night-light entries.
			@Override
			protected float initDistance() {
				return 32;
			}
		}, new NightLightLayer("empty", "empty", "empty", "empty", "empty", "empty") {
			@Override
			protected float initDistance() {
				return 32;
			}
		}, new FogLayer("d24") {
			@Override
			protected float initDistance() {
				return 24;
			}
		}, new FogSunLayer("d24") {
			@Override
			protected float initDistance() {
				return 24;
			}
		}, new Layer("d16_field_0", "d16_field_1", "d16_field_2", "d16_field_3", "d16_field_4", "d16_field_5",
				"d16_pillars_0", "d16_pillars_1_loop_0_var0", "d16_pillars_1_loop_1_var0", "d16_pillars_1_loop_0_var1",
				"d16_pillars_1_loop_1_var1", "d16_pillars_1_loop_0_var2", "d16_pillars_1_loop_1_var2",
				"d16_pillars_1_loop_0_var3", "d16_pillars_2", "d16_pillars_3", "d16_pillars_4", "d16_forest_0",
				"d16_forest_1", "d16_forest_2", "d16_forest_3", "d16_forest_4", "d16_forest_5", "d16_feet_0",
				"d16_feet_1_loop_0_var0", "d16_feet_1_loop_1_var0", "d16_feet_1_loop_0_var1", "d16_feet_2",
				"d16_train_0", "d16_train_1", "d16_train_2", "d16_train_3") {
			// Thirty-two pictures: fields, pillar loops and variants, forest, feet and train; the
			// night-light list below has the same count.
			@Override
			protected float initDistance() {
				return 16;
			}
		}, new NightLightLayer("d16_field_nightlight_0", "d16_field_nightlight_1", "d16_field_nightlight_2", "empty",
				"empty", "empty", "empty", "empty", "empty", "empty", "empty", "empty",
				"d16_pillars_nightlight_1_loop_1_var2", "empty", "empty", "d16_pillars_nightlight_3",
				"d16_pillars_nightlight_4", "d16_forest_nightlight_0", "d16_forest_nightlight_1",
				"d16_forest_nightlight_2", "d16_forest_nightlight_3", "d16_forest_nightlight_4",
				"d16_forest_nightlight_5", "d16_feet_nightlight_0", "d16_feet_nightlight_1_loop_0_var0",
				"d16_feet_nightlight_1_loop_1_var0", "d16_feet_nightlight_1_loop_0_var1", "d16_feet_nightlight_2",
				"empty", "empty", "empty", "empty") {
			// Aligned by position with the 16 layer: index 12 lights d16_pillars_1_loop_1_var2,
			// while indices 3–11, 13, 14 and 28–31 hold "empty".
			@Override
			protected float initDistance() {
				return 16;
			}
		}, new FogLayer("d12") {
			@Override
			protected float initDistance() {
				return 12;
			}
		}, new FogSunLayer("d12") {
			@Override
			protected float initDistance() {
				return 12;
			}
		}, new Layer("d8_woodenfence_0", "d8_woodenfence_1", "d8_field_0", "d8_field_1", "d8_field_2", "d8_field_3",
				"d8_field_4", "d8_field_5", "d8_field_6", "d8_field_7", "d8_field_8", "d8_field_9", "d8_field_10",
				"d8_field_11", "d8_rabitzfence_0", "d8_rabitzfence_1_loop_var0", "d8_rabitzfence_2") {
			// Seventeen pictures: two wooden fence, twelve field and three rabitz fence.
			@Override
			protected float initDistance() {
				return 8;
			}
		}, new NightLightLayer("d8_woodenfence_nightlight_0", "d8_woodenfence_nightlight_1", "d8_field_nightlight_0",
				"d8_field_nightlight_1", "d8_field_nightlight_2", "d8_field_nightlight_3", "d8_field_nightlight_4",
				"d8_field_nightlight_5", "d8_field_nightlight_6", "d8_field_nightlight_7", "d8_field_nightlight_8",
				"d8_field_nightlight_9", "d8_field_nightlight_10", "d8_field_nightlight_11",
				"d8_rabitzfence_nightlight_0", "d8_rabitzfence_nightlight_1_loop_var0",
				"d8_rabitzfence_nightlight_2") {
			// Each of the seventeen entries is the night-light name of the picture at the same
			// position in the 8 layer.
			@Override
			protected float initDistance() {
				return 8;
			}
		}, new FogLayer("d6") {
			@Override
			protected float initDistance() {
				return 6;
			}
		}, new FogSunLayer("d6") {
			@Override
			protected float initDistance() {
				return 6;
			}
		}, new Layer("d4_field_0", "empty", "d4_field_2", "d4_field_3", "d4_field_4", "d4_field_5", "d4_field_6",
				"d4_field_7", "d4_field_8", "d4_field_9", "d4_field_10", "d4_field_11") {
			// Index 1 is "empty" here and in the night-light layer below, so both lists keep
			// twelve entries and stay aligned.
			@Override
			protected float initDistance() {
				return 4;
			}
		}, new NightLightLayer("d4_field_nightlight_0", "empty", "d4_field_nightlight_2", "d4_field_nightlight_3",
				"d4_field_nightlight_4", "d4_field_nightlight_5", "d4_field_nightlight_6", "d4_field_nightlight_7",
				"d4_field_nightlight_8", "d4_field_nightlight_9", "d4_field_nightlight_10", "d4_field_nightlight_11") {
			@Override
			protected float initDistance() {
				return 4;
			}
		});
	}
}
