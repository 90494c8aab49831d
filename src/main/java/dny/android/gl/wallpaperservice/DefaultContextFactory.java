/*
 * Creates and destroys EGL contexts for a GL surface, asking for the client API version given at
 * construction; with version 0 it passes no attribute list and leaves the version to EGL's
 * default.
 */
package dny.android.gl.wallpaperservice;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

class DefaultContextFactory implements GLSurfaceView.EGLContextFactory {
    private static final int EGL_CONTEXT_CLIENT_VERSION = 12440;
    private int contextVersion;

    DefaultContextFactory(int version) {
        this.contextVersion = version;
    }

    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
        // The attribute list is key/value pairs closed by EGL_NONE, so version 2 gives
        // {client-version key, 2, EGL_NONE}.
        int[] attribList = new int[]{EGL_CONTEXT_CLIENT_VERSION, contextVersion, EGL10.EGL_NONE};
        return egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT,
                contextVersion != 0 ? attribList : null);
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        egl.eglDestroyContext(display, context);
    }
}
