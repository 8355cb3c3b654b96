/*
 * Shows a portrait banner ad and a YouTube player cued to one fixed video, while a wake lock keeps
 * the screen on as long as the activity is in the foreground. ButterKnife fills the player and ad
 * container fields in onCreate, and setContents then uses them. So bind must run after
 * setContentView and before setContents. The single lock is shared across the lifecycle callbacks.
 */
package com.pelvitix.satnam;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.Method;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class YoutubeVideoDetailsActivity extends YouTubeBaseActivity {

    @BindView(R.id.player)
    YouTubePlayerView youTubePlayerView;
    @BindView(R.id.lnr_bannerAdsPortrait)
    LinearLayout lnrBannerAdsPortrait;

    PowerManager.WakeLock screenLock;
    private Method method;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_detail);
        ButterKnife.bind(this);
        setContents();

    }

    private void setContents() {
        PowerManager manager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Turns the screen on and keeps it bright. It is acquired without a timeout, released in
        // onPause and taken again in onResume.
        screenLock = manager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
        screenLock.acquire();

        method = new Method(YoutubeVideoDetailsActivity.this);
        method.showPersonalizedAds(YoutubeVideoDetailsActivity.this, lnrBannerAdsPortrait);

        youTubePlayerView.initialize(getString(R.string.youtube_api_console), new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                // cueVideo loads the video's thumbnail and metadata without starting playback,
                // unlike loadVideo.
                youTubePlayer.cueVideo("SeYQmAmQnZ8");
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Wake locks count acquisitions by default, so the isHeld check keeps the count at one and
        // the single release in onPause frees it. On the first resume after onCreate the lock is
        // already held and is not taken again.
        if (screenLock != null && !screenLock.isHeld()) {
            screenLock.acquire();
        }
        SatnamApplication.getInstance().trackScreenView(getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (screenLock != null && screenLock.isHeld()) {
            screenLock.release();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing a lock that is not held throws, so the isHeld check is needed here as in
        // onPause.
        if (screenLock != null && screenLock.isHeld()) {
            screenLock.release();
        }
    }


}
