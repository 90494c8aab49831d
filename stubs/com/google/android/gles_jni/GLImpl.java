/*
 * Stand-in for the device's GL driver object, so that the platform's EGL classes can be built off
 * a device (under Robolectric). It does nothing: GLES20 calls draw, not this object.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

/**
 * Implements only the empty GL marker interface, unlike Android's GLImpl, which implements GL10
 * and GL11 with native methods.
 */
public class GLImpl implements GL {
}
