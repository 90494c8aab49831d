/*
 * Concrete road wallpaper service: supplies a RoadDepthWallpaper, which DepthWallpaperService then
 * loads and draws every frame.
 */
package dny.android.wp.depth.road;

import dny.android.wp.depth.DepthWallpaperService;
import dny.wp.depth.DepthWallpaper;
import dny.wp.depth.road.RoadDepthWallpaper;

public class WallpaperService extends DepthWallpaperService {

    @Override
    protected DepthWallpaper initDepthWallpaper() {
        return new RoadDepthWallpaper();
    }

}
