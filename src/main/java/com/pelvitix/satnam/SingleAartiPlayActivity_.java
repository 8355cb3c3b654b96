/*
 * Plays one aarti audio track at a time from the shared list AartiListActivity.arr_searchList,
 * shown as a carousel of overlapping, scaled ViewPager pages. inItViews reads the starting index
 * into the static arrayPosition and builds the pager. checkIsDownloaded then finds a saved copy or
 * starts a download, after which setAartiData hands off through AsyncTaskRunner and setSongsData
 * to playSong on the UI thread. playSong prepares a MediaPlayer from the local file or the remote
 * address, moves the SeekBar from a polling thread, and on completion advances arrayPosition with
 * wrap-around and repeats the chain. arrayPosition, the single mPlayer and the pause/playing flags
 * are shared by the activity, the page fragments' click handlers (through the static instance) and
 * the completion callback.
 */
package com.pelvitix.satnam;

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

/**
 * Screen state sits in ButterKnife-bound view fields plus several statics that outlive each
 * instance: the instance itself for getInstance, the repeat and shuffle flags, arrayPosition, the
 * index list and the pager constants.
 */
public class SingleAartiPlayActivity_ extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.iv_download)
    ImageView ivDownload;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.lnr_like)
    LinearLayout lnrLike;
    @BindView(R.id.lnr_previous)
    LinearLayout lnrPrevious;
    @BindView(R.id.iv_playPause)
    ImageView ivPlayPause;
    @BindView(R.id.lnr_playPause)
    LinearLayout lnrPlayPause;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.lnr_next)
    LinearLayout lnrNext;
    @BindView(R.id.iv_shuffle)
    ImageView ivShuffle;
    @BindView(R.id.lnr_shuffle)
    LinearLayout lnrShuffle;
    @BindView(R.id.iv_repeat)
    ImageView ivRepeat;
    @BindView(R.id.lnr_repeat)
    LinearLayout lnrRepeat;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.aarti_progress)
    SeekBar aartiProgress;
    @BindView(R.id.lnr_progress)
    LinearLayout lnrProgress;
    @BindView(R.id.artist_tv)
    TextView artistTv;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.progressBar1)
    ProgressBar progressBar1;
    @BindView(R.id.lnr_aartiText)
    LinearLayout lnr_aartiText;
    /**
     * Set in inItViews and cleared in onDestroy, so getInstance returns null outside that span; a
     * page click made then throws inside the fragment's handler and is caught there.
     */
    static SingleAartiPlayActivity_ activity;
    /**
     * Read only by setOtherViews to choose the selected or plain repeat and shuffle icons; being
     * static, the choice carries over to later openings of this screen in the same process.
     */
    public static boolean repeatAgain = false;
    public static boolean isShuffle = true;
    /**
     * At most one player exists; clearMediaPlayer releases it and nulls the reference, and
     * playSong creates a new one whenever it is null.
     */
    private MediaPlayer mPlayer;
    /**
     * Set only by doPlayOrPause after pausing, and tells playSong to resume the same player
     * instead of loading again.
     */
    boolean isAudioPause = false;
    /**
     * True after a resume, but every load pass through playSong ends by setting it false, and
     * clearMediaPlayer clears it too.
     */
    boolean isAudioPlaying = false;
    private MySearches song;
    private DownloadTask downloadTask;
    /**
     * Index of the current item in AartiListActivity.arr_searchList; static so the page fragments
     * and the completion callback can move it.
     */
    public static int arrayPosition = 0;
    /**
     * After createIndexArray it holds every list index except the starting one.
     */
    public static ArrayList<Integer> songsIndexArrayList = new ArrayList<>();
    ViewPager viewpager;
    public static SingleAartiPlayActivity_ getInstance() {
        return activity;
    }
    public static final float BIG_SCALE = 1.0f;
    public static final float SMALL_SCALE = 0.7f;
    /**
     * Works out to 0.3, the range a page grows or shrinks through while the pager scrolls.
     */
    public static final float DIFF_SCALE = BIG_SCALE - SMALL_SCALE;
    public static final int LOOPS = 1;
    public static int count = 0;
    /**
     * count is still 0 when the class loads, so this starts at 0; inItViews overwrites it with the
     * starting index, and getItem gives that page full scale.
     */
    public static int FIRST_PAGE = (count * LOOPS) / 2;

    @OnClick(R.id.base_popup_layout)
    public void onViewClicked() {
    }

    PowerManager.WakeLock screenLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding runs only after super.onCreate returns, so any base-class code executed inside
        // super.onCreate sees the @BindView fields still unset.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @BindView(R.id.banner_container)
    LinearLayout bannerContainer;
    @BindView(R.id.base_popup_layout)
    LinearLayout baseLayout;

    /**
     * Order matters here: arrayPosition must be read from the mPos extra before createIndexArray,
     * setViewPager and checkIsDownloaded, because all three index the list with it. Without the
     * extra the static keeps whatever value it already had, which is 0 on first use.
     */
    @Override
    protected void inItViews() {
        activity = this;
        AdmobUtils.showBannerAds(adView);

        GlideFaceDetector.initialize(this);
        viewpager = findViewById(R.id.viewpager);
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired. The lock has no timeout; onPause
        // releases it and onResume takes it again.
        screenLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "TAG");
        screenLock.acquire();
        if (getIntent() != null && getIntent().hasExtra("mPos")) {
            arrayPosition = getIntent().getIntExtra("mPos", 0);
        }
        Global.printLog("arrayPosition===", arrayPosition + "");
        // Makes the starting item the page that getItem draws at full size and the page
        // setViewPager lands on.
        FIRST_PAGE = arrayPosition;
        activity = this;
        createIndexArray();
        setViewPager();
        setOtherViews();
        checkIsDownloaded();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_multi_player;
    }

    File downloadedFile;

    /**
     * Loads the item at arrayPosition and is called at start, from page clicks and after a track
     * completes. It reads song first, then picks between playing a saved copy and downloading, but
     * only inside the permission-granted callback; a denied request leaves nothing playing.
     */
    private void checkIsDownloaded() {
        song = AartiListActivity.arr_searchList.get(arrayPosition);
        askCompactPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, new PermissionResult() {
            @Override
            public void permissionGranted() {
                // Keeps everything from the last slash on, slash included, so a files value of
                // aarti/morning.mp3 gives /morning.mp3, which File(parent, child) places under the
                // aarti folder. A value with no slash makes lastIndexOf return -1 and substring
                // throw.
                String downloadFileName = song.getFiles().substring(song.getFiles().lastIndexOf("/"), song.getFiles().length());
                File apkStorage = new File(Global.getRootFileForSave(), Global.App_FOLDER + "/" + Global.FOLDER_AARTI);
                downloadedFile = new File(apkStorage, downloadFileName);
                Global.printLog("downloadFileName", " " + downloadFileName);
                Global.printLog("apkStorage", " " + apkStorage);
                Global.printLog("outputFile", " " + downloadedFile);
                // A zero-length file counts as not downloaded, so an empty leftover is fetched
                // again instead of played.
                if (downloadedFile.exists() && downloadedFile.length() > 0) {
                    SingleAartiPlayActivity_.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setAartiData();
                        }
                    });
                } else {
                    // With no saved copy and no network, nothing is loaded and nothing further
                    // happens in this method.
                    if (RemoteHelper.isNetworkAvailable(SingleAartiPlayActivity_.this)) {
                        isDownloading = true;
                        // The task gets the progress bar and its row to show progress; its
                        // completion callback starts loading only while the activity is not
                        // finishing.
                        downloadTask = new DownloadTask(SingleAartiPlayActivity_.this,
                                null, null, progressBar, lnrProgress, "https://media.example/satsang/" + song.getFiles(),
                                Global.FOLDER_AARTI, Global.TYPE_AUDIO, new DownloadTask.DownloadCompletionInterface() {
                            @Override
                            public void onDownloadComplete() {
                                if (!isFinishing()) {
                                    SingleAartiPlayActivity_.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setAartiData();
                                        }
                                    });
                                }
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
    }

    boolean isDownloading;

    /**
     * Shows the item's name over the player, then starts AsyncTaskRunner, which leads on to
     * setSongsData and playback.
     */
    private void setAartiData() {
        // The text block stays hidden and the spinner shown only while song is null.
        lnr_aartiText.setVisibility(View.GONE);
        progressBar1.setVisibility(View.VISIBLE);
        if (song != null) {
            String lyrics = song.getName();
            Global.printLog("setSongsData", "lyrics " + lyrics);
            artistTv.setText(lyrics);
            // A 1px black shadow with no offset outlines the name so it reads over the artwork.
            artistTv.setShadowLayer(1, 0, 0, Color.BLACK);
            lnr_aartiText.setVisibility(View.VISIBLE);
            progressBar1.setVisibility(View.GONE);
        }
        // Runs even when song is null, since setSongsData re-reads the item from the list by
        // arrayPosition itself.
        new AsyncTaskRunner().execute("");

    }

    /**
     * Label buffer for the SeekBar time display, rebuilt from empty on each progress change.
     */
    String text = "";

    private void setOtherViews() {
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

    @OnClick({R.id.iv_like, R.id.lnr_like})
    public void onLikeViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_like:
            case R.id.lnr_like:
                likeThis(arrayPosition);
                break;

        }
    }

    /**
     * Posts to the UI thread because AsyncTaskRunner calls it from doInBackground. It reloads song
     * from the list at position, starts playback and reports a view for that item. The try covers
     * only the posting; exceptions inside the Runnable are not caught here.
     */
    private void setSongsData(final int position) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    song = AartiListActivity.arr_searchList.get(position);
                    Global.printLog("setSongsData", " " + song.getFiles());
                    if (song != null) {
                        playSong();
                        addViewToThis(position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_shuffle, R.id.lnr_shuffle, R.id.lnr_previous, R.id.iv_playPause, R.id.lnr_playPause, R.id.iv_next, R.id.lnr_next, R.id.iv_repeat, R.id.lnr_repeat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_playPause:
            case R.id.lnr_playPause:
                doPlayOrPause();
                break;
        }
    }

    /**
     * doInBackground only posts setSongsData and returns, so onPostExecute can dismiss the
     * progress dialog before the player has been prepared; playSong also dismisses it once prepare
     * returns.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            DialogUtils.displayProgressDialog(SingleAartiPlayActivity_.this);
        }

        @Override
        protected String doInBackground(String... params) {
            SingleAartiPlayActivity_.this.setSongsData(arrayPosition);
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            DialogUtils.dismissDialog();
        }
    }

    /**
     * Runs on the UI thread and has two paths. With isAudioPause set it resumes the paused player.
     * Otherwise it stops a playing player, and, only if nothing was playing, loads song, prepares
     * it synchronously and starts it. Both paths then attach the SeekBar listener.
     */
    private void playSong() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isAudioPause) {
                        isAudioPause = false;
                        isAudioPlaying = true;
                        ivPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
                        mPlayer.start();
                        try {
                            // Polls once a second and moves the SeekBar to the current position
                            // until playback stops or reaches the duration; an interrupt or any
                            // other error ends the thread.
                            new Thread(new Runnable() {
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
                        try {
                            // When a track is playing, this block clears the player and then sets
                            // isAudioPlaying to true, which skips the load block below, so such a
                            // call only stops playback.
                            if (mPlayer != null && mPlayer.isPlaying()) {
                                clearMediaPlayer();
                                aartiProgress.setProgress(0);
                                isAudioPlaying = true;
                                ivPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_));
                            }
                            if (!isAudioPlaying) {
                                if (mPlayer == null) {
                                    mPlayer = new MediaPlayer();
                                }
                                try {
                                    ivPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));

                                    // A saved copy is preferred over streaming; downloadedFile is
                                    // the path worked out in checkIsDownloaded.
                                    if (downloadedFile.exists()) {
                                        mPlayer.setDataSource(SingleAartiPlayActivity_.this, Uri.parse(downloadedFile.getAbsolutePath()));
                                    } else {
                                        mPlayer.setDataSource(SingleAartiPlayActivity_.this, Uri.parse("https://media.example/satsang/" + song.getFiles()));
                                    }
                                    mPlayer.prepare(); // might take long! (for buffering, etc)
                                    mPlayer.setVolume(0.5f, 0.5f);
                                    // SeekBar units are milliseconds, so the max equals the track
                                    // length and progress can be set straight from
                                    // getCurrentPosition.
                                    aartiProgress.setMax(mPlayer.getDuration());
                                    DialogUtils.dismissDialog();

                                    mPlayer.start();
                                    try {
                                        // Unlike the resume poller this loop does not sleep; it
                                        // keeps updating the SeekBar until playback stops or the
                                        // position reaches the duration.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    if (mPlayer != null) {
                                                        int mCurrentPosition = mPlayer.getCurrentPosition();
                                                        int total = mPlayer.getDuration();

                                                        while (mPlayer != null && mPlayer.isPlaying() && mCurrentPosition < total) {
                                                            try {
                                                                mCurrentPosition = mPlayer.getCurrentPosition();

                                                                aartiProgress.setProgress(mCurrentPosition);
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
                                    // Set after start; when the track ends it frees the player and
                                    // moves to the next item, whose loading then follows the same
                                    // chain from checkIsDownloaded.
                                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            try {
                                                mp.stop();
                                                mp.reset();
                                                clearMediaPlayer();
                                                // Move on to the next aarti, wrapping around after the last one
                                                if (arrayPosition >= AartiListActivity.arr_searchList.size() - 1) {
                                                    arrayPosition = -1;
                                                }
                                                // With 5 items, position 4 was set to -1 above and
                                                // becomes 0 here, while position 2 simply becomes 3.
                                                arrayPosition++;
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        viewpager.setCurrentItem(arrayPosition, true);
                                                        // Loading is posted to run after the pager move, and
                                                        // checkIsDownloaded re-reads song at the new
                                                        // arrayPosition.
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
                            // Reached on every non-resume pass, so once a track has started this
                            // flag is false and isAudioPause alone marks the paused state.
                            isAudioPlaying = false;


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Replaced on every call, so only the latest listener is active.
                    aartiProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                            tvDuration.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            int maxDuration = seekBar.getMax();
                            text = "";
                            // Splits milliseconds into whole minutes and leftover seconds: 75000
                            // gives 1 minute and 75 - 60 = 15 seconds, shown as 01:15.
                            long minutes = TimeUnit.MILLISECONDS.toMinutes(progress);
                            long seconds = TimeUnit.MILLISECONDS.toSeconds(progress) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(progress));
                            if (minutes < 10) {
                                text += "0";
                            }
                            text += minutes + ":";
                            if (seconds < 10) {
                                text += "0";
                            }
                            text += seconds + "   |   ";

                            // The same split for the track length: a max of 245000 gives 04:05, so
                            // the label reads 01:15   |   04:05. Lengths of 100 minutes or more
                            // show three minute digits.
                            minutes = TimeUnit.MILLISECONDS.toMinutes(maxDuration);
                            seconds = TimeUnit.MILLISECONDS.toSeconds(maxDuration) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(maxDuration));
                            if (minutes < 10) {
                                text += "0";
                            }
                            text += minutes + ":";
                            if (seconds < 10) {
                                text += "0";
                            }
                            text += seconds;
                            tvDuration.setText(text);
                            // Reaching the max is handled as the end of the track: the player is
                            // released and the bar and button are reset, and this also happens
                            // when the thumb is dragged to the end.
                            if (progress >= seekBar.getMax()) {
                                clearMediaPlayer();
                                isAudioPlaying = false;
                                if (mPlayer != null) {
                                    if (mPlayer.isPlaying()) {
                                        mPlayer.stop();
                                        mPlayer.release();
                                        mPlayer = null;
                                    }
                                }
                                ivPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_));
                                aartiProgress.setProgress(0);

                            }
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            // Seeking applies only while playing; dragging while paused moves the
                            // bar but leaves the player where it was.
                            if (mPlayer != null) {
                                if (mPlayer.isPlaying()) {
                                    mPlayer.seekTo(seekBar.getProgress());
                                }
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
     * Does nothing before the first player exists or after it has been cleared. Pausing sets
     * isAudioPause so that the next playSong call resumes the same player from its position
     * instead of loading the track again.
     */
    private void doPlayOrPause() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
                isAudioPause = true;
                ivPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_));
            } else {
                playSong();
            }
        }
    }

    private void setViewPager() {
        // count must be set before the adapter is attached, because getCount and getItem both read
        // it.
        count = AartiListActivity.arr_searchList.size();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Integer maths: a 1080px wide screen gives 1080 / 5 * 2 = 432, and the negative margin
        // pulls the neighbouring pages 432px inward so they show beside the centred one.
        int margin = metrics.widthPixels / 5 * 2;
        viewpager.setPageMargin(-margin);
        try {
            ActivityPagerAdapter_ mAdapter = new ActivityPagerAdapter_(this, getSupportFragmentManager());
            viewpager.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            viewpager.setCurrentItem(arrayPosition);
            viewpager.setOnPageChangeListener(mAdapter);
            // FIRST_PAGE equals arrayPosition after inItViews, so both calls target the same page;
            // this one comes after the scroll listener is attached.
            viewpager.setCurrentItem(FIRST_PAGE);
            viewpager.setOffscreenPageLimit(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the list with 0 to size-1, then removes by index; each index still holds its own
     * value, so the value arrayPosition is dropped. With 4 items and arrayPosition 1 the list
     * becomes [0, 2, 3]. An arrayPosition outside the list throws IndexOutOfBoundsException.
     */
    private void createIndexArray() {
        songsIndexArrayList.clear();
        for (int i = 0; i < AartiListActivity.arr_searchList.size(); i++) {
            songsIndexArrayList.add(i);
        }
        songsIndexArrayList.remove(arrayPosition);
    }

    /**
     * Moves the pager forward one page in order; the guard compares arrayPosition with the index
     * list's size, which is one less than the song list. With 5 songs the index list has 4
     * entries, so it advances only while arrayPosition is below 3. An empty index list is rebuilt
     * and the call repeated.
     */
    public void shuffleMusic() {
        if (!songsIndexArrayList.isEmpty()) {
            try {
                if (arrayPosition < songsIndexArrayList.size() - 1) {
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

    /**
     * Takes the screen lock back after onPause released it; the isHeld check avoids a second
     * acquire while it is already held.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (screenLock != null && !screenLock.isHeld()) {
            screenLock.acquire();
        }
        SatnamApplication.getInstance().trackScreenView(getClass().getSimpleName());

    }

    /**
     * Sends the item's id and the satsang media type as text/plain parts. A response status of "1"
     * only fills the heart icon, and a failure is only logged.
     */
    public void likeThis(int position) {
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        RequestBody requestBody_idcount = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(AartiListActivity.arr_searchList.get(position).getId()));
        RequestBody requestBody_mediaType = RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_SATSANG);
        apiService.likeCount(requestBody_idcount, requestBody_mediaType).enqueue(new Callback<RestResponse>() {
            @Override
            public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                // The second test checks the Response object's own string form, not the body text.
                if (response.body() != null && !response.toString().trim().isEmpty()) {
                    RestResponse data = response.body();
                    if (data != null) {
                        if (data.getResponseStatus().equalsIgnoreCase("1")) {
                            ivLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_filled_red));
                        }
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
     * Reports a view of the item at position; setSongsData calls it each time it starts a track.
     * The reply is used only for hiding the keyboard.
     */
    public void addViewToThis(int position) {
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        RequestBody requestBody_idcount = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(AartiListActivity.arr_searchList.get(position).getId()));
        RequestBody requestBody_mediaType = RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_SATSANG);
        apiService.viewCount(requestBody_idcount, requestBody_mediaType).enqueue(new Callback<RestResponse>() {
            @Override
            public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                Global.hideKeyboard(SingleAartiPlayActivity_.this);
                if (response.body() != null && !response.toString().trim().isEmpty()) {
                    RestResponse data = response.body();
                    if (data != null) {
                        if (data.getResponseStatus().equalsIgnoreCase("1")) {
                        }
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
     * Moves the pager one page forward but stops at the last item, unlike the completion callback,
     * which wraps to the first. Changing the page alone does not load a track, because
     * onPageSelected is empty.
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

    /**
     * Releases everything the screen holds: the static instance, a running download, the wake
     * lock, the face detector set up in inItViews, and the player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        activity = null;
        if (downloadTask != null) {
            downloadTask.cancelTask(true);
        }
        if (screenLock != null && screenLock.isHeld()) {
            screenLock.release();
        }
        GlideFaceDetector.releaseDetector();
        clearMediaPlayer();
    }

    /**
     * Only the wake lock is released; the player keeps going, so audio continues until onDestroy
     * or until the track ends.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (screenLock != null && screenLock.isHeld()) {
            screenLock.release();
        }
    }


    /**
     * Both flags are always reset, the player always released and the reference always cleared.
     * Only a playing player is stopped and reset first.
     */
    private void clearMediaPlayer() {
        // If stop or release throws, the catch skips the nulling below, so mPlayer keeps its
        // reference even though both flags are already false.
        try {
            isAudioPause = false;
            isAudioPlaying = false;
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.stop();
                mPlayer.reset();
            }
            if (mPlayer != null) {
                mPlayer.release();
            }
            mPlayer = null; // Freed up memory, since no longer needed
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Supplies one ActivityFragment per list item and, registered as the pager's scroll listener,
     * scales the current and next page roots as the user drags.
     */
    public class ActivityPagerAdapter_ extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
        private FragmentManager fm;
        private float scale;
        private MyLinearLayout cur = null;
        private MyLinearLayout next = null;
        private Context context;

        public ActivityPagerAdapter_(Context context, FragmentManager fm) {
            super(fm);
            this.fm = fm;
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            try {
                if (position == FIRST_PAGE)
                    scale = BIG_SCALE;
                else
                    scale = SMALL_SCALE;

                // With LOOPS at 1 the position is already below count, so the modulo leaves it
                // unchanged, for example 3 % 5 = 3.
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

                // With LOOPS at 1 the page count equals the list size.
                pageCount = count * LOOPS;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return pageCount;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {


            // The offset runs from 0 to 1 between two pages: at 0.5 both pages sit at 1.0 - 0.3 *
            // 0.5 = 0.85, and at 1 the current page reaches 0.7 while the next reaches 1.0.
            if (positionOffset >= 0f && positionOffset <= 1f) {
                try {

                    cur = getRootView(position);
                    next = getRootView(position + 1);
                    cur.setScaleBoth(BIG_SCALE - DIFF_SCALE * positionOffset);
                    next.setScaleBoth(SMALL_SCALE + DIFF_SCALE * positionOffset);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        int pCount = 0;

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        // Looks up the page fragment by the tag FragmentPagerAdapter gives it and returns its root view.
        private MyLinearLayout getRootView(int position) {
            Global.printLog("position====", "===" + position + " == mf== " + fm);
            // The last page's next neighbour is taken from the first page's fragment.
            if (position >= AartiListActivity.arr_searchList.size()) {
                position = 0;
            }
            return fm.findFragmentByTag(this.getFragmentTag(position)).getView()
                    .findViewById(R.id.root);
        }

        /**
         * Matches the tag FragmentPagerAdapter assigns to its fragments, built from the container
         * id and the item id, which by default is the position.
         */
        private String getFragmentTag(int position) {
            return "android:switcher:" + viewpager.getId() + ":"
                    + position;
        }

    }

    /**
     * One carousel page showing an item's thumbnail and name; its arguments carry the list
     * position and the starting scale.
     */
    public static class ActivityFragment extends Fragment {
        public static Fragment newInstance(Context context, int pos,
                                           float scale) {
            Bundle b = new Bundle();
            b.putInt("pos", pos);
            b.putFloat("scale", scale);
            // Arguments go through the Bundle so they survive the system recreating the fragment.
            return Fragment.instantiate(context, ActivityFragment.class.getName(), b);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            if (container == null)
                return null;
            getText(R.string.screen_type).toString();
            float scale = getArguments().getFloat("scale");
            int position = this.getArguments().getInt("pos");
            LinearLayout pageLayout = (LinearLayout) inflater.inflate(R.layout.mf,
                    container, false);
            MyLinearLayout root = pageLayout.findViewById(R.id.root);

            LinearLayout lnr_main = pageLayout.findViewById(R.id.lnr_main);
            TextView title = pageLayout.findViewById(R.id.title);
            ImageView image = pageLayout.findViewById(R.id.iv_image);
            MySearches song = AartiListActivity.arr_searchList.get(position);
            // The tag lets the click handler read back which item this page shows.
            lnr_main.setTag(position);

            // Thumbnails that are null, empty or the literal text null are skipped, leaving the
            // ImageView as inflated; spaces are encoded as %20 before the path is appended to the
            // media address.
            if (song.getThumbnail() != null && !song.getThumbnail().trim().equalsIgnoreCase("null") && !song.getThumbnail().isEmpty()) {
                Glide.with(getContext())
                        .load("https://media.example/satsang/" + song.getThumbnail().replaceAll(" ", "%20"))
                        .transform(new FaceCenterCrop())
                        .placeholder(R.drawable.bg_ic_dada)
                        .into(image);
            }
            title.setText(song.getName().trim());

            // 1.0 for FIRST_PAGE and 0.7 for the others; onPageScrolled rescales the page as the
            // user drags.
            root.setScaleBoth(scale);
            lnr_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Tapping a page makes it the current item and reloads through the live
                        // activity. The old player is released first, which also clears
                        // isAudioPause, so playSong takes the load path for the new track.
                        arrayPosition = (int) lnr_main.getTag();
                        SingleAartiPlayActivity_.getInstance().clearMediaPlayer();
                        SingleAartiPlayActivity_.getInstance().checkIsDownloaded();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return pageLayout;
        }

    }
}
