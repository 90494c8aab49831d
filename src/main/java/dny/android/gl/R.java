package dny.android.gl;

public final class R {
}
