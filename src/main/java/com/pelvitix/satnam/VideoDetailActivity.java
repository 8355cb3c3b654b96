/*
 * Plays one video with ExoPlayer and shows its name with its view, like, share and download
 * counts, plus a horizontal strip of related videos fetched from the server. initializePlayer
 * builds the player and releasePlayer tears it down. The SDK level decides whether that happens in
 * onStart/onStop or in onResume/onPause. startWindow, startPosition and startAutoPlay carry the
 * playback spot across releases and saved instance state. Like, share, download and view actions
 * each post the video id and media type to the API, and on a status of "1" they raise the matching
 * count in both the model and its text view. Tapping a related item swaps myVideos and calls
 * resetPlayer, while the full and small icons switch the player between a fixed-height area and
 * one as tall as the display.
 */
package com.pelvitix.satnam;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pelvitix.adshelper.AdHelper;
import com.pelvitix.base.BaseActivity;
import com.pelvitix.model.MyVideos;
import com.pelvitix.retroutil.APIClient;
import com.pelvitix.retroutil.APIInterface;
import com.pelvitix.retroutil.ListResponse;
import com.pelvitix.retroutil.RestResponse;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.tasks.DownloadTask;
import com.pelvitix.tasks.ShareDownloadTask;
import com.pelvitix.tasks.WAShareDownloadTask;
import com.pelvitix.utils.DialogUtils;
import com.pelvitix.utils.Global;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;
import com.joaquimley.faboptions.FabOptions;
import com.makeramen.roundedimageview.RoundedImageView;

