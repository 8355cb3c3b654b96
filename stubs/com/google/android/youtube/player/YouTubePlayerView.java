// Stand-in for the YouTube Android Player API's YouTubePlayerView (the API is not served here):
// an empty FrameLayout; initialize hands over a player on the main looper.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private YouTubePlayer player;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            player = new YouTubePlayer();
            listener.onInitializationSuccess(this, player, false);
        });
    }

    /** Stand-in only: the player handed over by initialize, or null before. */
    public YouTubePlayer getPlayer() {
        return player;
    }
}
