// Stand-in for ExoPlayer 2 at its old API (only 2.19.1 is served here, without
// ExoPlayerFactory/SimpleExoPlayerView): renders nothing, but keeps its state (playWhenReady,
// playback state, window, position) and tells its listeners of changes on the main looper, as the
// real player does. The media's duration is never known, so it never ends.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new ArrayList<>();
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private int windowIndex;
    private long positionMs;
    private long sinceMs = SystemClock.uptimeMillis();
    private MediaSource mediaSource;

    SimpleExoPlayer() {
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) setState(playWhenReady, playbackState);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    /** Buffers, then becomes ready on the main looper. */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        this.mediaSource = mediaSource;
        if (resetPosition) {
            windowIndex = 0;
            positionMs = 0;
        }
        setState(playWhenReady, STATE_BUFFERING);
        handler.post(() -> {
            if (playbackState == STATE_BUFFERING && this.mediaSource == mediaSource) setState(playWhenReady, STATE_READY);
        });
    }

    public void seekTo(int windowIndex, long positionMs) {
        this.windowIndex = windowIndex;
        this.positionMs = Math.max(0, positionMs);
        sinceMs = SystemClock.uptimeMillis();
        List<EventListener> to = new ArrayList<>(listeners);
        handler.post(() -> {
            for (EventListener l : to) l.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
            for (EventListener l : to) l.onSeekProcessed();
        });
    }

    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    /** Advances with the clock while ready and playing. */
    public long getContentPosition() {
        boolean running = playWhenReady && playbackState == STATE_READY;
        return positionMs + (running ? SystemClock.uptimeMillis() - sinceMs : 0);
    }

    /** Stand-in only: the source last prepared, null once released. */
    public MediaSource getMediaSource() {
        return mediaSource;
    }

    public long getDuration() {
        return C.TIME_UNSET;
    }

    public void release() {
        positionMs = getContentPosition();
        playbackState = STATE_IDLE;
        mediaSource = null;
        listeners.clear();
    }

    private void setState(boolean playWhenReady, int playbackState) {
        positionMs = getContentPosition();
        sinceMs = SystemClock.uptimeMillis();
        this.playWhenReady = playWhenReady;
        this.playbackState = playbackState;
        List<EventListener> to = new ArrayList<>(listeners);
        handler.post(() -> {
            for (EventListener l : to) l.onPlayerStateChanged(playWhenReady, playbackState);
        });
    }
}
