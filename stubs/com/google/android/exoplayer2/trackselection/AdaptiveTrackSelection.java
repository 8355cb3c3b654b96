// Stand-in for ExoPlayer 2 at its old API (only 2.19.1 is served here, without
// ExoPlayerFactory/SimpleExoPlayerView).
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public class AdaptiveTrackSelection {

    public static final class Factory implements TrackSelection.Factory {
        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
