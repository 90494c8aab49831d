package dny.android.gl.wallpaperservice;

public final class R {
}
