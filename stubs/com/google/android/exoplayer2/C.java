// Stand-in for ExoPlayer 2 at its old API (only 2.19.1 is served here, without
// ExoPlayerFactory/SimpleExoPlayerView): constants.
package com.google.android.exoplayer2;

public final class C {
    public static final int INDEX_UNSET = -1;
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
}
