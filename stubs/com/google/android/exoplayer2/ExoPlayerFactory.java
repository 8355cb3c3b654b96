// Stand-in for ExoPlayer 2 at its old API (only 2.19.1 is served here, without
// ExoPlayerFactory/SimpleExoPlayerView).
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {

    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector) {
        return new SimpleExoPlayer();
    }
}
