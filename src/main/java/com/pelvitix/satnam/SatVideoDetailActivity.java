/*
 * Plays one video with ExoPlayer and shows its name and counts, a horizontal strip of related
 * videos, and download, like and share actions. The video arrives as a serialized MySatsang under
 * the "mVideo" key, either from the launching intent or from saved state. inItViews sets up the
 * media source factory and the list, then setVideoData fills the text, sizes the player area,
 * records the video in the history table and loads related items. The player is built and released
 * in step with the lifecycle, and the window, position and auto-play fields carry playback across
 * release, state saving and recreation. Tapping a related item swaps in a new MySatsang and
 * rebuilds the player through resetPlayer, while download and share first ask for storage
 * permission and then report the action to the server.
 */
package com.pelvitix.satnam;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import com.pelvitix.database.DatabaseHelper;
import com.pelvitix.model.MySatsang;
import com.pelvitix.model.RecentSatsang;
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
import com.google.android.exoplayer2.trackselection.TrackSelection;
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

public class SatVideoDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = SatVideoDetailActivity.class.getSimpleName();
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_download)
    TextView tvDownload;
    @BindView(R.id.tv_like)
    TextView tvLike;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.tv_views)
    TextView tvViews;
    @BindView(R.id.tv_labelRelated)
    TextView tvLabelRelated;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.iv_small)
    ImageView ivSmall;
    @BindView(R.id.iv_full)
    ImageView ivFull;
    @BindView(R.id.lnr_toolbar)
    LinearLayout lnrToolbar;
    @BindView(R.id.lnr_others)
    LinearLayout lnrOthers;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.lnr_progress)
    LinearLayout lnrProgress;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;


    /**
     * Related items shown in the horizontal strip. The adapter holds this same list object, so
     * getRelatedVideos refills it in place instead of replacing it, and a notify on the adapter is
     * enough to show the change.
     */
    private ArrayList<RecentSatsang> videosArrayList = new ArrayList<>();

    /**
     * Built once in inItViews around the bandwidth meter; every media source made in
     * initializePlayer and resetPlayer loads through it.
     */
    private DataSource.Factory mediaDataSourceFactory;
    private BandwidthMeter bandwidthMeter;
    private SimpleExoPlayer player;

    /**
     * Whether a newly built player starts on its own. It begins true in inItViews, and
     * releasePlayer copies the old player's play-when-ready flag into it, so a video paused before
     * release stays paused when the player is rebuilt.
     */
    private boolean shouldAutoPlay;

    @BindView(R.id.player_view)
    SimpleExoPlayerView playerView;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    /**
     * True while the player fills the display height; onBackPressed reads it to leave full screen
     * instead of closing the screen.
     */
    private boolean isFullscreen;
    @BindView(R.id.bottom_layout)
    LinearLayout mBottomLayout;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.lnr_like)
    LinearLayout lnrLike;
    @BindView(R.id.lnr_share)
    LinearLayout lnrShare;
    @BindView(R.id.lnr_download)
    LinearLayout lnrDownload;

    /**
     * Created in inItViews; setVideoData writes each shown video into the history table through
     * it, so inItViews must have run before setVideoData.
     */
    DatabaseHelper databaseHelper;

    /**
     * Last task of each kind built after permission was granted, kept so the cancel icon can reach
     * it; any of the three may still be null.
     */
    private ShareDownloadTask shareDownloadTask;
    private DownloadTask downloadTask;
    private WAShareDownloadTask WA_shareDownloadTask;
    @BindView(R.id.fab_options_)
    FabOptions fabOptions;

    private RequestOptions simpleOptions;
    /**
     * Set when a download or share task is built; the cancel icon only cancels tasks while this is
     * true, and then clears it.
     */
    boolean isDownloading;
    /**
     * The video on screen. A tap on a related item replaces it, and it is what onSaveInstanceState
     * writes under "mVideo".
     */
    private MySatsang myVideos;
    private DefaultTrackSelector trackSelector;
    /**
     * Resume point, filled by updateStartPosition and stored in the bundle under the keys below. A
     * startWindow of C.INDEX_UNSET means there is nothing to resume, and the next player then
     * starts from the beginning.
     */
    private boolean startAutoPlay;
    private int startWindow;
    private long startPosition;
    private Timeline.Window window;
    /**
     * Bundle keys for the resume fields; the video itself is stored under the literal key
     * "mVideo".
     */
    private static final String KEY_TRACK_SELECTOR_PARAMETERS = "track_selector_parameters";
    private static final String KEY_WINDOW = "window";
    private static final String KEY_POSITION = "position";
    private static final String KEY_AUTO_PLAY = "auto_play";
    private int cachedHeight;
    private int mSeekPosition;
    @BindView(R.id.banner_container)
    LinearLayout bannerContainer;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * On recreation the video and resume point come from the saved bundle. On a first launch the
     * video comes from the intent extras and the window and position are marked unset with
     * auto-play on, so the first player starts at the beginning. ButterKnife.bind runs first
     * because the native ad call passes bannerContainer, which is only assigned by the bind.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        AdHelper.showNativeAds(this,bannerContainer, null,false);
        if (savedInstanceState != null) {
            startAutoPlay = savedInstanceState.getBoolean(KEY_AUTO_PLAY);
            startWindow = savedInstanceState.getInt(KEY_WINDOW);
            startPosition = savedInstanceState.getLong(KEY_POSITION);
            myVideos = (MySatsang) savedInstanceState.getSerializable("mVideo");
        } else {
            // getExtras() gives null when the intent has no extras, so the launching intent must
            // carry "mVideo" or this line throws.
            myVideos = (MySatsang) getIntent().getExtras().getSerializable("mVideo");
            startAutoPlay = true;
            startWindow = C.INDEX_UNSET;
            startPosition = C.TIME_UNSET;
        }
    }

    /**
     * Sets up what does not need a live player: the database helper, the Glide options the related
     * strip uses for thumbnails, the data source factory and the horizontal list. It reads the
     * video from the intent extras again and sends the view count request before setVideoData
     * runs. The bandwidth meter goes both to the data source factory, as a transfer listener, and
     * later to the adaptive track selection, so both work from one measure of download speed.
     */
    @Override
    public void inItViews() {
        databaseHelper = new DatabaseHelper(this);
        myVideos = (MySatsang) getIntent().getExtras().getSerializable("mVideo");
        simpleOptions = new RequestOptions().centerCrop()
                .placeholder(R.color.blackOverlay)
                .error(R.color.blackOverlay)
                .transform(new GlimpseTransformation())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        addViewToThisVideo();

        shouldAutoPlay = true;
        bandwidthMeter = new DefaultBandwidthMeter();
        mediaDataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "mediaPlayerSample"), (TransferListener) bandwidthMeter);
        window = new Timeline.Window();

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(SatVideoDetailActivity.this);
        horizontalLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(horizontalLayoutManager);

        fabOptions.setOnClickListener(this);
        setVideoData();
    }

    /**
     * Fills the title and the four counts with the model's raw strings, sizes the player area for
     * the current orientation and adds the video to the history table. The related list is then
     * fetched if the network is up, otherwise an alert is shown. initializePlayer and resetPlayer
     * call this too, so each player build repeats all of it, the history insert and the related
     * request included.
     */
    private void setVideoData() {
        if (myVideos != null) {
            String video_url = myVideos.getFiles();
            tvName.setText(myVideos.getName());
            tvDownload.setText(myVideos.getDownload());
            tvLike.setText(myVideos.getLikes());
            tvShare.setText(myVideos.getShare());
            tvViews.setText(myVideos.getView());

            setVideoAreaSize(video_url);

            databaseHelper.insertSatsangData("stsng_table_history", myVideos);
        }
        if (Global.isNetworkConnectionAvailable(this)) {
            getRelatedVideos();
        } else {
            DialogUtils.displayAlertWithTitle(this);
        }
    }

    /**
     * Posts the video id and the video type as two plain-text parts and fills the related strip
     * from the reply. A reply with no body or with a status other than "1" hides the related label
     * and leaves the list and adapter as they were. On failure the call is cancelled and the trace
     * printed, with nothing on screen changed.
     */
    private void getRelatedVideos() {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);

        apiInterface.getRelatedSatsangList(
                RequestBody.create(okhttp3.MediaType.parse("text/plain"), "" + myVideos.getId()),
                RequestBody.create(okhttp3.MediaType.parse("text/plain"), Global.TYPE_VIDEO))
                .enqueue(new Callback<ListResponse<RecentSatsang>>() {
                    @Override
                    public void onResponse(Call<ListResponse<RecentSatsang>> call, Response<ListResponse<RecentSatsang>> response) {
                        DialogUtils.dismissDialog();
                        Global.hideKeyboard(SatVideoDetailActivity.this);
                        if (response != null && !response.toString().trim().isEmpty()) {
                            if (response.body() == null || !response.body().getResponseStatus().equalsIgnoreCase("1")) {
                                tvLabelRelated.setVisibility(View.GONE);
                            } else {
                                // Clearing before addAll keeps the same list object the adapter
                                // holds; with 3 old items and 5 returned, the list ends with
                                // exactly those 5.
                                videosArrayList.clear();
                                videosArrayList.addAll(response.body().getData());
                                if (recyclerView.getAdapter() != null) {
                                    recyclerView.getAdapter().notifyDataSetChanged();
                                }

                                // The adapter is only attached when the list is non-empty. An
                                // empty result leaves any earlier adapter in place, backed by the
                                // list cleared just above and told of it.
                                if (videosArrayList != null && videosArrayList.size() > 0) {
                                    Global.printLog("storyBoardArrayList", "==size====" + videosArrayList.size());
                                    recyclerView.setAdapter(new RelatedRecyclerAdapter(SatVideoDetailActivity.this, videosArrayList));
                                }
                            }
                        }
                        DialogUtils.dismissDialog();

                    }

                    @Override
                    public void onFailure(Call<ListResponse<RecentSatsang>> call, Throwable t) {
                        call.cancel();
                        DialogUtils.dismissDialog();
                        t.printStackTrace();
                    }
                });
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_video_details;
    }

    /**
     * Builds a fresh player for the current video's file URL. Tracks are picked by an adaptive
     * selection fed by the shared bandwidth meter. The listener only refreshes the resume point
     * when playback errors or jumps, so a later release or state save starts from a recent value.
     */
    private void initializePlayer() {
        playerView.requestFocus();
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        player = ExoPlayerFactory.newSimpleInstance(SatVideoDetailActivity.this, trackSelector);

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


        // The view is attached and play-when-ready set before prepare, so playback starts as soon
        // as the source is ready when shouldAutoPlay is true.
        playerView.setPlayer(player);
        player.setPlayWhenReady(shouldAutoPlay);

        DefaultExtractorsFactory defaultExtractorsFactory = new DefaultExtractorsFactory();
        MediaSource mediaSource = new ExtractorMediaSource(Uri.parse(myVideos.getFiles()), mediaDataSourceFactory, defaultExtractorsFactory, null, null);

        // With a saved window the seek goes before prepare, and prepare is told not to reset the
        // position, so playback resumes where it stopped, for example window 0 at 42000 ms. With
        // no saved window, prepare starts from the beginning.
        boolean haveStartPosition = startWindow != C.INDEX_UNSET;
        if (haveStartPosition) {
            player.seekTo(startWindow, startPosition);
        }
        player.prepare(mediaSource, !haveStartPosition, false);
        // Every player build re-fills the labels and layout from myVideos, records history again
        // and requests the related list again.
        setVideoData();
    }

    /**
     * Switches playback to the video now in myVideos, starting at its beginning. When a player
     * existed, releasePlayer saves its window index and position, and startPosition is then
     * zeroed. The updateStartPosition call that follows finds no player, so it changes nothing.
     * The new player therefore seeks to the saved window at 0 ms; the remaining steps are the same
     * as initializePlayer's.
     */
    private void resetPlayer() {
        releasePlayer();
        startPosition = 0;
        updateStartPosition();
        playerView.requestFocus();
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        player = ExoPlayerFactory.newSimpleInstance(SatVideoDetailActivity.this, trackSelector);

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
        MediaSource mediaSource = new ExtractorMediaSource(Uri.parse(myVideos.getFiles()), mediaDataSourceFactory, defaultExtractorsFactory, null, null);

        boolean haveStartPosition = startWindow != C.INDEX_UNSET;
        if (haveStartPosition) {
            player.seekTo(startWindow, startPosition);
        }
        player.prepare(mediaSource, !haveStartPosition, false);
        setVideoData();
    }

    /**
     * The resume point and play-when-ready flag are read from the live player, so they are saved
     * before release. Nulling player and trackSelector marks the player as gone, which onResume
     * and updateStartPosition check. With no player, nothing happens.
     */
    private void releasePlayer() {
        if (player != null) {
            updateStartPosition();
            shouldAutoPlay = player.getPlayWhenReady();
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    /**
     * From API 24 up the player is built here and released in onStop. At API 23 and below it is
     * built in onResume and released in onPause, so each level builds and releases it exactly once
     * per visible stretch.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            initializePlayer();
        }
    }

    /**
     * At API 23 and below this is where the player is built. Above that, onStart has already built
     * one, so the null check only builds here when no player exists, which keeps a second player
     * from replacing the first.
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
     * Pairs with the build in onResume at API 23 and below.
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
     * Pairs with the build in onStart at API 24 and up.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            releasePlayer();
        }
    }

    /**
     * Lays out the player for the configuration currently in effect. In portrait it leaves full
     * screen: the player is 450 px tall, the expand icon, details and toolbar show, and
     * isFullscreen is cleared. In landscape the player takes the whole display height and the
     * details and toolbar are hidden. The window-level FLAG_FULLSCREEN is added only for landscape
     * videos; for a portrait video the status bar is hidden only through the system UI flag.
     */
    private void setVideoAreaSize(String link) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            LinearLayout.LayoutParams matchParentImageLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 450);
            playerView.setLayoutParams(matchParentImageLayout);
            ivFull.setVisibility(View.VISIBLE);
            ivSmall.setVisibility(View.GONE);
            lnrOthers.setVisibility(View.VISIBLE);
            lnrToolbar.setVisibility(View.VISIBLE);
            isFullscreen = false;
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;
            printLog("width==", playerView.getLayoutParams().width + "");
            printLog("height==", playerView.getLayoutParams().height + "");
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            if (myVideos.isLandscap()) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            LinearLayout.LayoutParams matchParentImageLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    height
            );
            playerView.setLayoutParams(matchParentImageLayout);
            ivFull.setVisibility(View.GONE);
            ivSmall.setVisibility(View.VISIBLE);
            lnrOthers.setVisibility(View.GONE);
            lnrToolbar.setVisibility(View.GONE);
            isFullscreen = true;
        }
    }

    /**
     * Full screen for a portrait video without rotating the screen. The player is stretched to the
     * display height in pixels, for example 1920 on a 1080 by 1920 screen, the status bar is
     * hidden and the details and toolbar rows are removed. FLAG_FULLSCREEN is left alone, and
     * isFullscreen is set so back returns to the normal layout.
     */
    private void setPortraitFullScreen() {
        SatnamApplication.getInstance().trackEvent("video details Full screen video see");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        printLog("width==", playerView.getLayoutParams().width + "");
        printLog("height==", playerView.getLayoutParams().height + "");
        LinearLayout.LayoutParams matchParentImageLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height);
        playerView.setLayoutParams(matchParentImageLayout);

        ivFull.setVisibility(View.GONE);
        ivSmall.setVisibility(View.VISIBLE);
        lnrOthers.setVisibility(View.GONE);
        lnrToolbar.setVisibility(View.GONE);
        isFullscreen = true;
    }

    /**
     * The resume point is refreshed from the live player first, so the bundle holds the position
     * at save time rather than the one from the last error or jump.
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
     * Reads the same keys as onCreate. This runs after onStart, so at API 24 and up the player
     * built in onStart has already used the values onCreate restored.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            startAutoPlay = savedInstanceState.getBoolean(KEY_AUTO_PLAY);
            startWindow = savedInstanceState.getInt(KEY_WINDOW);
            startPosition = savedInstanceState.getLong(KEY_POSITION);
            myVideos = (MySatsang) savedInstanceState.getSerializable("mVideo");
        }
    }

    /**
     * Copies the live player's play flag, window index and content position into the resume
     * fields; Math.max stores a negative position as 0. Without a player, releasePlayer has
     * nothing to release, so the fields keep their last values.
     */
    private void updateStartPosition() {
        if (player != null) {
            startAutoPlay = player.getPlayWhenReady();
            startWindow = player.getCurrentWindowIndex();
            startPosition = Math.max(0, player.getContentPosition());
        } else {
            releasePlayer();
        }
    }

    /*SET ACTION BAR*/
    private void switchTitleBar(boolean show) {
        // With no support action bar both show and hide are skipped.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (show) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }

    //Handle back button press..
    @Override
    public void onBackPressed() {
        // In full screen, back performs the shrink icon's click, so it leaves full screen through
        // the same path as a tap on that icon. Otherwise the screen closes, with the transition
        // exit from Lollipop up and a fade below it.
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
     * Handles the icons and buttons bound through ButterKnife; the floating options menu goes
     * through onClick instead.
     */
    @OnClick({
            R.id.iv_cancel,
            R.id.iv_close,
            R.id.iv_full,
            R.id.lnr_download,
            R.id.lnr_like,
            R.id.lnr_share,
            R.id.iv_small
    })


    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                SatnamApplication.getInstance().trackEvent("video download cancel");
                // Each task is cancelled only if it was built, since any of the three may still be
                // null when just one kind was started.
                if (isDownloading) {
                    if (downloadTask != null) {
                        downloadTask.cancelTask(true);
                    }
                    if (shareDownloadTask != null) {
                        shareDownloadTask.cancelTask(true);
                    }
                    if (WA_shareDownloadTask != null) {
                        WA_shareDownloadTask.cancelTask(true);
                    }
                    isDownloading = false;
                }
                break;

            case R.id.iv_close:
                // Closes the screen the same way back does outside full screen.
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

            // Asks for sensor portrait and lays out for the configuration in effect, then puts the
            // icons in the normal state whatever setVideoAreaSize chose.
            case R.id.iv_small:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                setVideoAreaSize("");
                ivSmall.setVisibility(View.GONE);
                ivFull.setVisibility(View.VISIBLE);
                break;
            // Landscape videos lock the screen to landscape and are laid out for that; portrait
            // videos stay upright and are stretched by setPortraitFullScreen. Either way the
            // shrink icon is shown afterwards.
            case R.id.iv_full:
                int orientation = getResources().getConfiguration().orientation;
                if (myVideos.isLandscap()) {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    setVideoAreaSize("");
                } else {
                    setPortraitFullScreen();
                }
                ivSmall.setVisibility(View.VISIBLE);
                ivFull.setVisibility(View.GONE);
                break;
            // The network check comes before the event and the request; with no connection only
            // the alert is shown and the icon stays unchanged.
            case R.id.lnr_like:
                if (Global.isNetworkConnectionAvailable(this)) {
                    SatnamApplication.getInstance().trackEvent("video like");
                    likeThisVideo();
                } else {
                    DialogUtils.displayAlertWithTitle(this);
                }
                break;
            // Storage permission comes first. Only when it is granted is isDownloading set, the
            // DownloadTask built with the progress views and file URL for the video folder, and
            // the download reported to the server. Denial, temporary or permanent, does nothing.
            case R.id.lnr_download:
                askCompactPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionResult() {
                    @Override
                    public void permissionGranted() {
                        SatnamApplication.getInstance().trackEvent("video download");
                        isDownloading = true;
                        downloadTask = new DownloadTask(SatVideoDetailActivity.this, lnrDownload, null, progressBar, lnrProgress, myVideos.getFiles(), Global.FOLDER_VIDEO_SAT, Global.TYPE_VIDEO, null);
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
            // Same permission gate as download. The share task is built around the same progress
            // views and stored for the cancel icon, then the share is reported to the server.
            case R.id.lnr_share:
                askCompactPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionResult() {
                    @Override
                    public void permissionGranted() {
                        SatnamApplication.getInstance().trackEvent("video share");
                        isDownloading = true;
                        shareDownloadTask = new ShareDownloadTask(SatVideoDetailActivity.this, lnrDownload, null, progressBar, lnrProgress, myVideos.getFiles(), Global.FOLDER_VIDEO_SAT, Global.TYPE_VIDEO);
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
        }
    }


    /**
     * Handles the floating options menu, which repeats the bound buttons and adds a WhatsApp
     * share. Like here skips the network check that onViewClicked makes first, but likeThisVideo
     * makes its own.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_download:
                askCompactPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionResult() {
                    @Override
                    public void permissionGranted() {
                        SatnamApplication.getInstance().trackEvent("video download");
                        isDownloading = true;
                        if (myVideos.getSatsang_type().equalsIgnoreCase(Global.TYPE_ANUBHAV)) {
                            String path = Global.FOLDER_EXPERIENCE;
                        }
                        downloadTask = new DownloadTask(SatVideoDetailActivity.this, lnrDownload, null, progressBar, lnrProgress, myVideos.getFiles(), Global.FOLDER_VIDEO_SAT, Global.TYPE_VIDEO, null);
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
            case R.id.fab_like:
                likeThisVideo();
                break;
            case R.id.fab_share:
                askCompactPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionResult() {
                    @Override
                    public void permissionGranted() {
                        SatnamApplication.getInstance().trackEvent("video share");
                        isDownloading = true;
                        shareDownloadTask = new ShareDownloadTask(SatVideoDetailActivity.this, lnrDownload, null, progressBar, lnrProgress, myVideos.getFiles(), Global.FOLDER_VIDEO_SAT, Global.TYPE_VIDEO);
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
            // The WhatsApp task has its own field so the cancel icon can reach it, and it is
            // counted on the server as an ordinary share through shareThisVideo.
            case R.id.fab_whats_app:
                askCompactPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionResult() {
                    @Override
                    public void permissionGranted() {
                        SatnamApplication.getInstance().trackEvent("video share whatsapp");
                        isDownloading = true;
                        WA_shareDownloadTask = new WAShareDownloadTask(SatVideoDetailActivity.this, lnrDownload, null, progressBar, lnrProgress, myVideos.getFiles(), Global.FOLDER_VIDEO_SAT, Global.TYPE_VIDEO);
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

        }
    }

    /**
     * Posts the video id and the media kind as plain-text parts to the share counter. With status
     * "1" the shown count is raised from the model's string, so "12" becomes 13 in both the label
     * and the model. Any other status shows the server's message when a body exists, and a failure
     * only prints the trace. The model's count must be a plain integer string, since
     * Integer.parseInt throws on anything else.
     */
    private void shareThisVideo() {
        if (Global.isNetworkConnectionAvailable(this)) {
            APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);

            apiInterface.shareCount(
                    RequestBody.create(okhttp3.MediaType.parse("text/plain"), myVideos.getId()),
                    RequestBody.create(okhttp3.MediaType.parse("text/plain"), Global.MEDIA_SATSANG)).enqueue(new Callback<RestResponse>() {
                @Override
                public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                    Global.hideKeyboard(SatVideoDetailActivity.this);
                    if (response != null && !response.toString().trim().isEmpty()) {
                        if (response.body() == null || !response.body().getResponseStatus().equalsIgnoreCase("1")) {
                            if (response.body() != null) {
                                Global.showToast(SatVideoDetailActivity.this, response.body().getResponseMessage());
                            }
                        } else {
                            int count = Integer.parseInt(myVideos.getShare());
                            count = count + 1;
                            tvShare.setText("" + count);
                            myVideos.setShare("" + count);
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
     * Same flow as shareThisVideo for the download counter: status "1" raises the download count
     * in the label and the model, anything else shows the server's message when there is a body.
     */
    private void downloadThisVideo() {
        if (Global.isNetworkConnectionAvailable(this)) {
            APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);

            apiInterface.downloadCount(
                    RequestBody.create(okhttp3.MediaType.parse("text/plain"), myVideos.getId()),
                    RequestBody.create(okhttp3.MediaType.parse("text/plain"), Global.MEDIA_SATSANG)).enqueue(new Callback<RestResponse>() {
                @Override
                public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                    Global.hideKeyboard(SatVideoDetailActivity.this);
                    if (response != null && !response.toString().trim().isEmpty()) {
                        if (response.body() == null || !response.body().getResponseStatus().equalsIgnoreCase("1")) {
                            if (response.body() != null) {
                                Global.showToast(SatVideoDetailActivity.this, response.body().getResponseMessage());
                            }
                        } else {
                            int count = Integer.parseInt(myVideos.getDownload());
                            count = count + 1;
                            tvDownload.setText("" + count);
                            myVideos.setDownload("" + count);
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
     * The filled heart and its padding are set before the request is sent, so the icon shows liked
     * whatever the server answers. Only the like count waits for status "1", raised from the
     * model's string as in shareThisVideo.
     */
    private void likeThisVideo() {
        if (Global.isNetworkConnectionAvailable(this)) {
            APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);

            ivLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_filled));
            ivLike.setPadding(4, 4, 4, 4);
            apiInterface.likeCount(
                    RequestBody.create(okhttp3.MediaType.parse("text/plain"), myVideos.getId()),
                    RequestBody.create(okhttp3.MediaType.parse("text/plain"), Global.MEDIA_SATSANG)).enqueue(new Callback<RestResponse>() {
                @Override
                public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                    Global.hideKeyboard(SatVideoDetailActivity.this);
                    if (response != null && !response.toString().trim().isEmpty()) {
                        if (response.body() == null || !response.body().getResponseStatus().equalsIgnoreCase("1")) {
                            if (response.body() != null) {
                                Global.showToast(SatVideoDetailActivity.this, response.body().getResponseMessage());
                            }
                        } else {
                            int like = Integer.parseInt(myVideos.getLikes());
                            like = like + 1;
                            tvLike.setText("" + like);
                            myVideos.setLikes("" + like);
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
     * Reports one view without checking the network first. A reply with a body but an empty string
     * form is ignored. Otherwise status "1" raises the view count and shows it through
     * Global.withSuffix, which replaces the raw number setVideoData put in the label.
     */
    private void addViewToThisVideo() {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.viewCount(
                RequestBody.create(okhttp3.MediaType.parse("text/plain"), String.valueOf(myVideos.getId())),
                RequestBody.create(okhttp3.MediaType.parse("text/plain"), Global.MEDIA_SATSANG)).enqueue(new Callback<RestResponse>() {
            @Override
            public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                Global.hideKeyboard(SatVideoDetailActivity.this);
                if (response.body() != null && response.toString().trim().isEmpty()) {
                } else {
                    if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                        int view = Integer.parseInt(myVideos.getView());
                        view = view + 1;
                        myVideos.setView("" + view);
                        tvViews.setText("" + Global.withSuffix("" + view));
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

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Inner adapter for the related strip. It reads and replaces the activity's myVideos and uses
     * its Glide options, so it stays a non-static inner class. The list it holds is
     * videosArrayList itself, so refilling that list and notifying is enough to update it.
     */
    public class RelatedRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private SparseBooleanArray selectedItems;
        private Context context;
        private ArrayList<RecentSatsang> moreList;

        public RelatedRecyclerAdapter(Context context, ArrayList<RecentSatsang> moreList) {
            this.context = context;
            this.moreList = moreList;
            selectedItems = new SparseBooleanArray();
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_related_video, viewGroup, false);
            return new CallLogListViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return moreList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final RecentSatsang details = moreList.get(position);
            CallLogListViewHolder callLogHolder = (CallLogListViewHolder) viewHolder;
            if (details != null) {
                callLogHolder.tv_name.setText(details.getName());

                if (details.getThumbnail() != null && !details.getThumbnail().isEmpty()) {
                    Glide.with(context).load(details.getThumbnail())
                            .apply(simpleOptions)
                            .into(callLogHolder.iv_image);
                }

                // Highlight the item if it's selected
                callLogHolder.itemView.setActivated(selectedItems.get(position, false));

                callLogHolder.card_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap builds a new MySatsang from the related item's fields and
                        // resetPlayer plays it from the start. Through setVideoData this also
                        // refreshes the labels, adds the video to history and reloads the related
                        // list this adapter is showing.
                        myVideos = new MySatsang();
                        myVideos.setCat_name(details.getCatName());
                        myVideos.setCategory_id(details.getCategoryId());
                        myVideos.setFiles(details.getFiles());
                        myVideos.setLandscap(details.isLandscap());
                        myVideos.setId(details.getId());
                        myVideos.setName(details.getName());
                        myVideos.setOther(details.getOther());
                        myVideos.setPlace1(details.getPlace1());
                        myVideos.setPlace2(details.getPlace2());
                        myVideos.setSatsang_by(details.getSatsangBy());
                        myVideos.setSatsang_type(details.getSatsangType());
                        myVideos.setSearch_keyword(details.getSearchKeyword());
                        myVideos.setLikes(details.getLikes());
                        myVideos.setView(details.getView());
                        myVideos.setDownload(details.getDownload());
                        resetPlayer();
                    }
                });

            }

        }

        /**
         * Holds the title, card and thumbnail views found once per inflated row. Taps are handled
         * on the card, not on the whole row.
         */
        public class CallLogListViewHolder extends RecyclerView.ViewHolder {
            RoundedImageView iv_image;
            CardView card_view;
            TextView tv_name;

            public CallLogListViewHolder(View v) {
                super(v);
                tv_name = v.findViewById(R.id.tv_name);
                card_view = v.findViewById(R.id.cardView);
                iv_image = v.findViewById(R.id.iv_image);
                v.setTag(v);
            }
        }

    }


}
