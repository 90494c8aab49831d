package dny.android.wp.depth;

public final class R {
}
