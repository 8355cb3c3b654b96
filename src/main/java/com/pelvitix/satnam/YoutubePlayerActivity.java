/*
 * Plays one YouTube video and, alongside it, reports a view of the item to the backend. onCreate
 * reads two intent extras: murl is the video id handed to the player, and mID is the item id sent
 * in the view-count request. The request is enqueued first and the player initialized second. Both
 * finish asynchronously and do not depend on each other, so a failed report still lets the video
 * play.
 */
package com.pelvitix.satnam;

import android.os.Bundle;
import android.util.Log;

import com.pelvitix.retroutil.APIClient;
import com.pelvitix.retroutil.APIInterface;
import com.pelvitix.retroutil.RestResponse;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.Global;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YoutubePlayerActivity extends YouTubeBaseActivity {

    private static final String TAG = YoutubePlayerActivity.class.getSimpleName();
    private String videoID;

    private YouTubePlayerView youTubePlayerView;
    private String mID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_player_activity);
        videoID = getIntent().getStringExtra("murl");
        mID = getIntent().getStringExtra("mID");
        youTubePlayerView = findViewById(R.id.youtube_player_view);
        viewUTubeVideo(mID);
        initializeYoutubePlayer();
    }

    private void viewUTubeVideo( String videoId) {
        // String.valueOf turns a null id into the text "null", so the request is still sent when
        // the mID extra is absent.
        RequestBody mID_body = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(videoId));
        RequestBody type = RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_YOUTUBE);

        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<RestResponse> call = apiService.viewCount(mID_body, type);

        call.enqueue(new Callback<RestResponse>() {
            @Override
            public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                // The response body is not read; a successful call only hides the soft keyboard.
                Global.hideKeyboard(YoutubePlayerActivity.this);

            }

            @Override
            public void onFailure(Call<RestResponse> call, Throwable t) {
                // A failure is printed and the call cancelled; no retry is made and playback goes
                // on.
                call.cancel();
                t.printStackTrace();
            }
        });
    }

    private void initializeYoutubePlayer() {
        youTubePlayerView.initialize(
                getString(R.string.youtube_api_console),
                new YouTubePlayer.OnInitializedListener() {
                    @Override
                    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                        // When the player restores its own state, as after a configuration change,
                        // it already holds the video, so loading it again is skipped.
                        if (!wasRestored) {
                            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                            //load the video
                            player.loadVideo(videoID);
                        }
                    }

                    @Override
                    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult error) {
                        // Upon failure, log an error message.
                        Log.e(TAG, "Youtube Player View initialization failed");
                    }
                }
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen to the application's tracking on every resume, not only on first
        // open.
        SatnamApplication.getInstance().trackScreenView(getClass().getSimpleName());
    }
}
