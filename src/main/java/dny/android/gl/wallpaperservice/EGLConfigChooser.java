/*
 * Deprecated package-private alias of GLSurfaceView.EGLConfigChooser that adds no members.
 */
package dny.android.gl.wallpaperservice;

@Deprecated
interface EGLConfigChooser extends android.opengl.GLSurfaceView.EGLConfigChooser {
}
