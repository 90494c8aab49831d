/*
 * Deprecated package-private alias of GLSurfaceView.EGLWindowSurfaceFactory that adds no members.
 */
package dny.android.gl.wallpaperservice;

@Deprecated
interface EGLWindowSurfaceFactory extends android.opengl.GLSurfaceView.EGLWindowSurfaceFactory {
}