import glimpse.glide.GlimpseTransformation;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import permission.auron.com.permissionhelper.PermissionResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoDetailActivity extends BaseActivity implements View.OnClickListener {


    private static final String TAG = VideoDetailActivity.class.getSimpleName();
    /**
     * Bundle keys under which onSaveInstanceState stores the playback spot and onCreate and
     * onRestoreInstanceState read it back; the video model itself goes under the literal "mVideo".
     */
    private static final String KEY_WINDOW = "window";
    private static final String KEY_POSITION = "position";
    private static final String KEY_AUTO_PLAY = "auto_play";
    private static final String KEY_TRACK_SELECTOR_PARAMETERS = "track_selector_parameters";
    /**
     * Screen wake lock held while the activity is started; onStop and onDestroy release it only
     * when isHeld reports true, so a second release is avoided.
     */
    PowerManager.WakeLock screenLock;
    /**
     * The views below are injected by ButterKnife.bind in onCreate, so they are null before that
     * call.
     */
    @BindView(R.id.bottom_layout)
    LinearLayout mBottomLayout;
    @BindView(R.id.player_view)
    SimpleExoPlayerView playerView;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_views)
    TextView tvViews;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_labelRelated)
    TextView tvLabelRelated;
    @BindView(R.id.tv_like)
    TextView tvLike;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.tv_download)
    TextView tvDownload;
    @BindView(R.id.fab_options_)
    FabOptions fabOptions;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.lnr_download)
    LinearLayout lnrDownload;
    @BindView(R.id.lnr_share)
    LinearLayout lnrShare;
    @BindView(R.id.lnr_views)
    LinearLayout lnrViews;
    @BindView(R.id.lnr_like)
    LinearLayout lnrLike;
    @BindView(R.id.iv_full)
    ImageView ivFull;
    @BindView(R.id.lnr_toolbar)
    LinearLayout lnrToolbar;
    @BindView(R.id.iv_small)
    ImageView ivSmall;
    @BindView(R.id.lnr_others)
    LinearLayout lnrOthers;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.lnr_progress)
    LinearLayout lnrProgress;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    /**
     * Passed to AdHelper.showNativeAds in inItViews as the place for the ad.
     */
    @BindView(R.id.banner_container)
    LinearLayout bannerContainer;
    /**
     * The three task references stay on the activity so the cancel icon can reach them; each grant
     * of its kind replaces the previous reference.
     */
    private ShareDownloadTask shareDownloadTask;
    /**
     * Rebuilt with every player and set to null when the player is released.
     */
    private DefaultTrackSelector trackSelector;
    /**
     * Play-when-ready flag given to each new player; releasePlayer copies the old player's flag
     * here, so a paused video stays paused when the activity comes back.
     */
    private boolean shouldAutoPlay;
    private int mSeekPosition;
    private BandwidthMeter bandwidthMeter;
    private DataSource.Factory mediaDataSourceFactory;
    /**
     * Null whenever no player is alive; onResume uses that to decide whether to build one, and
     * releasePlayer checks it first.
     */
    private SimpleExoPlayer player;
    private Timeline.Window window;
    private DownloadTask downloadTask;
    private WAShareDownloadTask WA_shareDownloadTask;
    /**
     * The video on screen. It is set from the intent or saved state and replaced when a related
     * card is tapped, and its count strings are overwritten in place after successful API calls.
     */
    private MyVideos myVideos;
    /**
     * Playback spot kept across player releases and instance state. A startWindow of C.INDEX_UNSET
     * means no spot is known, so the next prepare starts from the default position.
     */
    private boolean startAutoPlay;
    private int startWindow;
    private long startPosition;
    /**
     * Glide options for related thumbnails, built in inItViews; the adapter reads this field, so
     * it must be set before the first bind.
     */
    private RequestOptions simpleOptions;
    /**
     * Backing list handed to RelatedRecyclerAdapter by reference; getRelatedVideos clears and
     * refills it in place.
     */
    private ArrayList<MyVideos> videosArrayList = new ArrayList<>();
    /**
     * True after the player is stretched to display height; onBackPressed reads it to leave full
     * screen instead of closing.
     */
    private boolean isFullscreen;
    private int cachedHeight;

    /**
     * Binds views, takes the screen wake lock, then chooses the starting video and spot. A fresh
     * launch reads the "mVideo" extra and uses C.INDEX_UNSET and C.TIME_UNSET, so the first
     * prepare skips the seek. A recreated activity reads the saved spot and video from the bundle
     * instead.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // This lock keeps the screen bright and also turns it on. It is acquired with no timeout,
        // released in onStop and taken again in onStart.
        screenLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
        screenLock.acquire();


        if (savedInstanceState != null) {
            startAutoPlay = savedInstanceState.getBoolean(KEY_AUTO_PLAY);
            startWindow = savedInstanceState.getInt(KEY_WINDOW);
            startPosition = savedInstanceState.getLong(KEY_POSITION);
            myVideos = (MyVideos) savedInstanceState.getSerializable("mVideo");
        } else {
            // The launching intent must carry extras holding the "mVideo" entry.
            myVideos = (MyVideos) getIntent().getExtras().getSerializable("mVideo");
            startAutoPlay = true;
            startWindow = C.INDEX_UNSET;
            startPosition = C.TIME_UNSET;
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_video_details;
    }

    @Override
    public void inItViews() {

        AdHelper.showNativeAds(this,bannerContainer,null,false);

        // centerCrop with a dark placeholder and error colour, then the Glimpse transform.
        // RESOURCE caching keeps the transformed image on disk rather than the raw download.
        simpleOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.color.blackOverlay)
                .error(R.color.blackOverlay)
                .transform(new GlimpseTransformation())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);


        myVideos = (MyVideos) getIntent().getExtras().getSerializable("mVideo");
        addViewToThisVideo();
        shouldAutoPlay = true;
        bandwidthMeter = new DefaultBandwidthMeter();
        // Passing the bandwidth meter as the transfer listener lets it measure each download, and
        // the same meter feeds AdaptiveTrackSelection in the player.
        mediaDataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "mediaPlayerSample"), (TransferListener) bandwidthMeter);
        window = new Timeline.Window();

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Related videos scroll sideways in a single row.
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Option buttons in the FabOptions menu report to onClick below, which tells them apart by
        // id.
        fabOptions.setOnClickListener(this);
        setVideoData();

    }

    @Override
    public boolean onTouchEvent(MotionEvent touchevent) {
        return super.onTouchEvent(touchevent);
    }

    /**
     * Copies the model's name and counts into the text views and sizes the player for the current
     * orientation. It then asks for related videos if the network is up, or shows the connection
     * dialog. initializePlayer and resetPlayer call it too, so every new player refreshes the
     * labels and re-requests the related list.
     */
    private void setVideoData() {

        if (myVideos != null) {
            String videoUrl = myVideos.getFiles();
            Global.printLog("videoURL==", videoUrl);

            tvName.setText(myVideos.getName());
            tvDownload.setText(myVideos.getDownload());
            tvLike.setText(myVideos.getLikes());
            tvShare.setText(myVideos.getShare());
            tvViews.setText(myVideos.getView());


            // Sizing is decided by the current configuration orientation and the model's
            // isLandscap flag.
            setVideoAreaSize(videoUrl);

        }


        if (Global.isNetworkConnectionAvailable(this)) {
            getRelatedVideos();

        } else {
            DialogUtils.displayAlertWithTitle(this);
        }


    }


    /**
     * Posts the current video id and the video media type as plain-text parts and fills the
     * related strip from the reply. On status "1" the list is cleared and the old adapter notified
     * first, so an empty result leaves no stale cards and hides the label. A non-empty result gets
     * a fresh adapter over the same list. Any other status hides the label, and a failed call is
     * only logged.
     */
    private void getRelatedVideos() {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);

        Call<ListResponse<MyVideos>> call = apiInterface.getRelatedVideo(
                RequestBody.create(MediaType.parse("text/plain"), "" + myVideos.getId()),
                RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_VIDEO)
        );

        call.enqueue(new Callback<ListResponse<MyVideos>>() {
            @Override
            public void onResponse(Call<ListResponse<MyVideos>> call, Response<ListResponse<MyVideos>> response) {
                Global.hideKeyboard(VideoDetailActivity.this);

                if (response != null && !response.toString().trim().isEmpty()) {

                    if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                        videosArrayList.clear();
                        if (recyclerView.getAdapter() != null) {
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }

                        if (response.body().getData().isEmpty()) {
                            tvLabelRelated.setVisibility(View.GONE);

                        } else {
                            tvLabelRelated.setVisibility(View.VISIBLE);
                            videosArrayList.addAll(response.body().getData());

                            // A new adapter is set on each non-empty reply instead of notifying
                            // the existing one.
                            recyclerView.setAdapter(new RelatedRecyclerAdapter(VideoDetailActivity.this, videosArrayList));
                        }

                    } else {
                        tvLabelRelated.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<ListResponse<MyVideos>> call, Throwable t) {
                // The failed call is cancelled and its trace printed; the strip keeps whatever it
                // showed before.
                call.cancel();
                t.printStackTrace();
            }
        });


    }


    /**
     * Saves the playback spot and play-when-ready flag from the live player, then releases it. It
     * drops both player and track selector so the next initializePlayer builds fresh ones. Does
     * nothing when no player exists.
     */
    private void releasePlayer() {
        if (player != null) {

            // Must run before release, while the player can still report its window and position.
            updateStartPosition();
            shouldAutoPlay = player.getPlayWhenReady();
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    /**
     * Takes back the wake lock dropped in onStop. From API 24 the player is built here and
     * released in onStop, because a paused activity can still be visible in multi-window mode;
     * older versions use onResume and onPause.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (screenLock != null && !screenLock.isHeld()) {
            screenLock.acquire();
        }

        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            initializePlayer();
        }

    }

    /**
     * Builds the player on API 23 and below, and on newer versions only if onStart left none, so
     * one player exists at a time. Also reports the screen name for tracking.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (Util.SDK_INT <= Build.VERSION_CODES.M || player == null) {
            initializePlayer();
        }

        SatnamApplication.getInstance().trackScreenView(this.getClass().getSimpleName());
    }

    /**
     * Releases only on API 23 and below, matching the build in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();

        Global.printLog(TAG, "onPause ");
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            releasePlayer();
        }

    }

    /**
     * Drops the wake lock once the activity is no longer visible, and on API 24 and up releases
     * the player, matching onStart.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (screenLock != null && screenLock.isHeld()) {
            screenLock.release();
        }

        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            releasePlayer();
        }
    }


    /**
     * Builds a SimpleExoPlayer with an adaptive track selector, attaches it to the view and
     * prepares the current video's address. If a start window was saved, the player seeks there
     * first and prepare keeps that position; otherwise prepare resets to the default start. Needs
     * myVideos non-null and the data source factory from inItViews.
     */
    private void initializePlayer() {


        playerView.requestFocus();
        AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(adaptiveTrackSelectionFactory);

        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);

        // Only the error and position-jump callbacks act, and both just record the current spot,
        // so a later release or save resumes from it.
        player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }


            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {


            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                updateStartPosition();
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                updateStartPosition();
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }
        });


        playerView.setPlayer(player);
        // shouldAutoPlay, kept current by releasePlayer, decides whether playback begins as soon
        // as the media is ready.
        player.setPlayWhenReady(shouldAutoPlay);
        DefaultExtractorsFactory defaultExtractorsFactory = new DefaultExtractorsFactory();


        String videoUrl = myVideos.getFiles();

        // A file value without "mediahost" is taken as relative to the site's base path and gets
        // that base prepended. For example, "clip.mp4" becomes base + "clip.mp4". A value that
        // already contains it is used unchanged.
        if (!myVideos.getFiles().contains("mediahost")) {

            videoUrl = "https://www.mediahost.example/satsang/" + videoUrl;
        }

        Global.printLog("releted=url==", "     "+videoUrl + "    ");

        // ExtractorMediaSource plays one progressive file; the two nulls mean no event handler and
        // no event listener.
        MediaSource mediaSource = new ExtractorMediaSource(Uri.parse(videoUrl), mediaDataSourceFactory, defaultExtractorsFactory, null, null);

        // Example: after a release at 42 s in window 0, startWindow is 0 and startPosition 42000,
        // so seekTo(0, 42000) runs and prepare is told not to reset. On a fresh start startWindow
        // is C.INDEX_UNSET, so no seek is made and prepare resets to the start.
        boolean haveStartPosition = startWindow != C.INDEX_UNSET;
        if (haveStartPosition) {
            player.seekTo(startWindow, startPosition);
        }
        player.prepare(mediaSource, !haveStartPosition, false);

        setVideoData();

    }

    /**
     * Switches playback to the video now in myVideos. releasePlayer saves the old window index,
     * then startPosition is forced to 0. With the player already null, updateStartPosition changes
     * nothing more, so the new player seeks to that window at 0 ms. The address is used as stored
     * because the related adapter has already made the item's file absolute.
     */
    private void resetPlayer() {

        releasePlayer();

        startPosition = 0;
        // With player null this falls through to releasePlayer, which returns at once and leaves
        // the 0 in place.
        updateStartPosition();

        playerView.requestFocus();
        AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(adaptiveTrackSelectionFactory);

        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);

        player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }


            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {


            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                updateStartPosition();
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                updateStartPosition();
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }
        });


        playerView.setPlayer(player);
        player.setPlayWhenReady(shouldAutoPlay);
        DefaultExtractorsFactory defaultExtractorsFactory = new DefaultExtractorsFactory();
        // The stored file is parsed directly; the related adapter rewrote it to a full address
        // when the card was bound.
        MediaSource mediaSource = new ExtractorMediaSource(Uri.parse(myVideos.getFiles()), mediaDataSourceFactory, defaultExtractorsFactory, null, null);

        boolean haveStartPosition = startWindow != C.INDEX_UNSET;
        if (haveStartPosition) {
            player.seekTo(startWindow, startPosition);
        }
        player.prepare(mediaSource, !haveStartPosition, false);


        setVideoData();

    }


    /**
     * Lays the player out for the current orientation. In portrait it is 450 pixels tall with the
     * details, toolbar and full-screen icon shown. Otherwise it is as tall as the display with
     * details and toolbar hidden, and the window fullscreen flag is set only for videos marked
     * landscape. isFullscreen records which layout is in place.
     */
    private void setVideoAreaSize(String videoUrl) {

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

            // The height is a raw pixel count, so the share of the screen it takes varies with
            // display density.
            LinearLayout.LayoutParams cardViewParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    450);
            playerView.setLayoutParams(cardViewParams);

            ivFull.setVisibility(View.VISIBLE);

            ivSmall.setVisibility(View.GONE);


            lnrOthers.setVisibility(View.VISIBLE);
            lnrToolbar.setVisibility(View.VISIBLE);

            isFullscreen = false;


        } else {

            DisplayMetrics displayMetrics = new DisplayMetrics();
            // The display height in pixels becomes the player height below.
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;

            printLog("width==", "" + playerView.getLayoutParams().width);
            printLog("height==", "" + playerView.getLayoutParams().height);

            // System UI is hidden in every landscape case; the window flag is added only for
            // landscape videos and cleared for the rest.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            if (myVideos.isLandscap()) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            }


            LinearLayout.LayoutParams cardViewParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    height);
            playerView.setLayoutParams(cardViewParams);

            ivFull.setVisibility(View.GONE);

            ivSmall.setVisibility(View.VISIBLE);

            lnrOthers.setVisibility(View.GONE);
            lnrToolbar.setVisibility(View.GONE);


            isFullscreen = true;


        }
    }

    /**
     * Full-screen mode for videos not marked landscape: it keeps the current orientation, hides
     * system UI, the details and the toolbar, and stretches the player to the display height.
     */
    private void setPortraitFullScreen() {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        printLog("width==", "" + playerView.getLayoutParams().width);
        printLog("height==", "" + playerView.getLayoutParams().height);


        LinearLayout.LayoutParams cardViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                height);
        playerView.setLayoutParams(cardViewParams);

        ivFull.setVisibility(View.GONE);

        ivSmall.setVisibility(View.VISIBLE);

        lnrOthers.setVisibility(View.GONE);
        lnrToolbar.setVisibility(View.GONE);

        isFullscreen = true;

    }


    /**
     * Refreshes the spot from the live player before writing, so the bundle holds where playback
     * is now rather than where it was at the last release or event.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        updateStartPosition();
        outState.putSerializable("mVideo", myVideos);
        outState.putBoolean(KEY_AUTO_PLAY, startAutoPlay);
        outState.putInt(KEY_WINDOW, startWindow);
        outState.putLong(KEY_POSITION, startPosition);
    }

    /**
     * Reads the same keys as onCreate. It runs after onStart, so on API 24 and up a player built
     * in onStart has already used the values onCreate read.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            startAutoPlay = savedInstanceState.getBoolean(KEY_AUTO_PLAY);
            startWindow = savedInstanceState.getInt(KEY_WINDOW);
            startPosition = savedInstanceState.getLong(KEY_POSITION);
            myVideos = (MyVideos) savedInstanceState.getSerializable("mVideo");
        }
    }

    /**
     * Copies play-when-ready, window index and content position from the live player, storing a
     * negative position such as an unset time as 0. With no player it calls releasePlayer, which
     * returns without effect because that method also checks for null.
     */
    private void updateStartPosition() {
        if (player != null) {
            startAutoPlay = player.getPlayWhenReady();
            startWindow = player.getCurrentWindowIndex();
            startPosition = Math.max(0, player.getContentPosition());
        }else{
            releasePlayer();
        }
    }

    /**
     * Shows or hides the support action bar; nothing happens when the activity has none.
     */
    private void switchTitleBar(boolean show) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (show) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }

    /**
     * In full screen, Back acts as a tap on the small-screen icon and returns to the normal
     * layout. Otherwise the activity closes, with the exit transition on Lollipop and up or a fade
     * on older versions.
     */
    @Override
    public void onBackPressed() {
        if (isFullscreen) {
            ivSmall.performClick();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAfterTransition();

            } else {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }
    }

    /**
     * Handles the FabOptions buttons. Like goes straight to likeThisVideo, which checks the
     * network itself. The fab_whats_app, share and download options first ask for storage read and
     * write permissions. On grant they mark a download in progress, build the matching task for
     * the current file with the download row and progress views, and post the share or download
     * count. Denial does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.fab_like:
                SatnamApplication.getInstance().trackEvent("video details like");
                likeThisVideo();
                break;
            case R.id.fab_whats_app:


                SatnamApplication.getInstance().trackEvent("video detail wa share ");
                askCompactPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionResult() {
                    @Override
                    public void permissionGranted() {

                        // Set when the task is built, so the cancel icon knows there may be
                        // something to stop.
                        isDownloading = true;
                        WA_shareDownloadTask = new WAShareDownloadTask(
                                VideoDetailActivity.this,
                                lnrDownload,
                                null,
                                progressBar,
                                lnrProgress,
                                myVideos.getFiles(),
                                Global.FOLDER_VIDEO,
                                Global.MEDIA_VIDEO);
                        // This option posts to the same share counter as the plain share button.
                        shareThisVideo();
                    }

                    @Override
                    public void permissionDenied() {

                    }

                    @Override
                    public void permissionForeverDenied() {

                    }
                });


                break;

            case R.id.fab_share:

                SatnamApplication.getInstance().trackEvent("video details share");
                askCompactPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionResult() {
                    @Override
                    public void permissionGranted() {

                        isDownloading = true;
                        shareDownloadTask = new ShareDownloadTask(
                                VideoDetailActivity.this,
                                lnrDownload,
                                null,
                                progressBar,
                                lnrProgress,
                                myVideos.getFiles(),
                                Global.FOLDER_VIDEO,
                                Global.MEDIA_VIDEO);
                        shareThisVideo();
                    }

                    @Override
                    public void permissionDenied() {

                    }

                    @Override
                    public void permissionForeverDenied() {

                    }
                });
                break;

            case R.id.fab_download:

                SatnamApplication.getInstance().trackEvent("video details downloads");
                askCompactPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionResult() {
                    @Override
                    public void permissionGranted() {

                        isDownloading = true;
                        downloadTask = new DownloadTask(
                                VideoDetailActivity.this,
                                lnrDownload,
                                null,
                                progressBar,
                                lnrProgress,
                                myVideos.getFiles(),
                                Global.FOLDER_VIDEO,
                                Global.MEDIA_VIDEO,
                                null
                        );

                        downloadThisVideo();

                    }

                    @Override
                    public void permissionDenied() {

                    }

                    @Override
                    public void permissionForeverDenied() {

                    }
                });

                break;
        }
    }

    /**
     * ButterKnife routes taps on the full, small, close and cancel icons and on the like, share
     * and download rows here.
     */
    @OnClick({R.id.iv_full, R.id.iv_small,
            R.id.lnr_download, R.id.lnr_share, R.id.lnr_like, R.id.iv_close, R.id.iv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                SatnamApplication.getInstance().trackEvent("video details download cancel");

                // Every task reference that is not null is asked to cancel, so a share and a
                // download started together both stop.
                if (isDownloading) {

                    if (downloadTask != null)
                        downloadTask.cancelTask(true);

                    if (shareDownloadTask != null)
                        shareDownloadTask.cancelTask(true);

                    if (WA_shareDownloadTask != null)
                        WA_shareDownloadTask.cancelTask(true);

                    isDownloading = false;
                }
                break;
            case R.id.iv_close:
                // Lollipop and up finish with the exit transition; older versions finish and fade.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        finishAfterTransition();
                    } else {
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }
                break;
            case R.id.lnr_like:
                SatnamApplication.getInstance().trackEvent("video details like");
                // This row checks the network before calling likeThisVideo, which checks it again
                // itself.
                if (Global.isNetworkConnectionAvailable(this))
                    likeThisVideo();
                else
                    DialogUtils.displayAlertWithTitle(this);
                break;
            case R.id.lnr_share:
                SatnamApplication.getInstance().trackEvent("video details share");
                askCompactPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionResult() {
                    @Override
                    public void permissionGranted() {

                        isDownloading = true;
                        shareDownloadTask = new ShareDownloadTask(
                                VideoDetailActivity.this,
                                lnrDownload,
                                null,
                                progressBar,
                                lnrProgress,
                                myVideos.getFiles(),
                                Global.FOLDER_VIDEO,
                                Global.MEDIA_VIDEO);
                        shareThisVideo();
                    }

                    @Override
                    public void permissionDenied() {

                    }

                    @Override
                    public void permissionForeverDenied() {

                    }
                });
                break;

            case R.id.lnr_download:
                SatnamApplication.getInstance().trackEvent("video details download");
                askCompactPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionResult() {
                    @Override
                    public void permissionGranted() {

                        isDownloading = true;
                        downloadTask = new DownloadTask(
                                VideoDetailActivity.this,
                                lnrDownload,
                                null,
                                progressBar,
                                lnrProgress,
                                myVideos.getFiles(),
                                Global.FOLDER_VIDEO,
                                Global.MEDIA_VIDEO,
                                null
                        );

                        downloadThisVideo();

                    }

                    @Override
                    public void permissionDenied() {

                    }

                    @Override
                    public void permissionForeverDenied() {

                    }
                });
                break;

            // Videos flagged landscape lock the screen to landscape before resizing; others stay
            // in portrait and stretch through setPortraitFullScreen. The icon swap is then set
            // here for both paths.
            case R.id.iv_full:

                SatnamApplication.getInstance().trackEvent("video details fullscreen watch");
                Configuration configuration = getResources().getConfiguration();

                if (myVideos.isLandscap()) {

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                    setVideoAreaSize("");

                } else {
                    setPortraitFullScreen();
                }

                ivSmall.setVisibility(View.VISIBLE);
                ivFull.setVisibility(View.GONE);

                break;

            // Returns to sensor-driven portrait and the normal player size, then swaps the icons
            // back.
            case R.id.iv_small:

                SatnamApplication.getInstance().trackEvent("video details back to small screen video");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

                setVideoAreaSize("");

                ivSmall.setVisibility(View.GONE);
                ivFull.setVisibility(View.VISIBLE);


                break;

            default:
                break;
        }
    }


    /**
     * True from the moment a share or download task is built until the cancel icon clears it.
     */
    boolean isDownloading;

    /**
     * Posts the video id and media type to the share counter. On status "1" the stored share count
     * is parsed, raised by one and written to both the model and tvShare, so a second share starts
     * from the new value; "12" becomes "13". Any other status shows the server's message. With no
     * network only the connection dialog appears.
     */
    private void shareThisVideo() {
        if (Global.isNetworkConnectionAvailable(this)) {
            APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);

            Call<RestResponse> call = apiInterface.shareCount(
                    RequestBody.create(MediaType.parse("text/plain"), myVideos.getId()),
                    RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_VIDEO)
            );

            call.enqueue(new Callback<RestResponse>() {
                @Override
                public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                    Global.hideKeyboard(VideoDetailActivity.this);

                    if (response != null && !response.toString().trim().isEmpty()) {

                        if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {

                            // getShare must hold a plain decimal integer for parseInt to accept
                            // it.
                            int count = Integer.parseInt(myVideos.getShare()) + 1;
                            tvShare.setText("" + count);
                            myVideos.setShare("" + count);

                        } else if (response.body() != null) {
                            Global.showToast(VideoDetailActivity.this, response.body().getResponseMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<RestResponse> call, Throwable t) {
                    call.cancel();
                    t.printStackTrace();
                }
            });

        } else {
            DialogUtils.displayAlertWithTitle(this);
        }
    }

    /**
     * Same flow as shareThisVideo against the download counter, updating tvDownload and the
     * model's download string.
     */
    private void downloadThisVideo() {

        if (Global.isNetworkConnectionAvailable(this)) {
            APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);

            Call<RestResponse> call = apiInterface.downloadCount(
                    RequestBody.create(MediaType.parse("text/plain"), myVideos.getId()),
                    RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_VIDEO)
            );

            call.enqueue(new Callback<RestResponse>() {
                @Override
                public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                    Global.hideKeyboard(VideoDetailActivity.this);

                    if (response != null && !response.toString().trim().isEmpty()) {

                        if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {

                            // Parsed from the model rather than from the text view, so the model
                            // stays the base for the next increment.
                            int count = Integer.parseInt(myVideos.getDownload()) + 1;

                            tvDownload.setText("" + count);

                            myVideos.setDownload("" + count);


                        } else if (response.body() != null) {
                            Global.showToast(VideoDetailActivity.this, response.body().getResponseMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<RestResponse> call, Throwable t) {
                    call.cancel();
                    t.printStackTrace();
                }
            });

        } else {
            DialogUtils.displayAlertWithTitle(this);
        }


    }


    /**
     * Shows the like icon as filled at once, before the server answers, then posts to the like
     * counter. A status "1" reply raises the like count by one in the model and tvLike. Any other
     * reply shows the server message, and the filled icon stays either way. Without network only
     * the connection dialog appears.
     */
    private void likeThisVideo() {

        if (Global.isNetworkConnectionAvailable(this)) {
            APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);

            ivLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_filled));
            // Padding is in pixels and applies equally to all four sides of the filled icon.
            ivLike.setPadding(4, 4, 4, 4);

            Call<RestResponse> call = apiInterface.likeCount(
                    RequestBody.create(MediaType.parse("text/plain"), myVideos.getId()),
                    RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_VIDEO)
            );

            call.enqueue(new Callback<RestResponse>() {
                @Override
                public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                    Global.hideKeyboard(VideoDetailActivity.this);

                    if (response != null && !response.toString().trim().isEmpty()) {

                        if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {

                            int count = Integer.parseInt(myVideos.getLikes()) + 1;

                            tvLike.setText("" + count);

                            myVideos.setLikes("" + count);


                        } else if (response.body() != null) {
                            Global.showToast(VideoDetailActivity.this, response.body().getResponseMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<RestResponse> call, Throwable t) {
                    call.cancel();
                    t.printStackTrace();
                }
            });

        } else {
            DialogUtils.displayAlertWithTitle(this);
        }


    }


    /**
     * Posts one view for the current video without checking the network first. On status "1" the
     * view count rises by one in the model, and the label shows it through Global.withSuffix,
     * whereas setVideoData shows the raw string. A failed call is only logged.
     */
    private void addViewToThisVideo() {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);

        Call<RestResponse> call = apiInterface.viewCount(
                RequestBody.create(MediaType.parse("text/plain"), String.valueOf(myVideos.getId())),
                RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_VIDEO));

        call.enqueue(new Callback<RestResponse>() {
            @Override
            public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                Global.hideKeyboard(VideoDetailActivity.this);

                // Here the first check is on the body rather than the response, so a missing body
                // skips the inner test as well.
                if (response.body() != null && !response.toString().trim().isEmpty()) {

                    if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {

                        int count = Integer.parseInt(myVideos.getView()) + 1;
                        myVideos.setView("" + count);
                        tvViews.setText("" + Global.withSuffix("" + count));


                    }
                }
            }

            @Override
            public void onFailure(Call<RestResponse> call, Throwable t) {
                call.cancel();
                t.printStackTrace();
            }
        });
    }


    /**
     * Final release of the wake lock, for the case where it is still held at this point.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (screenLock != null && screenLock.isHeld()) {
            screenLock.release();
        }

    }


    /**
     * Binds related videos from a list shared with the activity and turns a tap on a card into a
     * switch of the main player. Binding also rewrites each item's thumbnail and file to full
     * addresses in place, which resetPlayer depends on.
     */
    public class RelatedRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<MyVideos> moreList;
        private Context context;

        private SparseBooleanArray selectedItems;

        public RelatedRecyclerAdapter(Context context, ArrayList<MyVideos> moreList) {
            this.context = context;
            this.moreList = moreList;
            selectedItems = new SparseBooleanArray();
        }

        /**
         * Inflates one related card without attaching it; RecyclerView attaches it itself.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_related_video, parent, false);
            return new CallLogListViewHolder(v);
        }

        /**
         * Sets the name, loads the thumbnail when one is given, makes the file address absolute
         * and wires the card click. A null item leaves the recycled holder's previous content on
         * screen.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            final MyVideos details = moreList.get(position);

            final CallLogListViewHolder itemHolder = (CallLogListViewHolder) holder;

            if (details != null) {

                itemHolder.tv_name.setText(details.getName());
                Global.printLog("releted===", "     "+details.getThumbnail() + "    ");
                if (details.getThumbnail() != null && !details.getThumbnail().isEmpty()) {

                    String videoThumb = details.getThumbnail();

                    // The item object is rewritten in place. The "mediahost" check stops a later
                    // rebind from prepending the base a second time.
                    if (!details.getThumbnail().contains("mediahost")) {

                        videoThumb = "https://www.mediahost.example/satsang/" + videoThumb;
                        details.setThumbnail(videoThumb);
                    }

                    Global.printLog("releted===url", "     "+videoThumb + "    ");

                    // Thumbnails load with the activity's simpleOptions, so inItViews must have
                    // built them first.
                    Glide.with(context)
                            .load(videoThumb)
                            .apply(simpleOptions)
                            .into(itemHolder.iv_image);
                }

                // Same rewrite for the file address, done at bind time so resetPlayer can parse it
                // directly; the check keeps a rebind from adding the base twice.
                if (!details.getFiles().contains("mediahost")) {
                    details.setFiles("https://www.mediahost.example/satsang/" + details.getFiles());

                }
                itemHolder.itemView.setActivated(selectedItems.get(position, false));

                itemHolder.card_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The tapped item becomes the main video and resetPlayer plays it. The
                        // strip changes only when the related request that setVideoData sends gets
                        // its reply.
                        myVideos = details;

                        resetPlayer();


                    }
                });


            }

        }

        @Override
        public int getItemCount() {
            return moreList.size();
        }

        /**
         * Caches the name, thumbnail and card views of one related item so each bind skips the
         * view lookups.
         */
        public class CallLogListViewHolder extends RecyclerView.ViewHolder {
            TextView tv_name;
            RoundedImageView iv_image;
            CardView card_view;

            public CallLogListViewHolder(View view) {
                super(view);

                tv_name = view.findViewById(R.id.tv_name);
                card_view = view.findViewById(R.id.cardView);
                iv_image = view.findViewById(R.id.iv_image);

                view.setTag(view);


            }
        }


    }

}
