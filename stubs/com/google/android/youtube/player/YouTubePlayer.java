// Stand-in for the YouTube Android Player API's YouTubePlayer (the API is not served here): shows
// nothing; keeps the video it was asked to load or cue and whether it plays.
package com.google.android.youtube.player;

public class YouTubePlayer {
    private String videoId;
    private boolean playing;
    private PlayerStyle playerStyle = PlayerStyle.DEFAULT;

    public enum PlayerStyle {
        DEFAULT, MINIMAL, CHROMELESS
    }

    public interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    /** Loads the video and starts playing it. */
    public void loadVideo(String videoId) {
        this.videoId = videoId;
        playing = true;
    }

    /** Loads the video ready to play, not playing. */
    public void cueVideo(String videoId) {
        this.videoId = videoId;
        playing = false;
    }

    public void play() {
        playing = videoId != null;
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlayerStyle(PlayerStyle style) {
        playerStyle = style;
    }

    public void release() {
        playing = false;
    }

    /** Stand-in only: the video last loaded or cued. */
    public String getVideoId() {
        return videoId;
    }

    /** Stand-in only. */
    public PlayerStyle getPlayerStyle() {
        return playerStyle;
    }
}
