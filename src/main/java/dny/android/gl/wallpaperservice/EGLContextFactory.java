/*
 * Deprecated package-private alias of GLSurfaceView.EGLContextFactory that adds no members.
 */
package dny.android.gl.wallpaperservice;

@Deprecated
interface EGLContextFactory extends android.opengl.GLSurfaceView.EGLContextFactory {
}
