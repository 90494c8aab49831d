/*
 * Stand-in for the device's EGL driver, so that EGL code runs off a device (under Robolectric).
 * Its objects stand for a display, a config, a context and a surface; a config answers the
 * attributes that eglChooseConfig was asked for, and every call reports success. Nothing is drawn,
 * and nothing is current: eglGetCurrent* answer "none".
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

public class EGLImpl implements EGL10 {
    private static class Config extends EGLConfig {
        final int[] attributes;

        Config(int[] attributes) {
            this.attributes = attributes == null ? new int[] {EGL_NONE} : attributes.clone();
        }
    }

    private static class Context extends EGLContext {
        @Override
        public GL getGL() {
            return new GLImpl();
        }
    }

    private final EGLDisplay display = new EGLDisplay() {
    };

    @Override
    public boolean eglChooseConfig(EGLDisplay display, int[] attrib_list, EGLConfig[] configs, int config_size, int[] num_config) {
        if (configs != null && config_size > 0) {
            // The stub returns one config holding the requested attributes and always reports 1
            // match, whatever was asked; real EGL returns only matching configs and may report
            // none.
            configs[0] = new Config(attrib_list);
        }
        if (num_config != null) {
            num_config[0] = 1;
        }
        return true;
    }

    @Override
    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        int[] attributes = ((Config) config).attributes;
        // Answers only from the attributes passed to eglChooseConfig and gives 0 for others, where
        // real EGL reports the config's own values.
        for (int i = 0; i + 1 < attributes.length && attributes[i] != EGL_NONE; i += 2) {
            if (attributes[i] == attribute) {
                value[0] = attributes[i + 1];
                return true;
            }
        }
        value[0] = 0;
        return true;
    }

    @Override
    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int config_size, int[] num_config) {
        return eglChooseConfig(display, null, configs, config_size, num_config);
    }

    @Override
    public EGLDisplay eglGetDisplay(Object native_display) {
        return display;
    }

    @Override
    public boolean eglInitialize(EGLDisplay display, int[] major_minor) {
        return true;
    }

    @Override
    public boolean eglTerminate(EGLDisplay display) {
        return true;
    }

    @Override
    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share_context, int[] attrib_list) {
        return new Context();
    }

    @Override
    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        return true;
    }

    @Override
    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object native_window, int[] attrib_list) {
        return new EGLSurface() {
        };
    }

    @Override
    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attrib_list) {
        return new EGLSurface() {
        };
    }

    @Override
    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object native_pixmap, int[] attrib_list) {
        return new EGLSurface() {
        };
    }

    @Override
    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        return true;
    }

    @Override
    public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        return true;
    }

    @Override
    public EGLContext eglGetCurrentContext() {
        // Always answers no context, even after eglMakeCurrent, unlike real EGL, which returns the
        // context current on the calling thread.
        return EGL_NO_CONTEXT;
    }

    @Override
    public EGLDisplay eglGetCurrentDisplay() {
        return display;
    }

    @Override
    public EGLSurface eglGetCurrentSurface(int readdraw) {
        return EGL_NO_SURFACE;
    }

    @Override
    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
        return true;
    }

    @Override
    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
        return true;
    }

    @Override
    public String eglQueryString(EGLDisplay display, int name) {
        return "";
    }

    @Override
    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        return true;
    }

    @Override
    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object native_pixmap) {
        return true;
    }

    @Override
    public int eglGetError() {
        return EGL_SUCCESS;
    }

    @Override
    public boolean eglReleaseThread() {
        return true;
    }

    @Override
    public boolean eglWaitGL() {
        return true;
    }

    @Override
    public boolean eglWaitNative(int engine, Object bindTarget) {
        return true;
    }
}
