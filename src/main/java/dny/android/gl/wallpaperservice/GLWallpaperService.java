/*
 * Runs an OpenGL ES 2.0 live wallpaper by giving each engine its own GL thread and turning the
 * engine's callbacks into state that the thread reads. The callbacks store the holder, the size,
 * the visibility and an end flag under the thread object's lock, then notify the thread. The
 * thread waits until it has a holder, is visible and has a nonzero width. It then makes its window
 * surface when first needed and calls onSurfaceCreated once, onSurfaceChanged after each size
 * report, and onDrawFrame followed by a buffer swap for every frame. Clearing the holder makes the
 * thread destroy its EGL surface before the engine's callback returns, and finish ends the loop
 * and joins the thread, which releases its EGL objects on the way out.
 */
package dny.android.gl.wallpaperservice;

import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * A live wallpaper drawn with OpenGL ES 2.0. Each engine has a GL thread of its own, which calls
 * the hooks below; they take no GL object, since GLES20 acts on the current context.
 */
public abstract class GLWallpaperService extends android.service.wallpaper.WallpaperService {
    /**
     * EGL10 does not declare this EGL 1.3 bit for EGL_RENDERABLE_TYPE, so its value is kept here.
     */
    private static final int EGL_OPENGL_ES2_BIT = 4;

    /**
     * Called on the GL thread of each new engine, before its GL context is made.
     */
    protected abstract void onWallpaperLoad();

    /**
     * Called on the GL thread once, when its context is first current.
     */
    protected abstract void onSurfaceCreated();

    /**
     * Called on the GL thread before the first frame on each newly made window surface, and again
     * before the next frame after every size the engine reports, even when that size is unchanged.
     */
    protected abstract void onSurfaceChanged(int width, int height);

    /**
     * Called on the GL thread for each frame while the wallpaper is visible.
     */
    protected abstract void onDrawFrame();

    @Override
    public Engine onCreateEngine() {
        // Every engine gets a thread of its own, but all of them call the hooks of this one
        // service object, so two engines alive at once call these hooks from two threads.
        return new GLEngine();
    }

    private class GLEngine extends Engine {
        private final GLThread thread = new GLThread();

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // The thread runs onWallpaperLoad and sets up EGL right away, then blocks until this
            // engine has supplied a holder, a size and visibility.
            thread.start();
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            thread.setHolder(holder);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            thread.setSize(width, height);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            thread.setVisible(visible);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // The holder is cleared before super runs, and setHolder(null) blocks until the GL
            // thread has destroyed its EGL surface, so nothing draws to the window after this
            // callback returns.
            thread.setHolder(null);
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onDestroy() {
            // Blocks until the GL thread has ended and released its surface, context and display.
            thread.finish();
            super.onDestroy();
        }
    }

    /**
     * The state below is guarded by the thread object, which the engine's callbacks set.
     */
    private class GLThread extends Thread {
        /**
         * Null means there is no window, and the draw loop waits.
         */
        private SurfaceHolder holder;
        private boolean visible;
        private boolean done;
        /**
         * Stays 0 until the first setSize, and the draw loop waits while it is 0, so no frame is
         * drawn before a size is known.
         */
        private int width;
        private int height;
        /**
         * Set by setSize and whenever a new window surface is made, and cleared by the draw loop
         * once it has read it.
         */
        private boolean sizeChanged;
        /**
         * Written only by the GL thread, always under the lock, and also read by setHolder on the
         * engine's thread.
         */
        private EGLSurface surface = EGL10.EGL_NO_SURFACE;

        GLThread() {
            super("GLThread");
        }

