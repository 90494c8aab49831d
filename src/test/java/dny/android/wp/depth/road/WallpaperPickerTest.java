/*
 * Checks that the package declares exactly one service the system wallpaper picker would find,
 * that it requires BIND_WALLPAPER, and that its wallpaper metadata gives the app's label, a
 * description and a thumbnail.
 */
package dny.android.wp.depth.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperPickerTest {
    @Test
    public void pickerListsTheWallpaperWithLabelDescriptionAndThumbnail() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager packageManager = context.getPackageManager();
        // GET_META_DATA is needed so that the ResolveInfo carries the meta-data WallpaperInfo uses
        // to find the wallpaper XML.
        List<ResolveInfo> found = packageManager.queryIntentServices(
                new Intent(android.service.wallpaper.WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);

        assertEquals(1, found.size());
        assertEquals(WallpaperService.class.getName(), found.get(0).serviceInfo.name);
        assertEquals(Manifest.permission.BIND_WALLPAPER, found.get(0).serviceInfo.permission);
        // Throws if the wallpaper meta-data or its XML is missing or malformed, which fails the
        // test through its throws clause.
        WallpaperInfo wallpaper = new WallpaperInfo(context, found.get(0));
        assertEquals(context.getString(R.string.app_name), wallpaper.loadLabel(packageManager));
        assertEquals(context.getString(R.string.wallpaper_description), wallpaper.loadDescription(packageManager));
        assertNotNull(wallpaper.loadThumbnail(packageManager));
    }
}
