/*
 * Plays one audio item passed in the intent as a serialized MySatsang, and shows its counts plus a
 * circular seek bar with elapsed and total time. inItViews reads the item and asks for storage
 * permission. It then either plays a copy already saved under the app folder or downloads the file
 * first. Playback runs through AsyncTaskRunner, which calls setAudioData, which reports a view and
 * then calls playSong. playSong, onViewClicked and the lifecycle methods share the MediaPlayer,
 * the pause and playing flags and a screen wake lock. Like, share and download taps post counters
 * to the server, and a related-items adapter can swap in another item and play it.
 */
package com.pelvitix.satnam;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pelvitix.adshelper.AdHelper;
import com.pelvitix.arcseekbar.ArcSeekBar;
import com.pelvitix.arcseekbar.ProgressListener;
import com.pelvitix.base.BaseWithStatusActivity;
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
import com.pelvitix.utils.RemoteHelper;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import permission.auron.com.permissionhelper.PermissionResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The layout comes from setLayout. ButterKnife binds the views and the click handler in onCreate.
 */
public class SingleAudioPlayActivity extends BaseWithStatusActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.lnr_progress)
    LinearLayout lnrProgress;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.lnr_share)
    LinearLayout lnrShare;
    @BindView(R.id.tv_like)
    TextView tvLike;
    @BindView(R.id.tv_views)
    TextView tvViews;
    @BindView(R.id.lnr_view)
    LinearLayout lnrView;
    @BindView(R.id.tv_download)
    TextView tvDownload;
    @BindView(R.id.lnr_download)
    LinearLayout lnrDownload;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lnr_toolbar)
    LinearLayout lnrToolbar;
    @BindView(R.id.tv_labelRelated)
    TextView tvLabelRelated;
    @BindView(R.id.fl_adplaceholder)
    LinearLayout flAdplaceholder;
    @BindView(R.id.banner_container)
    LinearLayout bannerContainer;
    @BindView(R.id.tv_other)
    TextView tv_other;
    @BindView(R.id.iv_pause)
    ImageView ivPause;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.mArcSeekbar)
    ArcSeekBar mArcSeekbar;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.lnr_others)
    LinearLayout lnrOthers;
    @BindView(R.id.lnr_like)
    LinearLayout lnrLike;
    @BindView(R.id.tv_totalDuration)
    TextView tvTotalDuration;
    @BindView(R.id.lnr_views)
    LinearLayout lnrViews;
    /**
     * Where the audio is or would be saved: the app folder, then folderName, then the last segment
     * of the file URL. It is set once storage permission is granted and again when a related item
     * is tapped. playSong reads it to choose between the local copy and the remote URL.
     */
    File downloadedFile;
    PowerManager.WakeLock screenLock;
    private MySatsang mySatsang;
    private ArrayList<RecentSatsang> relatedArrayList = new ArrayList<>();
    /**
     * Read from the optional isForStory extra. It picks the story folder instead of the audio
     * folder for both saving and lookup.
     */
    boolean isForStory = false;
    private DownloadTask downloadTask;
    private ShareDownloadTask shareDownloadTask;
    private WAShareDownloadTask WA_shareDownloadTask;
    /**
     * Set when a download or share task is created. The cancel button acts only while it is true,
     * and it clears it.
     */
    boolean isDownloading;
    /**
     * Together with isAudioPause this steers playSong. Paused means the prepared player is
     * resumed; otherwise the full setup runs, unless this flag was set to skip it.
     */
    boolean isAudioPlaying = false;
    /**
     * True after the pause button pauses a playing player, so the next playSong resumes instead of
     * preparing again. Cleared on resume, on completion and when a related item is picked.
     */
    boolean isAudioPause = false;
    /**
     * Created lazily in playSong. clearMediaPlayer releases it and sets it to null; picking a
     * related item only resets it and keeps the instance.
     */
    MediaPlayer mPlayer = null;
    private String folderName = "";
    /**
     * Elapsed and total time strings are kept as fields so the runnables posted to the main thread
     * from the listeners can read them.
     */
    String text = "";
    String totalText = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views.
        ButterKnife.bind(this);
    }

    @Override
    protected void inItViews() {
        // Loads a native ad into the placeholder layout.
        AdHelper.showNativeAds(this, flAdplaceholder, null, false);
        // keeps the screen on while this screen is open
        PowerManager power = (PowerManager) getSystemService(POWER_SERVICE);
        // Holds the screen bright and turns it on while audio plays. onPause and clearMediaPlayer
        // release it, and onResume takes it again.
        screenLock = power.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
        screenLock.acquire();
        // Without the extra, isForStory stays false and the audio folder is used.
        if (getIntent() != null && getIntent().hasExtra("isForStory")) {
            isForStory = getIntent().getBooleanExtra("isForStory", false);
        }
        if (isForStory) {
            folderName = Global.FOLDER_STORY_SAT;
        } else {
            folderName = Global.FOLDER_AUDIO_SAT;
        }


        // The "mAudio" extra is required. mySatsang is dereferenced on the next lines without a
        // null check.
        mySatsang = (MySatsang) getIntent().getExtras().getSerializable("mAudio");
        Global.printLog("isForStory", " " + isForStory);
        Global.printLog("folderName", " " + folderName);
        Global.printLog("myVideos", " " + mySatsang);
        Global.printLog("myVideos", " " + mySatsang.getFiles());

        // Related items scroll sideways in a fixed-size list. The adapter is attached only when
        // getRelatedVideos receives a non-empty list, and the label is hidden at the end of this
        // method.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        setVideodetails();

        // Both storage permissions are needed before the saved file can be checked or written.
        // Both denial callbacks do nothing, so denial leaves the screen without audio.
        askCompactPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, new PermissionResult() {
            @Override
            public void permissionGranted() {
                // Takes the last path segment including its leading '/': for example
                // .../audio/a.mp3 gives /a.mp3, which the File constructor places under
                // apkStorage. A URL with no '/' makes lastIndexOf return -1, and substring then
                // throws.
                String downloadFileName = mySatsang.getFiles().substring(mySatsang.getFiles().lastIndexOf("/"), mySatsang.getFiles().length());

                // The save folder is the app folder under Global.getRootFileForSave plus the story
                // or audio subfolder chosen above.
                final File apkStorage = new File(Global.getRootFileForSave(), Global.App_FOLDER + "/" + folderName);
                downloadedFile = new File(apkStorage, downloadFileName);
                Global.printLog("downloadFileName", " " + downloadFileName);
                Global.printLog("apkStorage", " " + apkStorage);
                Global.printLog("outputFile", " " + downloadedFile);

                // A saved copy plays at once. Otherwise the file is downloaded first and played
                // when the download finishes. With no network nothing starts, and a failed
                // download leaves the screen idle because onDownloadFailed is empty.
                if (downloadedFile.exists()) {
                    // An AsyncTask has to be started from the main thread, so the start is posted
                    // there.
                    SingleAudioPlayActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            new AsyncTaskRunner().execute("");
                        }
                    });
                } else {
                    if (RemoteHelper.isNetworkAvailable(SingleAudioPlayActivity.this)) {
                        isDownloading = true;
                        // The completion callback plays the newly saved file through the same
                        // AsyncTaskRunner path as an existing copy.
                        downloadTask = new DownloadTask(SingleAudioPlayActivity.this, lnrDownload, null, progressBar, lnrProgress, mySatsang.getFiles(), folderName, Global.TYPE_AUDIO, new DownloadTask.DownloadCompletionInterface() {
                            @Override
                            public void onDownloadComplete() {

                                SingleAudioPlayActivity.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        new AsyncTaskRunner().execute("");
                                    }
                                });
                            }

                            @Override
                            public void onDownloadFailed() {

                            }
                        });
                    }
                }
            }

            @Override
            public void permissionDenied() {

            }

            @Override
            public void permissionForeverDenied() {

            }
        });
        tvLabelRelated.setVisibility(View.GONE);
    }

    /**
     * Fills the labels from mySatsang and does nothing when it is null. setSelected(true) lets a
     * long title scroll as a marquee.
     */
    private void setVideodetails() {
        if (mySatsang != null) {
            lnrOthers.setVisibility(View.VISIBLE);
            tvTitle.setText(mySatsang.getName());
            tvTitle.setSelected(true);
            Global.printLog("tv_other===", "===" + mySatsang.getPlace1() + "===");
            // Appending "" turns a null place into the text "null" rather than failing; the same
            // holds for the likes label below.
            tv_other.setText(mySatsang.getPlace1() + "");
            tvDownload.setText(mySatsang.getDownload());
            tvShare.setText(mySatsang.getShare());
            tvViews.setText(mySatsang.getView());
            tvLike.setText(mySatsang.getLikes() + "");
        }
    }

    /**
     * Fetches items related to mySatsang by posting its id and the satsang media type as
     * text/plain parts. A progress dialog covers the request and is dismissed on both success and
     * failure.
     */
    private void getRelatedVideos() {
        final APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        DialogUtils.displayProgressDialog(this);
        apiInterface.getRelatedSatsangList(
                RequestBody.create(MediaType.parse("text/plain"), mySatsang.getId() + "")
                , RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_SATSANG)
        ).enqueue(new Callback<ListResponse<RecentSatsang>>() {
            @Override
            public void onResponse(Call<ListResponse<RecentSatsang>> call, Response<ListResponse<RecentSatsang>> response) {
                DialogUtils.dismissDialog();
                Global.hideKeyboard(SingleAudioPlayActivity.this);
                // On status "1" the shared list is replaced, and a new adapter is attached when
                // the list has entries. Any other status hides the related label. A null body
                // changes nothing.
                if (response != null && !response.toString().trim().isEmpty()) {
                    if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {

                        relatedArrayList.clear();
                        relatedArrayList.addAll(response.body().getData());

                        if (relatedArrayList != null && !relatedArrayList.isEmpty()) {
                            Global.printLog("storyBoardArrayList", "==size====" + relatedArrayList.size());
                            RelatedRecyclerAdapter storyRecyclerAdapter = new RelatedRecyclerAdapter(SingleAudioPlayActivity.this, relatedArrayList);
                            recyclerView.setAdapter(storyRecyclerAdapter);
                        }

                    } else {
                        tvLabelRelated.setVisibility(View.GONE);
                    }
                }
                DialogUtils.dismissDialog();
            }

            @Override
            public void onFailure(Call<ListResponse<RecentSatsang>> call, Throwable t) {
                // A network failure only dismisses the dialog; the list and the label stay as they
                // were.
                call.cancel();
                DialogUtils.dismissDialog();
                t.printStackTrace();
            }
        });
    }


    /**
     * Shows the progress dialog, runs setAudioData off the main thread, then dismisses the dialog.
     * The string parameters and result carry nothing used.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        private String resp;


        @Override
        protected void onPreExecute() {
            DialogUtils.displayProgressDialog(SingleAudioPlayActivity.this);
        }

        @Override
        protected String doInBackground(String... params) {
            setAudioData();
            return resp;
        }


        @Override
        protected void onPostExecute(String result) {
            DialogUtils.dismissDialog();
        }
    }

    /**
     * Reports a view for the current item and then starts its playback. Called from
     * AsyncTaskRunner and directly from a related-item tap, so every item played posts one view.
     */
    private void setAudioData() {

        try {
            addViewToThisVideo();
            try {
                if (mySatsang != null) {
                    playSong();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Either resumes a paused player or handles a fresh start. A fresh start stops a playing
     * player; if nothing was playing, it prepares and starts one. Both branches then attach the
     * seek bar listeners.
     */
    private void playSong() {
        try {

            if (isAudioPause) {
                isAudioPause = false;
                isAudioPlaying = true;

                ivPause.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.GONE);
                // On resume, looping is set again and the same item continues from where it was
                // paused.
                mPlayer.setLooping(true);
                mPlayer.start();

                try {
                    // polls the playback position once a second to move the seek bar
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int currentPosition = mPlayer.getCurrentPosition();
                                int total = mPlayer.getDuration();

                                // The loop ends once mPlayer is null, stops playing or reaches its
                                // duration. So each pause ends this thread and each resume starts
                                // a new one. An interrupt or any error also ends it.
                                while (mPlayer != null && mPlayer.isPlaying() && currentPosition < total) {
                                    try {
                                        Thread.sleep(1000);
                                        currentPosition = mPlayer.getCurrentPosition();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                        return;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                    mArcSeekbar.setProgress(currentPosition);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    t.start();
                } catch (Exception e) {
                }
            } else {

                try {
                    // Pressing play while audio plays stops and releases the player, zeroes the
                    // bar and shows the play icon. isAudioPlaying is set so the setup block below
                    // is skipped. It is cleared again after the block, so the next play tap
                    // prepares the item anew.
                    if (mPlayer != null && mPlayer.isPlaying()) {
                        clearMediaPlayer();
                        mArcSeekbar.setProgress(0);
                        isAudioPlaying = true;
                        ivPause.setVisibility(View.GONE);
                        ivPlay.setVisibility(View.VISIBLE);
                    }
                    if (!isAudioPlaying) {

                        // A player kept by a related-item reset is reused. After clearMediaPlayer
                        // it is null, so a new one is created.
                        if (mPlayer == null) {
                            mPlayer = new MediaPlayer();
                        }
                        Global.printLog("setDataSource", " " + Uri.parse(mySatsang.getFiles()));
                        // Prefers the saved copy. The remote URL is used only when no file exists
                        // at downloadedFile.
                        if (downloadedFile.exists()) {
                            mPlayer.setDataSource(this, Uri.parse(downloadedFile.getAbsolutePath()));
                        } else {
                            mPlayer.setDataSource(this, Uri.parse(mySatsang.getFiles()));
                        }
                        // prepare() is synchronous, so this waits for the source to load. When
                        // called from AsyncTaskRunner, the wait is off the main thread while the
                        // progress dialog shows.
                        mPlayer.prepare();
                        mPlayer.setVolume(0.5f, 0.5f);
                        mPlayer.setLooping(true);

                        // The bar's range is the duration in milliseconds, so progress values and
                        // seekTo positions share one unit.
                        mArcSeekbar.setMaxProgress(mPlayer.getDuration());

                        // Formats the duration as mm:ss with no hours field. 125000 ms gives 2
                        // minutes and 125 - 120 = 5 seconds, so "02:05"; 3660000 ms gives "61:00".
                        long millis = mArcSeekbar.getMaxProgress();
                        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
                        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis));
                        totalText = "";
                        if (minutes < 10) {
                            totalText += "0";
                        }
                        totalText += minutes + ":";

                        if (seconds < 10) {
                            totalText += "0";
                        }
                        totalText += seconds;
                        // The icon and total-time changes are posted to the main thread.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                ivPause.setVisibility(View.VISIBLE);
                                ivPlay.setVisibility(View.GONE);
                                tvTotalDuration.setText(totalText);
                            }
                        });
                        // The dialog is dismissed here as playback starts; AsyncTaskRunner's
                        // onPostExecute dismisses it again afterwards.
                        DialogUtils.dismissDialog();
                        mPlayer.start();

                        Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    int currentPosition = mPlayer.getCurrentPosition();
                                    int total = mPlayer.getDuration();

                                    while (mPlayer != null && mPlayer.isPlaying() && currentPosition < total) {
                                        try {
                                            Thread.sleep(1000);
                                            currentPosition = mPlayer.getCurrentPosition();
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                            return;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            return;
                                        }
                                        mArcSeekbar.setProgress(currentPosition);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        t.start();

                        // On completion the flags are cleared so the next play tap runs the full
                        // setup. stop() and then reset() return the player to the idle state that
                        // a new data source needs.
                        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                isAudioPause = false;
                                isAudioPlaying = false;
                                ivPause.setVisibility(View.GONE);
                                ivPlay.setVisibility(View.VISIBLE);
                                mp.stop();
                                mp.reset();
                            }
                        });
                    }

                    isAudioPlaying = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Every progress change, from the polling thread or from a drag, rewrites the elapsed
            // label in the same mm:ss form as the total; 65000 ms shows "01:05". Reaching the
            // maximum releases the player and the held wake lock, then resets the bar and the
            // icons on the main thread.
            mArcSeekbar.setOnProgressChangedListener(new ProgressListener() {
                public void invoke(int progress) {
                    try {
                        text = "";
                        long millis = progress;
                        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
                        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis));

                        if (minutes < 10) {
                            text += "0";
                        }
                        text += minutes + ":";

                        if (seconds < 10) {
                            text += "0";
                        }
                        text += seconds;
                        runOnUiThread(new Runnable() {
                            public void run() {
                                tvDuration.setText(text);
                            }
                        });
                        if (progress >= mArcSeekbar.getMaxProgress()) {
                            clearMediaPlayer();
                            isAudioPlaying = false;
                            if (mPlayer != null && mPlayer.isPlaying()) {
                                mPlayer.stop();
                                mPlayer.release();
                                mPlayer = null;
                            }
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    ivPause.setVisibility(View.GONE);
                                    ivPlay.setVisibility(View.VISIBLE);
                                    mArcSeekbar.setProgress(0);
                                }
                            });
                        }
                    } catch (IllegalStateException illegal) {
                        illegal.printStackTrace();
                    }
                }
            });

            // Shows the elapsed label when a drag begins.
            mArcSeekbar.setOnStartTrackingTouch(new ProgressListener() {
                public void invoke(int progress) {
                    progress = mArcSeekbar.getMaxProgress();
                    tvDuration.setVisibility(View.VISIBLE);
                }
            });

            // A drag is applied only while playing: seekTo receives the bar value in milliseconds.
            // A drag while paused moves only the bar, and a later resume continues from the paused
            // position.
            mArcSeekbar.setOnStopTrackingTouch(new ProgressListener() {
                public void invoke(int progress) {
                    if (mPlayer != null && mPlayer.isPlaying()) {
                        mPlayer.seekTo(mArcSeekbar.getProgress());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the wake lock. If audio is playing, it clicks the pause button so onViewClicked
     * pauses the player and sets isAudioPause. Coming back and tapping play then resumes from the
     * same spot.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (screenLock != null && screenLock.isHeld()) {
            screenLock.release();
        }
        try {
            if (mPlayer != null && mPlayer.isPlaying()) {
                ivPause.performClick();
                ivPause.setVisibility(View.GONE);
                ivPlay.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels any download or share task that was created, then releases the player and the wake
     * lock. mPlayer stays null afterwards.
     */
    @Override
    protected void onDestroy() {
        DialogUtils.dismissDialog();
        if (null != downloadTask) {
            downloadTask.cancelTask(true);
        }
        if (null != shareDownloadTask) {
            shareDownloadTask.cancelTask(true);
        }
        if (null != WA_shareDownloadTask) {
            WA_shareDownloadTask.cancelTask(true);
        }
        super.onDestroy();
        clearMediaPlayer();
    }

    /**
     * The player is stopped if it is currently playing, then released, paused or not. The wake
     * lock is released whenever it is held; onResume takes it again.
     */
    private void clearMediaPlayer() {
        try {
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            if (mPlayer != null) {
                mPlayer.release();
                // Setting the field to null is what the polling loops and playSong's null check
                // look for.
                mPlayer = null;
            }
            if (screenLock != null && screenLock.isHeld()) {
                screenLock.release();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the server the current item was viewed. On status "1" the stored view count string is
     * parsed, raised by one and written back, and the label shows it through Global.withSuffix;
     * for example "41" becomes 42. Any other answer, or a failure, leaves the screen as it was.
     */
    private void addViewToThisVideo() {
        try {
            final APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
            apiInterface.viewCount(
                    RequestBody.create(MediaType.parse("text/plain"), String.valueOf(mySatsang.getId()))
                    , RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_SATSANG)
            ).enqueue(new Callback<RestResponse>() {
                @Override
                public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                    Global.hideKeyboard(SingleAudioPlayActivity.this);
                    if (response.body() != null && !response.toString().trim().isEmpty()) {

                        if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                            int viewCount = Integer.parseInt(mySatsang.getView());
                            viewCount += 1;
                            mySatsang.setView(viewCount + "");
                            tvViews.setText("" + Global.withSuffix(viewCount + ""));
                        }
                    }
                }

                @Override
                public void onFailure(Call<RestResponse> call, Throwable t) {
                    call.cancel();
                    t.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * One handler for all bound buttons, dispatched by view id. Every case except close records a
     * tracking event; share records it only after permission is granted.
     */
    @OnClick({R.id.iv_cancel, R.id.lnr_like, R.id.lnr_share, R.id.lnr_download, R.id.iv_play, R.id.iv_pause, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                SatnamApplication.getInstance().trackEvent("Audiosatsang  download cancel");
                // Cancels whichever of the three tasks exists. Without isDownloading set, the tap
                // does nothing beyond tracking.
                if (isDownloading) {
                    if (null != downloadTask) {
                        downloadTask.cancelTask(true);
                    }
                    if (null != shareDownloadTask) {
                        shareDownloadTask.cancelTask(true);
                    }
                    if (null != WA_shareDownloadTask) {
                        WA_shareDownloadTask.cancelTask(true);
                    }
                    isDownloading = false;
                }
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_play:
                SatnamApplication.getInstance().trackEvent("Audiosatsang  play");
                playSong();
                break;
            case R.id.iv_pause:
                SatnamApplication.getInstance().trackEvent("Audiosatsang  pause");
                // Pauses only a playing player and sets isAudioPause so the next play tap resumes.
                // Otherwise only the icons change: play is hidden and pause is shown.
                if (mPlayer != null && mPlayer.isPlaying()) {
                    mPlayer.pause();
                    isAudioPause = true;
                    ivPlay.setVisibility(View.VISIBLE);
                    ivPause.setVisibility(View.GONE);
                } else {
                    ivPlay.setVisibility(View.GONE);
                    ivPause.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.lnr_download:
                SatnamApplication.getInstance().trackEvent("Audiosatsang  download");
                // After permission, a DownloadTask is built with no completion callback, and
                // downloadThisVideo then posts the download count.
                askCompactPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, new PermissionResult() {
                    @Override
                    public void permissionGranted() {
                        isDownloading = true;
                        downloadTask = new DownloadTask(SingleAudioPlayActivity.this, lnrDownload, null, progressBar, lnrProgress, mySatsang.getFiles(), folderName, Global.TYPE_AUDIO, null);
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

            case R.id.lnr_share:
                askCompactPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, new PermissionResult() {
                    @Override
                    public void permissionGranted() {

                        SatnamApplication.getInstance().trackEvent("Audiosatsang  share");

                        isDownloading = true;
                        // The share task uses the same progress views as downloads. shareThisVideo
                        // then posts the share count.
                        shareDownloadTask = new ShareDownloadTask(SingleAudioPlayActivity.this, lnrDownload, null, progressBar, lnrProgress, mySatsang.getFiles(), folderName, Global.TYPE_AUDIO);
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

            case R.id.lnr_like:
                SatnamApplication.getInstance().trackEvent("Audiosatsang  like");
                // Liking needs a network connection; without one only an alert is shown.
                if (Global.isNetworkConnectionAvailable(this)) {
                    likeThisVideo();
                } else {
                    DialogUtils.displayAlertWithTitle(this);
                }
                break;
        }
    }

    /**
     * Posts the share count for the current item. On status "1" the stored count string is raised
     * by one and shown, so "9" becomes 10. Any other status with a body shows the server message
     * as a toast. Without a network only an alert appears.
     */
    private void shareThisVideo() {
        if (Global.isNetworkConnectionAvailable(this)) {
            final APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
            apiInterface.shareCount(
                    RequestBody.create(MediaType.parse("text/plain"), mySatsang.getId())
                    , RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_SATSANG)
            ).enqueue(new Callback<RestResponse>() {
                @Override
                public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                    Global.hideKeyboard(SingleAudioPlayActivity.this);
                    if (response != null && !response.toString().trim().isEmpty()) {

                        if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                            int shareCount = (Integer.parseInt(mySatsang.getShare())) + 1;
                            tvShare.setText(shareCount + "");
                            mySatsang.setShare(shareCount + "");
                        } else if (response.body() != null) {
                            Global.showToast(SingleAudioPlayActivity.this, response.body().getResponseMessage());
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
     * Same flow as shareThisVideo, applied to the download counter and its label.
     */
    private void downloadThisVideo() {
        if (Global.isNetworkConnectionAvailable(this)) {
            final APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
            apiInterface.downloadCount(
                    RequestBody.create(MediaType.parse("text/plain"), mySatsang.getId())
                    , RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_SATSANG)
            ).enqueue(new Callback<RestResponse>() {
                @Override
                public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                    Global.hideKeyboard(SingleAudioPlayActivity.this);
                    if (response != null && !response.toString().trim().isEmpty()) {

                        if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                            int downloadCount = Integer.parseInt(mySatsang.getDownload()) + 1;
                            tvDownload.setText(downloadCount + "");
                            mySatsang.setDownload(downloadCount + "");
                        } else if (response.body() != null) {
                            Global.showToast(SingleAudioPlayActivity.this, response.body().getResponseMessage());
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
     * Same flow as shareThisVideo for likes, except that the heart turns filled red before the
     * request is sent and no callback path changes it back.
     */
    private void likeThisVideo() {
        if (Global.isNetworkConnectionAvailable(this)) {
            final APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
            ivLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_filled_red));
            ivLike.setPadding(4, 4, 4, 4);
            apiInterface.likeCount(
                    RequestBody.create(MediaType.parse("text/plain"), mySatsang.getId())
                    , RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_SATSANG)
            ).enqueue(new Callback<RestResponse>() {
                @Override
                public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                    Global.hideKeyboard(SingleAudioPlayActivity.this);
                    if (response != null && !response.toString().trim().isEmpty()) {

                        if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                            int likeCount = Integer.parseInt(mySatsang.getLikes()) + 1;
                            tvLike.setText(likeCount + "");
                            mySatsang.setLikes(likeCount + "");
                        } else if (response.body() != null) {
                            Global.showToast(SingleAudioPlayActivity.this, response.body().getResponseMessage());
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

    @Override
    public void onBackPressed() {
        // Runs the pause logic before leaving, so playback pauses and the wake lock is released.
        // The lifecycle onPause that follows finds nothing playing or held.
        onPause();
        super.onBackPressed();
    }

    /**
     * Takes the wake lock again if onPause or clearMediaPlayer released it, and records the screen
     * view under the class's simple name.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (screenLock != null && !screenLock.isHeld()) {
            screenLock.acquire();
        }
        SatnamApplication.getInstance().trackScreenView(getClass().getSimpleName());
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_audio_details;
    }

    /**
     * Shows related items horizontally. Tapping a card replaces mySatsang with a MySatsang built
     * from that item, then refreshes the labels and plays it.
     */
    public class RelatedRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private ArrayList<RecentSatsang> moreList;
        /**
         * Looked up by position to set each row's activated state; it starts empty.
         */
        private SparseBooleanArray selectedItems;


        public RelatedRecyclerAdapter(Context context, ArrayList<RecentSatsang> moreList) {
            this.context = context;
            this.moreList = moreList;
            selectedItems = new SparseBooleanArray();

        }


        @Override
        public int getItemCount() {
            return moreList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                final RecentSatsang details = moreList.get(position);

                // The cast holds because onCreateViewHolder returns only CallLogListViewHolder.
                CallLogListViewHolder callLogHolder = (CallLogListViewHolder) holder;

                if (details != null) {
                    callLogHolder.tv_name.setText(details.getName());
                    // A thumbnail loads only for a non-empty URL. Otherwise the recycled image
                    // view keeps whatever it showed before.
                    if (details.getThumbnail() != null && !details.getThumbnail().isEmpty()) {
                        Glide.with(context).load(details.getThumbnail()).into(callLogHolder.iv_image);
                    }
                    callLogHolder.itemView.setActivated(selectedItems.get(position, false));
                    callLogHolder.card_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Builds a fresh MySatsang from the row, so the labels and playback
                            // can treat it like the item from the intent.
                            mySatsang = new MySatsang();
                            mySatsang.setCat_name(details.getCatName());
                            mySatsang.setCategory_id(details.getCategoryId());
                            mySatsang.setFiles(details.getFiles());
                            mySatsang.setLandscap(details.isLandscap());
                            mySatsang.setId(details.getId());
                            mySatsang.setName(details.getName());
                            mySatsang.setOther(details.getOther());
                            mySatsang.setPlace1(details.getPlace1());
                            mySatsang.setPlace2(details.getPlace2());

                            mySatsang.setSatsang_by(details.getSatsangBy());
                            mySatsang.setSatsang_type(details.getSatsangType());
                            mySatsang.setSearch_keyword(details.getSearchKeyword());

                            mySatsang.setLikes(details.getLikes());
                            mySatsang.setView(details.getView());
                            mySatsang.setDownload(details.getDownload());
                            // Recomputes the saved-file path for the new item with the same
                            // last-segment rule used in inItViews.
                            downloadedFile = new File(new File(Global.getRootFileForSave(), Global.App_FOLDER + "/" + folderName), mySatsang.getFiles().substring(mySatsang.getFiles().lastIndexOf("/")));
                            // Clearing both flags and resetting the player sends playSong down the
                            // full setup path. reset keeps the instance and returns it to the idle
                            // state where setDataSource is allowed, and playSong reuses it.
                            isAudioPause = false;
                            isAudioPlaying = false;
                            if (mPlayer != null) {
                                mPlayer.reset();
                            }
                            setVideodetails();
                            // Runs on the click thread rather than through AsyncTaskRunner, so
                            // prepare() happens here and no progress dialog is shown first.
                            setAudioData();

                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_related_video, parent, false);
            return new CallLogListViewHolder(view);
        }


        /**
         * Holds the row's name, card and thumbnail views, looked up once when the row is created.
         */
        public class CallLogListViewHolder extends RecyclerView.ViewHolder {
            TextView tv_name;
            CardView card_view;
            RoundedImageView iv_image;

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
