/*
 * Deprecated package-private alias of GLSurfaceView.GLWrapper that adds no members.
 */
package dny.android.gl.wallpaperservice;

@Deprecated
interface GLWrapper extends android.opengl.GLSurfaceView.GLWrapper {
}