        /**
         * A null holder waits until the GL thread has released its window surface.
         */
        synchronized void setHolder(SurfaceHolder holder) {
            // The test below uses the argument, not the field, so only a call with null waits.
            this.holder = holder;
            notifyAll();
            // The wait ends when the GL thread has released the surface and notified. It also ends
            // when the thread is no longer alive, because a dead or never-started thread would
            // never release it, and a thread's end notifies waiters on its Thread object.
            while (holder == null && surface != EGL10.EGL_NO_SURFACE && isAlive()) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and returns at once, and the EGL surface may
                    // still exist at that point.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }

        synchronized void setSize(int width, int height) {
            this.width = width;
            this.height = height;
            // Any call marks the size as changed, so the next frame calls onSurfaceChanged even if
            // the numbers are the same.
            sizeChanged = true;
            notifyAll();
        }

        synchronized void setVisible(boolean visible) {
            this.visible = visible;
            notifyAll();
        }

        void finish() {
            synchronized (this) {
                done = true;
                // Wakes the draw loop if it is waiting, so it can see done and return.
                notifyAll();
            }
            try {
                // The join happens outside the synchronized block because the thread's finally
                // needs this lock to release its surface; joining while holding the lock would
                // leave both threads waiting on each other.
                join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        @Override
        public void run() {
            // Runs before any EGL call, so no GL context is current during this hook.
            onWallpaperLoad();
            EGL10 egl = (EGL10) EGLContext.getEGL();
            EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            egl.eglInitialize(display, null);
            EGLConfig[] configs = new EGLConfig[1];
            // Asks for configs that can render ES 2.0 and keeps only the first; the same config is
            // used later for the window surface.
            egl.eglChooseConfig(display, new int[] {
                    EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE
            }, configs, 1, new int[1]);
            DefaultContextFactory contextFactory = new DefaultContextFactory(2);
            EGLContext context = contextFactory.createContext(egl, display, configs[0]);
            // Local to this run, so onSurfaceCreated is called once per thread, even when the
            // window surface is later destroyed and made again with the same context.
            boolean created = false;
            try {
                while (true) {
                    boolean resize;
                    int frameWidth;
                    int frameHeight;
                    synchronized (this) {
                        // Waits while not done and there is no holder, the wallpaper is hidden, or
                        // no size has come yet. For example, after onSurfaceCreated but before
                        // onSurfaceChanged, width is still 0, so the loop waits.
                        while (!done && (holder == null || !visible || width == 0)) {
                            // The surface is released only when the holder is gone, not when the
                            // wallpaper is merely hidden. The notify wakes a setHolder(null)
                            // caller waiting for the release.
                            if (holder == null && surface != EGL10.EGL_NO_SURFACE) {
                                releaseSurface(egl, display);
                                notifyAll();
                            }
                            wait();
                        }
                        if (done) {
                            // The return passes through finally, which releases EGL.
                            return;
                        }
                        // A surface is made only when none exists, for example on the first frame
                        // or after a holder was removed and a new one set. Forcing sizeChanged
                        // gives every new surface an onSurfaceChanged call.
                        if (surface == EGL10.EGL_NO_SURFACE) {
                            surface = egl.eglCreateWindowSurface(display, configs[0], holder, null);
                            egl.eglMakeCurrent(display, surface, surface, context);
                            sizeChanged = true;
                        }
                        // Copies the size under the lock, so the hooks see one consistent width
                        // and height even if a callback changes them while the frame is drawn.
                        resize = sizeChanged;
                        sizeChanged = false;
                        frameWidth = width;
                        frameHeight = height;
                    }
                    // The hooks run outside the lock, so engine callbacks are not blocked while a
                    // frame is drawn.
                    if (!created) {
                        onSurfaceCreated();
                        created = true;
                    }
                    if (resize) {
                        onSurfaceChanged(frameWidth, frameHeight);
                    }
                    // Nothing here waits between frames; the loop starts the next frame at once,
                    // paced only by eglSwapBuffers.
                    onDrawFrame();
                    egl.eglSwapBuffers(display, surface);
                }
            } catch (InterruptedException e) {
                // Ends the thread, releasing EGL below.
            } finally {
                // Runs on return after done, on interrupt, and when a hook throws. Holds the lock
                // because setHolder reads surface.
                synchronized (this) {
                    releaseSurface(egl, display);
                }
                // The context is destroyed after releaseSurface has made no context current, so it
                // is no longer bound to this thread.
                contextFactory.destroyContext(egl, display, context);
                egl.eglTerminate(display);
            }
        }

        /**
         * Callers must hold the lock, because this writes surface. It always unbinds the context
         * and surface first, even when there is no surface, so a current surface is never
         * destroyed.
         */
        private void releaseSurface(EGL10 egl, EGLDisplay display) {
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            if (surface != EGL10.EGL_NO_SURFACE) {
                egl.eglDestroySurface(display, surface);
                surface = EGL10.EGL_NO_SURFACE;
            }
        }
    }
}
