/*
 * Plays one audio item from AartiListActivity.arr_searchList and shows every item as a swipeable
 * carousel of scaled pages. inItViews builds the index list and the pager, then calls
 * checkIsDownloaded. After storage permission is granted, that method either downloads the audio
 * through DownloadTask or goes straight to setAartiData. setAartiData starts AsyncTaskRunner,
 * which leads to setSongsData, playSong and a view-count request. When a track completes,
 * arrayPosition advances, wrapping from the last item to the first, and the same load chain runs
 * again. arrayPosition, count, FIRST_PAGE and the static activity reference are shared with the
 * page fragments and the pager adapter, which read them on taps and swipes.
 */
package com.pelvitix.satnam;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pelvitix.base.BaseActivity;
import com.pelvitix.model.MySearches;
import com.pelvitix.retroutil.APIClient;
import com.pelvitix.retroutil.APIInterface;
import com.pelvitix.retroutil.RestResponse;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.tasks.DownloadTask;
import com.pelvitix.utils.AdmobUtils;
import com.pelvitix.utils.DialogUtils;
import com.pelvitix.utils.FaceCenterCrop;
import com.pelvitix.utils.GlideFaceDetector;
import com.pelvitix.utils.Global;
import com.pelvitix.utils.MyLinearLayout;
import com.pelvitix.utils.RemoteHelper;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import permission.auron.com.permissionhelper.PermissionResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SingleAartiPlayActivity_1 extends BaseActivity {
    /**
     * With LOOPS at 1 the pager has exactly count pages, so getItem's position % count leaves any
     * valid position unchanged.
     */
    public static final int LOOPS = 1;

    public static final float BIG_SCALE = 1f;
    public static final float SMALL_SCALE = 0.7f;
    /**
     * DIFF_SCALE is 0.3, the total scale change across a full swipe; onPageScrolled splits it
     * between the outgoing and incoming page.
     */
    public static final float DIFF_SCALE = BIG_SCALE - SMALL_SCALE;

    /**
     * Index of the current item in AartiListActivity.arr_searchList. It is written from the "mPos"
     * extra, by page taps in ActivityFragment and by the completion listener. Because it is
     * static, it keeps its last value when an intent has no "mPos" extra.
     */
    public static int arrayPosition = 0;
    /**
     * Local file for the current item, set in checkIsDownloaded; playSong plays it when it exists
     * and streams the remote file otherwise.
     */
    File downloadedFile;
    boolean isDownloading;
    @BindView(R.id.artist_tv)
    TextView artistTv;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.base_popup_layout)
    LinearLayout baseLayout;
    @BindView(R.id.lnr_repeat)
    LinearLayout lnrRepeat;
    @BindView(R.id.lnr_next)
    LinearLayout lnrNext;
    @BindView(R.id.lnr_like)
    LinearLayout lnrLike;
    @BindView(R.id.lnr_previous)
    LinearLayout lnrPrevious;
    @BindView(R.id.lnr_shuffle)
    LinearLayout lnrShuffle;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.progressBar1)
    ProgressBar progressBar1;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.aarti_progress)
    SeekBar aartiProgress;
    @BindView(R.id.lnr_progress)
    LinearLayout lnrProgress;
    @BindView(R.id.lnr_aartiText)
    LinearLayout lnr_aartiText;
    @BindView(R.id.iv_download)
    ImageView ivDownload;
    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.banner_container)
    LinearLayout bannerContainer;
    @BindView(R.id.lnr_playPause)
    LinearLayout lnrPlayPause;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.iv_playPause)
    ImageView ivPlayPause;
    @BindView(R.id.iv_back)
    ImageView ivBack;


    /**
     * Returned by getInstance for ActivityFragment's tap handler. It is set in inItViews and
     * nulled in onDestroy, so taps that arrive outside that span see null.
     */
    static SingleAartiPlayActivity_1 activity;
    /**
     * True after doPlayOrPause pauses the player. The next playSong then resumes the existing
     * player instead of building a new one.
     */
    boolean isAudioPause = false;
    /**
     * Set inside playSong when a playing player has just been released. In that case no new player
     * is built on that call, and the flag is cleared again before playSong returns.
     */
    boolean isAudioPlaying = false;
    ViewPager viewpager;
    /* indices of all list entries except the one that is currently selected */
    public static ArrayList<Integer> songsIndexArrayList = new ArrayList<>();



    @BindView(R.id.iv_shuffle)
    ImageView ivShuffle;
    @BindView(R.id.iv_repeat)
    ImageView ivRepeat;
    /**
     * In this class these two flags only choose the shuffle and repeat icons in setOtherViews.
     */
    public static boolean isShuffle = true;
    public static boolean repeatAgain = false;
    PowerManager.WakeLock screenLock;
    private MySearches song;
    private MediaPlayer mPlayer;
    /**
     * Rebuilt from empty on every seek bar change to hold the "position | total" label.
     */
    String text = "";

    public static SingleAartiPlayActivity_1 getInstance() {
        return activity;
    }

    public static int count;
    /**
     * This initializer runs when count is still 0, so FIRST_PAGE starts at 0. inItViews overwrites
     * it with arrayPosition before the pager is built.
     */
    public static int FIRST_PAGE = count * LOOPS / 2;
    private DownloadTask downloadTask;

    @Override
    protected int setLayout() {
        // Layout resource handed to BaseActivity through this override.
        return R.layout.activity_multi_player;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills every @BindView field and wires the @OnClick methods against this activity's
        // views.
        ButterKnife.bind(this);
    }

    @Override
    protected void inItViews() {
        activity = this;
        AdmobUtils.showBannerAds(adView);
        // Paired with releaseDetector in onDestroy; the page fragments load thumbnails with
        // FaceCenterCrop.
        GlideFaceDetector.initialize(this);
        viewpager = findViewById(R.id.viewpager);

        final PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // Keeps the screen bright and wakes it while this screen is shown. The lock is released in
        // onPause and onDestroy, and onResume takes it again.
        screenLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
        screenLock.acquire();

        // Without the extra, arrayPosition keeps its previous static value, which is 0 the first
        // time the class is loaded.
        if (getIntent() != null && getIntent().hasExtra("mPos")) {
            arrayPosition = getIntent().getIntExtra("mPos", 0);
        }
        Global.printLog("arrayPosition===", arrayPosition + "");
        // getItem builds the page at FIRST_PAGE at BIG_SCALE, and setViewPager makes it current,
        // so the opening page matches the item being played.
        FIRST_PAGE = arrayPosition;
        activity = this;
        // Order matters here. The index list and the pager need arrayPosition from above, and
        // checkIsDownloaded comes last because it starts loading and playback.
        createIndexArray();
        setViewPager();
        setOtherViews();

        checkIsDownloaded();

    }


    private void checkIsDownloaded() {
        // arrayPosition must be a valid index into arr_searchList at this point, or get throws
        // before any permission is asked.
        song = AartiListActivity.arr_searchList.get(arrayPosition);
        String permissions[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // All further work runs in permissionGranted. Both denial callbacks do nothing, so no
        // download or playback starts when access is refused.
        askCompactPermissions(permissions, new PermissionResult() {
            @Override
            public void permissionGranted() {

                // The name keeps the leading slash. For example, "audio/a1.mp3" gives "/a1.mp3",
                // which File(parent, child) resolves inside the parent folder. A value with no
                // slash makes lastIndexOf return -1 and substring throw.
                final String downloadFileName = song.getFiles().substring(song.getFiles().lastIndexOf("/"), song.getFiles().length());
                // Target folder is Global.App_FOLDER/Global.FOLDER_AARTI under
                // Global.getRootFileForSave().
                File apkStorage = new File(Global.getRootFileForSave(), Global.App_FOLDER + "/" + Global.FOLDER_AARTI);
                downloadedFile = new File(apkStorage, downloadFileName);
                Global.printLog("downloadFileName", " " + downloadFileName);
                Global.printLog("apkStorage", " " + apkStorage);
                Global.printLog("outputFile", " " + downloadedFile);

                // A missing file or an empty one counts as not downloaded. With no network in that
                // case, neither a download nor playback starts.
                if (!downloadedFile.exists() || downloadedFile.length() <= 0) {
                    if (RemoteHelper.isNetworkAvailable(SingleAartiPlayActivity_1.this)) {
                        isDownloading = true;
                        // DownloadTask drives progressBar and lnrProgress and is kept in a field
                        // so onDestroy can cancel it. The remote address is the media base path
                        // plus song.getFiles().
                        downloadTask = new DownloadTask(SingleAartiPlayActivity_1.this, null, null, progressBar, lnrProgress, "https://media.app-host.example/satsang/" + song.getFiles(), Global.FOLDER_AARTI, Global.TYPE_AUDIO, new DownloadTask.DownloadCompletionInterface() {
                            @Override
                            public void onDownloadComplete() {

                                // Completion can arrive after the user has left the screen, so UI
                                // work is skipped once the activity is finishing. The work is also
                                // posted to the UI thread because views are touched there.
                                if (!isFinishing())
                                    SingleAartiPlayActivity_1.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setAartiData();

                                        }
                                    });
                            }

                            @Override
                            public void onDownloadFailed() {

                            }
                        });
                    }
                } else {
                    // The file is already stored locally, so playback setup starts without a
                    // download.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setAartiData();
                        }
                    });
                }
            }

            @Override
            public void permissionDenied() {

            }

            @Override
            public void permissionForeverDenied() {

            }
        });
    }


    /**
     * This shows the title, then starts playback through AsyncTaskRunner. When song is null,
     * the spinner stays visible.
     */
    private void setAartiData() {
        lnr_aartiText.setVisibility(View.GONE);
        progressBar1.setVisibility(View.VISIBLE);
        if (song != null) {
            String lyrics = song.getName();
            Global.printLog("setSongsData", "lyrics " + lyrics);
            artistTv.setText(lyrics);
            artistTv.setShadowLayer(1f, 0f, 0f, Color.BLACK);
            lnr_aartiText.setVisibility(View.VISIBLE);
            progressBar1.setVisibility(View.GONE);
        }

        // doInBackground only posts setSongsData's work back to the UI thread. The progress dialog
        // from onPreExecute is dismissed either by playSong after prepare or by onPostExecute.
        AsyncTaskRunner runner = new AsyncTaskRunner();
        runner.execute("");
    }

    private void setOtherViews() {
        // Icons mirror the static flags, so they stay as last set when the activity is opened
        // again.
        if (isShuffle) {
            ivShuffle.setImageDrawable(getResources().getDrawable(R.drawable.ic_shuffle_selected));
        } else {
            ivShuffle.setImageDrawable(getResources().getDrawable(R.drawable.ic_shuffle));
        }

        if (repeatAgain) {
            ivRepeat.setImageDrawable(getResources().getDrawable(R.drawable.ic_repeat_selected));
        } else {
            ivRepeat.setImageDrawable(getResources().getDrawable(R.drawable.ic_repeat));
        }
    }


    @OnClick(R.id.iv_back_video)
    public void onViewClicked() {

    }

    @OnClick({R.id.iv_like, R.id.lnr_like})
    public void onLikeViewClicked(View view) {
        // Both like views send the like for the item currently at arrayPosition.
        switch (view.getId()) {
            case R.id.iv_like:
            case R.id.lnr_like:
                likeThis(arrayPosition);
                break;
        }
    }

    /**
     * The parameter shadows the static field. The item is read again from the list on the UI
     * thread, then played and counted as a view.
     */
    private void setSongsData(final int arrayPosition) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    song = AartiListActivity.arr_searchList.get(arrayPosition);
                    Global.printLog("setSongsData", " " + song.getFiles());
                    if (song != null) {
                        // The view count is sent right after playSong, for the same position that
                        // was just loaded.
                        playSong();
                        addViewToThis(arrayPosition);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class AsyncTaskRunner extends AsyncTask<String, String, String> {


        /**
         * No playback work runs on the background thread. setSongsData immediately hands
         * everything to runOnUiThread.
         */
        @Override
        protected String doInBackground(String... strings) {
            setSongsData(arrayPosition);
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            // Dismissing the dialog again here covers the case where playSong did not reach its
            // own dismiss call.
            DialogUtils.dismissDialog();
        }

        @Override
        protected void onPreExecute() {
            DialogUtils.displayProgressDialog(SingleAartiPlayActivity_1.this);
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_next, R.id.lnr_next, R.id.iv_repeat, R.id.lnr_repeat, R.id.iv_playPause, R.id.lnr_playPause, R.id.iv_shuffle, R.id.lnr_shuffle, R.id.lnr_previous})
    public void onViewClicked(View view) {
        // Back releases the player and closes the screen. Play/pause toggles the current player.
        switch (view.getId()) {
            case R.id.iv_back:
                onBack();
                break;
            case R.id.iv_playPause:
            case R.id.lnr_playPause:
                doPlayOrPause();
                break;
        }
    }

    private void onBack() {
        // Only a playing player is released here. A paused one is released by clearMediaPlayer in
        // onDestroy.
        if (mPlayer != null && mPlayer.isPlaying()) {
            clearMediaPlayer();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * This method has two paths. If the player was paused, it resumes the existing player and
     * starts a position poller. Otherwise it releases any playing player, or builds, prepares and
     * starts a new one. In both cases it then installs the seek bar listener.
     */
    private void playSong() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Resume path: the player keeps its position, so the seek bar max set at
                    // prepare time is still valid.
                    if (isAudioPause) {
                        isAudioPause = false;
                        isAudioPlaying = true;
                        ivPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
                        if (mPlayer != null)
                            mPlayer.start();

                        try {
                            new Thread(new Runnable() {

                                @Override
                                public void run() {

                                    try {
                                        // Position and duration are in milliseconds, matching the
                                        // seek bar range set on the fresh path.
                                        int currentPosition = mPlayer.getCurrentPosition();
                                        int total = mPlayer.getDuration();

                                        // Polls once per second. It stops when the player is
                                        // paused, nulled by clearMediaPlayer or at its end; an
                                        // interrupt or any error also ends the thread.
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
                                            aartiProgress.setProgress(currentPosition);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {

                        Global.printLog("mPlayer ", "" + mPlayer);

                        try {
                            // If a player is playing when this path runs, it is only released.
                            // isAudioPlaying then skips building a new player, so the icon stays
                            // on play. The flag is reset at the end, so the next call starts
                            // playback.
                            if (mPlayer != null && mPlayer.isPlaying()) {
                                clearMediaPlayer();
                                isAudioPlaying = true;
                            }
                            aartiProgress.setProgress(0);

                            ivPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_));
                            if (!isAudioPlaying) {

                                if (mPlayer == null) {
                                    // After clearMediaPlayer, mPlayer is null, so a fresh player
                                    // is created here.
                                    mPlayer = new MediaPlayer();
                                }
                                try {

                                    ivPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
                                    // Prefers the stored file and otherwise streams the same item
                                    // from the remote media path.
                                    if (downloadedFile.exists()) {
                                        mPlayer.setDataSource(SingleAartiPlayActivity_1.this, Uri.parse(downloadedFile.getAbsolutePath()));
                                    } else {
                                        mPlayer.setDataSource(SingleAartiPlayActivity_1.this, Uri.parse("https://media.app-host.example/satsang/" + song.getFiles()));
                                    }

                                    mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                        @Override
                                        public boolean onError(MediaPlayer mp, int what, int extra) {

                                            Global.printLog("MP_onError:: ", " >> " + what + " :: i1" + extra);
                                            // Returning false tells MediaPlayer the error was not
                                            // handled, so the OnCompletionListener below is called
                                            // and playback moves on to the next item.
                                            return false;
                                        }
                                    });
                                    // prepare is synchronous and runs on the UI thread here. For a
                                    // streamed item it waits until enough data has arrived.
                                    mPlayer.prepare();
                                    mPlayer.setVolume(0.5f, 0.5f);
                                    // The seek bar counts in milliseconds of the track. This makes
                                    // its progress usable directly by seekTo and by the time
                                    // label.
                                    aartiProgress.setMax(mPlayer.getDuration());

                                    DialogUtils.dismissDialog();
                                    mPlayer.start();

                                    try {
                                        // Keeps the seek bar in step with playback until the
                                        // player stops, is nulled or reaches its duration.
                                        new Thread(new Runnable() {

                                            @Override
                                            public void run() {

                                                try {
                                                    if (mPlayer != null) {
                                                        int currentPosition = mPlayer.getCurrentPosition();
                                                        int total = mPlayer.getDuration();

                                                        while (mPlayer != null && mPlayer.isPlaying() && currentPosition < total) {
                                                            try {
                                                                currentPosition = mPlayer.getCurrentPosition();
                                                                aartiProgress.setProgress(currentPosition);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                                return;
                                                            }
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }).start();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // On completion the player is stopped, reset and released. The
                                    // position then advances; for example, with 5 items, position
                                    // 4 becomes -1 and then 0, while position 2 becomes 3.
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        public void onCompletion(MediaPlayer mp) {
                                            try {
                                                mp.stop();
                                                mp.reset();
                                                clearMediaPlayer();
                                                // wrap around to the first entry after the last one
                                                if (arrayPosition >= AartiListActivity.arr_searchList.size() - 1) {
                                                    arrayPosition = -1;
                                                }
                                                arrayPosition++;
                                                SingleAartiPlayActivity_1.this.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The pager is moved to the new item first. The load
                                                        // then runs through checkIsDownloaded, which repeats
                                                        // the permission check, the optional download and
                                                        // playback.
                                                        viewpager.setCurrentItem(arrayPosition, true);
                                                        // This Handler uses the main looper of the thread it
                                                        // was created on. checkIsDownloaded therefore runs
                                                        // in a later main-thread message, after
                                                        // setCurrentItem has returned.
                                                        new Handler().postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                checkIsDownloaded();
                                                            }
                                                        }, 1);
                                                    }
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Clearing the flag here lets the next playSong call build a player
                            // again, even after the release-only path above.
                            isAudioPlaying = false;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The listener is replaced on every playSong call, so it always acts on the
                    // current mPlayer field.
                    aartiProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            // The time label becomes visible once the user starts dragging.
                            tvDuration.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                            // Max is the track duration in milliseconds, set right after prepare.
                            int totalDuration = seekBar.getMax();
                            text = "";

                            // Whole minutes and the remaining seconds. For example, progress
                            // 125000 ms gives "02:05". Values of 100 minutes or more print three
                            // digits.
                            long minutes = TimeUnit.MILLISECONDS.toMinutes(progress);
                            long seconds = TimeUnit.MILLISECONDS.toSeconds(progress) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(progress));

                            if (minutes < 10)
                                text += "0";

                            text += minutes + ":";

                            if (seconds < 10)
                                text += "0";
                            // Current time and total are joined by a spaced bar. For example,
                            // 65000 ms of 250000 ms gives "01:05   |   04:10".
                            text += seconds + "   |   ";

                            minutes = TimeUnit.MILLISECONDS.toMinutes(totalDuration);
                            seconds = TimeUnit.MILLISECONDS.toSeconds(totalDuration) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(totalDuration));

                            if (minutes < 10)
                                text += "0";
                            text += minutes + ":";

                            if (seconds < 10)
                                text += "0";
                            text += seconds;

                            tvDuration.setText(text);


                            // Reaching the end of the bar releases the player, shows the play icon
                            // and returns the bar to 0. That reset fires this callback again with
                            // progress 0.
                            if (progress >= seekBar.getMax()) {
                                clearMediaPlayer();
                                isAudioPlaying = false;
                                if (mPlayer != null && mPlayer.isPlaying()) {
                                    mPlayer.stop();
                                    mPlayer.release();
                                    mPlayer = null;
                                }
                                ivPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_));
                                aartiProgress.setProgress(0);
                            }
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            if (mPlayer != null && mPlayer.isPlaying()) {
                                // Seeking applies only while playing. Dragging while paused moves
                                // the bar but not the player.
                                mPlayer.seekTo(seekBar.getProgress());
                            }
                        }
                    });
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no player, for example before the first load finishes or after a release, this does
     * nothing.
     */
    private void doPlayOrPause() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
                // Marks the pause so the next playSong resumes this player rather than building a
                // new one.
                isAudioPause = true;
                ivPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_));
            } else {
                playSong();
            }
        }
    }

    private void setViewPager() {
        // Shared with the adapter: getCount and getItem both use it.
        count = AartiListActivity.arr_searchList.size();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // negative margin lets the neighbouring pages show beside the current one
        int margin = metrics.widthPixels / 5 * 2;
        viewpager.setPageMargin(-margin);
        try {
            ActivityPagerAdapter_ adapter = new ActivityPagerAdapter_(this, getSupportFragmentManager());
            viewpager.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Both calls select the same page, because inItViews has just set FIRST_PAGE to
            // arrayPosition.
            viewpager.setCurrentItem(arrayPosition);
            // Registered after the first selection, so only later scrolls drive the page scaling.
            viewpager.setOnPageChangeListener(adapter);
            viewpager.setCurrentItem(FIRST_PAGE);
            // Keeps up to three pages on each side attached, so getRootView can find the fragments
            // of neighbouring pages while scaling.
            viewpager.setOffscreenPageLimit(3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Lists 0 to size-1 and then removes the entry at arrayPosition. Since each index equals its
     * value, this drops the current item. For example, 4 items at position 1 give [0, 2, 3].
     */
    private void createIndexArray() {
        SingleAartiPlayActivity_1.songsIndexArrayList.clear();
        for (int i = 0; i < AartiListActivity.arr_searchList.size(); i++) {
            songsIndexArrayList.add(i);
        }
        // remove(int) removes by index, so arrayPosition must be below the list size or this
        // throws.
        SingleAartiPlayActivity_1.songsIndexArrayList.remove(arrayPosition);
    }

    /**
     * With a non-empty index list, this moves the pager one page forward when arrayPosition is
     * below that list's size minus 1. For 5 items, that list has 4 entries, so it moves only from
     * positions 0 to 2. An empty list is rebuilt and the call retried.
     */
    public void shuffleMusic() {
        if (!SingleAartiPlayActivity_1.songsIndexArrayList.isEmpty()) {
            try {
                if (arrayPosition < SingleAartiPlayActivity_1.songsIndexArrayList.size() - 1) {
                    viewpager.setCurrentItem(arrayPosition + 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            createIndexArray();
            shuffleMusic();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Takes back the wake lock that onPause released, unless it is already held.
        if (screenLock != null && !screenLock.isHeld()) {
            screenLock.acquire();
        }
        // Reports the screen under the class's simple name.
        SatnamApplication.getInstance().trackScreenView(getClass().getSimpleName());
    }

    /**
     * Sends the item's id and Global.MEDIA_SATSANG as text/plain parts. A status of "1" turns the
     * heart icon filled red. position must be a valid list index.
     */
    public void likeThis(final int position) {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        //Creating an object of our api interface

        Call<RestResponse> call = apiInterface.likeCount(RequestBody.create(MediaType.parse("text/plain"), String.valueOf(AartiListActivity.arr_searchList.get(position).getId())), RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_SATSANG));

        call.enqueue(new Callback<RestResponse>() {
            @Override
            public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {

                if (response.body() != null && !response.toString().trim().isEmpty()) {

                    if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                        // Retrofit delivers enqueue callbacks on the Android main thread, so the
                        // icon can be changed directly.
                        ivLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_filled_red));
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
     * Uses the same request shape as likeThis, aimed at the view count. The response status is
     * read but not acted on.
     */
    public void addViewToThis(final int position) {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        //Creating an object of our api interface

        Call<RestResponse> call = apiInterface.viewCount(RequestBody.create(MediaType.parse("text/plain"), String.valueOf(AartiListActivity.arr_searchList.get(position).getId())), RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_SATSANG));

        call.enqueue(new Callback<RestResponse>() {
            @Override
            public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                // Runs on every response, before the body is checked.
                Global.hideKeyboard(SingleAartiPlayActivity_1.this);
                if (response.body() != null && !response.toString().trim().isEmpty()) {

                    if (response.body() != null) {
                        response.body().getResponseStatus().equalsIgnoreCase("1");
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
     * Moves only the pager. onPageSelected is empty, so a page change alone does not start
     * playback in this class.
     */
    public void goToNext() {
        try {
            if (arrayPosition < AartiListActivity.arr_searchList.size() - 1) {
                viewpager.setCurrentItem(arrayPosition + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        // Besides nulling the shared instance, this cancels a running download, releases the wake
        // lock and detector, and releases the player.
        super.onDestroy();
        // Later page taps get null from getInstance; ActivityFragment's catch block absorbs the
        // resulting exception.
        activity = null;
        if (downloadTask != null)
            downloadTask.cancelTask(true);

        if (screenLock != null && screenLock.isHeld()) {
            screenLock.release();
        }
        GlideFaceDetector.releaseDetector();
        clearMediaPlayer();
    }

    /**
     * One carousel page. It reads its list position and starting scale from the arguments bundle
     * and loads playback for that item when tapped.
     */
    public static class ActivityFragment extends Fragment {

        public ActivityFragment() {
        }

        public static Fragment newInstance(
                Context context, int pos, float scale) {
            Bundle b = new Bundle();
            b.putInt("pos", pos);
            b.putFloat("scale", scale);

            // The position and scale travel in the arguments bundle. The fragment can therefore be
            // recreated by the fragment manager and still read them.
            return Fragment.instantiate(context, ActivityFragment.class.getName(), b);
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // With no parent container there is nothing to attach to, so no view is built.
            if (container == null)
                return null;

            CharSequence title = getText(R.string.screen_type);
            float scale = getArguments().getFloat("scale");
            final int pos = getArguments().getInt("pos");

            LinearLayout pageLayout = (LinearLayout) inflater.inflate(R.layout.mf, container, false);

            MyLinearLayout root = pageLayout.findViewById(R.id.root);
            final LinearLayout lnr_main = pageLayout.findViewById(R.id.lnr_main);
            TextView titleTv = pageLayout.findViewById(R.id.title);
            final ImageView iv_image = pageLayout.findViewById(R.id.iv_image);
            // pos must be a valid index into arr_searchList.
            final MySearches song = AartiListActivity.arr_searchList.get(pos);
            lnr_main.setTag(pos);
            // Loads the thumbnail only when it is present, not the literal text "null" and not
            // empty. Spaces are encoded as %20 before loading.
            if (song.getThumbnail() != null && !song.getThumbnail().trim().equalsIgnoreCase("null") && !song.getThumbnail().isEmpty())
                Glide.with(getContext()).load("https://media.app-host.example/satsang/" + song.getThumbnail().replaceAll(" ", "%20"))
                        .transform(new FaceCenterCrop())
                        .placeholder(R.drawable.bg_ic_dada)
                        .into(iv_image);
            titleTv.setText(song.getName().trim());
            // Initial scale comes from getItem: 1 for the FIRST_PAGE page and 0.7 for the others.
            root.setScaleBoth(scale);

            lnr_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The tag set above holds this page's list position. It becomes the
                        // current item before the old player is released and the new item is
                        // loaded.
                        SingleAartiPlayActivity_1.arrayPosition = (int) lnr_main.getTag();
                        SingleAartiPlayActivity_1.getInstance().clearMediaPlayer();
                        SingleAartiPlayActivity_1.getInstance().checkIsDownloaded();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            return pageLayout;
        }
    }

    /**
     * Supplies the page fragments and also listens to scrolling, so it can resize the current page
     * and the next one during a swipe.
     */
    public class ActivityPagerAdapter_ extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
        private MyLinearLayout cur = null;
        private MyLinearLayout next = null;
        private FragmentManager fm;
        private float scale;
        private Context context;
        int pCount = 0;

        public ActivityPagerAdapter_(Context context, FragmentManager fm) {
            super(fm);
            this.fm = fm;
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            try {
                // Only the page at FIRST_PAGE starts at full size. Pages built later start small
                // until a scroll rescales them.
                if (position == FIRST_PAGE)
                    scale = BIG_SCALE;
                else
                    scale = SMALL_SCALE;

                position = position % count;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ActivityFragment.newInstance(context, position, scale);

        }

        @Override
        public int getCount() {
            int pageCount = 0;
            try {
                // With LOOPS at 1 this equals the item count; an empty list gives 0 pages.
                pageCount = count * LOOPS;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return pageCount;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (positionOffset >= 0f && positionOffset <= 1f) {
                try {
                    cur = getRootView(position);
                    next = getRootView(position + 1);
                    // Sizes move linearly with the swipe offset. For example, at offset 0.4 the
                    // current page is 1 - 0.3 × 0.4 = 0.88 and the next is 0.7 + 0.12 = 0.82. A
                    // missing page view makes these calls throw, and the catch skips that frame.
                    cur.setScaleBoth(BIG_SCALE - DIFF_SCALE * positionOffset);
                    next.setScaleBoth(SMALL_SCALE + DIFF_SCALE * positionOffset);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        private MyLinearLayout getRootView(int position) {
            if (AartiListActivity.arr_searchList != null) {
                // Positions at or past the list size map to 0. On the last page, the "next" view
                // is therefore page 0.
                if (position >= AartiListActivity.arr_searchList.size()) {
                    position = 0;
                }
            }
            Fragment fragment = fm.findFragmentByTag(this.getFragmentTag(position));
            // findFragmentByTag returns null for a page that has not been added. The exception
            // from getView here is caught in onPageScrolled.
            View v = fragment.getView();
            if (v != null) {
                return v.findViewById(R.id.root);
            }
            return null;
        }

        // tag format FragmentPagerAdapter assigns to the fragments it adds
        private String getFragmentTag(int position) {
            // Uses the outer activity's viewpager, which is why this adapter is an inner,
            // non-static class.
            return "android:switcher:" + viewpager.getId() + ":" + position;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lets the screen dim while the activity is in the background; onResume acquires the lock
        // again.
        if (screenLock != null && screenLock.isHeld()) {
            screenLock.release();
        }
    }

    /**
     * Both state flags are reset and mPlayer is always released and nulled. The next playSong
     * therefore builds a fresh player.
     */
    private void clearMediaPlayer() {
        try {
            // Both flags are reset first, so a following playSong call takes the build-new-player
            // path.
            isAudioPause = false;
            isAudioPlaying = false;
            // stop is called only while the player is playing; release always.
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            if (mPlayer != null) {
                mPlayer.release();
            }
            mPlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
