/*
 * Plays audio items ("aarti") from the static list in AartiListActivity.arr_searchList and shows
 * them as scaled pages in a ViewPager. inItViews reads the starting index, fills the index list,
 * builds the pager and calls checkIsDownloaded. That method asks for storage permission, then uses
 * a local copy or starts a DownloadTask, and setAartiData then calls playAarti, which prepares a
 * MediaPlayer asynchronously. When a track completes, the position advances with wrap-around, the
 * pager moves and the cycle repeats. Static fields (arrayPosition, count, FIRST_PAGE, activity)
 * are shared between the activity, its adapter and its page fragments, and a screen wake lock is
 * held only while the activity is resumed.
 */
package com.pelvitix.satnam;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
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

public class SingleAartiPlayActivity extends BaseActivity {

    /**
     * Multiplies count to give the pager's page count; with 1 there is exactly one page per list
     * item, so position % count leaves every position unchanged.
     */
    public static final int LOOPS = 1;
    /**
     * The page at FIRST_PAGE starts at BIG_SCALE and the others at SMALL_SCALE. DIFF_SCALE is
     * their gap (1.0 - 0.7 = 0.3), so scroll interpolation moves a page exactly from one scale to
     * the other.
     */
    public static final float BIG_SCALE = 1.0f;
    public static final float SMALL_SCALE = 0.7f;
    public static final float DIFF_SCALE = 0.3f;

    @BindView(R.id.banner_container)
    LinearLayout bannerContainer;
    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.lnr_previous)
    LinearLayout lnrPrevious;
    @BindView(R.id.lnr_playPause)
    LinearLayout lnrPlayPause;
    @BindView(R.id.iv_playPause)
    ImageView ivPlayPause;
    @BindView(R.id.lnr_next)
    LinearLayout lnrNext;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.aarti_progress)
    SeekBar aartiSeekProgress;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.lnr_progress)
    LinearLayout lnrProgress;
    @BindView(R.id.progressBar1)
    ProgressBar progressBar1;
    @BindView(R.id.artist_tv)
    TextView artistTv;
    @BindView(R.id.lnr_aartiText)
    LinearLayout lnr_aartiText;
    @BindView(R.id.base_popup_layout)
    LinearLayout baseLayout;
    @BindView(R.id.iv_download)
    ImageView ivDownload;
    @BindView(R.id.lnr_like)
    LinearLayout lnrLike;
    @BindView(R.id.lnr_shuffle)
    LinearLayout lnrShuffle;
    @BindView(R.id.iv_shuffle)
    ImageView ivShuffle;
    @BindView(R.id.lnr_repeat)
    LinearLayout lnrRepeat;
    @BindView(R.id.iv_repeat)
    ImageView ivRepeat;
    /**
     * Static, so both flags keep their value across instances of this activity; here they only
     * decide which icons setOtherViews shows.
     */
    public static boolean isShuffle = true;
    public static boolean repeatAgain = false;
    ViewPager viewpager;
    /**
     * Index into arr_searchList of the current item. It is written from the intent, by the
     * completion handler and by page taps, and it keeps its value between activity instances.
     */
    public static int arrayPosition;
    /**
     * Size of arr_searchList, set in setViewPager before the adapter is queried; the adapter uses
     * it for the page count and the modulo in getItem.
     */
    public static int count;
    /**
     * Set in inItViews and cleared in onDestroy; page fragments reach the activity through
     * getInstance, which returns null outside that window.
     */
    static SingleAartiPlayActivity activity;
    /**
     * Holds every list index except the current one, rebuilt by createIndexArray.
     */
    public static ArrayList<Integer> songsIndexArrayList = new ArrayList<>();
    /**
     * Evaluated at class load while count is still 0, so it starts as 0 * 1 / 2 = 0; inItViews
     * overwrites it with arrayPosition.
     */
    public static int FIRST_PAGE = count * LOOPS / 2;
    private DownloadTask downloadTask;
    /**
     * Local file path of the current song, set inside the permission callback of checkIsDownloaded
     * and read by playAarti and its error listener.
     */
    File downloadedFile;
    /**
     * Bright screen lock, acquired in inItViews and onResume and released in onPause and
     * onDestroy; the isHeld checks keep acquire and release paired.
     */
    PowerManager.WakeLock screenLock;
    boolean isDownloading;
    boolean isAudioPause = false;
    boolean isAudioPlaying = false;
    /**
     * Set after the first playback error and not reset anywhere here, so the delete-and-download
     * retry runs at most once per activity instance.
     */
    boolean isTriedOnce = false;
    private MySearches song;
    private MediaPlayer mPlayer;
    /**
     * Created when the activity object is built, so the seek runnable posted to it runs on that
     * thread's looper.
     */
    private Handler mSeekHandler = new Handler();
    /**
     * Rebuilt from empty on every seek bar change before being shown in tvDuration.
     */
    String text = "";

    public static SingleAartiPlayActivity getInstance() {
        return activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and @OnClick handlers to this activity's views.
        ButterKnife.bind(this);
    }

    @Override
    protected void inItViews() {
        // Published here so that page fragments created by the adapter can call back into this
        // instance.
        activity = this;
        AdmobUtils.showBannerAds(adView);
        GlideFaceDetector.initialize(this);
        // The pager is not one of the ButterKnife-bound fields, so it is looked up directly.
        viewpager = findViewById(R.id.viewpager);

        // Get the power manager service
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Get new wake lock with the specified level and flags.
        screenLock = pm.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                        PowerManager.ACQUIRE_CAUSES_WAKEUP,
                "TAG");
        // Acquire wake lock against the specified lock flags.
        screenLock.acquire();


        // Without an mPos extra, arrayPosition keeps the static value left by an earlier instance,
        // or 0 if there was none.
        if (getIntent() != null && getIntent().hasExtra("mPos")) {
            arrayPosition = getIntent().getIntExtra("mPos", 0);
        }
        Global.printLog("arrayPosition===", "" + arrayPosition);
        // The opening page is both the page the pager shows first and the only page built at
        // BIG_SCALE.
        FIRST_PAGE = arrayPosition;


        activity = this;
        // The order matters: createIndexArray needs arrayPosition, setViewPager sets count before
        // the adapter uses it, and checkIsDownloaded comes last because it starts playback.
        createIndexArray();
        setViewPager();
        setOtherViews();
        checkIsDownloaded();
    }

    /**
     * Picks the song at arrayPosition and needs storage permission before touching files. Only the
     * granted branch does anything: it plays a non-empty local copy or downloads the file and
     * plays it when done. Denial leaves the screen without playback.
     */
    private void checkIsDownloaded() {
        song = AartiListActivity.arr_searchList.get(arrayPosition);
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        askCompactPermissions(permissions, new PermissionResult() {
            @Override
            public void permissionGranted() {
                // The substring keeps the last slash. For example, files "audio/aarti1.mp3" gives
                // "/aarti1.mp3", and java.io.File still resolves that name inside apkStorage.
                String downloadFileName = song.getFiles().substring(song.getFiles().lastIndexOf("/"), song.getFiles().length());
                File apkStorage = new File(Global.getRootFileForSave(), Global.App_FOLDER + "/" + Global.FOLDER_AARTI);
                downloadedFile = new File(apkStorage, downloadFileName);
                Global.printLog("downloadFileName", " " + downloadFileName);
                Global.printLog("apkStorage", " " + apkStorage);
                Global.printLog("outputFile", " " + downloadedFile);

                // A zero-length file counts as not downloaded, so a truncated earlier attempt is
                // fetched again.
                if (downloadedFile.exists() && downloadedFile.length() > 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setAartiData();
                        }
                    });
                } else {
                    // A download is started only when a network is available; otherwise this
                    // callback ends here.
                    if (RemoteHelper.isNetworkAvailable(SingleAartiPlayActivity.this)) {
                        isDownloading = true;
                        // The task gets the progress views and the remote URL built from the same
                        // base as playAarti's streaming fallback. isDownloading marks that a
                        // transfer was started.
                        downloadTask = new DownloadTask(SingleAartiPlayActivity.this, null, null,
                                progressBar, lnrProgress, "https://www.media-server.example/satsang/" + song.getFiles(), Global.FOLDER_AARTI,
                                Global.TYPE_AUDIO, new DownloadTask.DownloadCompletionInterface() {
                            @Override
                            public void onDownloadComplete() {
                                // Skips playback when the activity is already finishing by the
                                // time the download ends.
                                if (!isFinishing()) {
                                    runOnUiThread(new Runnable() {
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

    /**
     * Shows the spinner, then, if a song is set, shows its name with a shadow and hides the
     * spinner again in the same pass before starting playback.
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
            playAarti();
        }
    }

    /**
     * If a player is already playing, the call only stops it: isAudioPlaying is forced true after
     * clearMediaPlayer, which skips building a new player, and the flag is reset at the end.
     * Otherwise it creates a player, chooses the local file or the stream URL, and prepares it
     * asynchronously with listeners for error, prepared and completion.
     */
    private void playAarti() {
        try {
            Global.printLog("mPlayer ", "" + mPlayer);
            try {
                if (mPlayer != null && mPlayer.isPlaying()) {
                    clearMediaPlayer();
                    isAudioPlaying = true;
                }
                aartiSeekProgress.setProgress(0);
                ivPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_));
                if (!isAudioPlaying) {
                    if (mPlayer == null) {
                        mPlayer = new MediaPlayer();
                    }
                    try {
                        ivPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
                        // The local file wins when it exists; otherwise the same path is streamed
                        // from the remote base URL.
                        if (downloadedFile.exists()) {
                            mPlayer.setDataSource(this, Uri.parse(downloadedFile.getAbsolutePath()));
                        } else {
                            mPlayer.setDataSource(this, Uri.parse("https://www.media-server.example/satsang/" + song.getFiles()));
                        }
                        // Returning true marks the error as handled, so MediaPlayer does not go on
                        // to call the completion listener.
                        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, final int what, int extra) {
                                // Retry once with a fresh download when playback fails
                                if (!isTriedOnce) {
                                    // The bad local copy is removed so that checkIsDownloaded sees
                                    // no file and downloads it again.
                                    if (downloadedFile != null && downloadedFile.exists())
                                        downloadedFile.delete();
                                    clearMediaPlayer();
                                    checkIsDownloaded();
                                    Global.printLog("MP_onError:: ", " >> " + what + " :: i1" + extra);
                                    isTriedOnce = true;

                                }

                                return true;
                            }
                        });
                        // The progress dialog stays up until onPrepared dismisses it.
                        DialogUtils.displayProgressDialog(this);
                        mPlayer.prepareAsync();
                        mPlayer.setVolume(0.5f, 0.5f);
                        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                Global.printLog("setOnPreparedListener ", " ");
                                // The seek bar's max becomes the duration in milliseconds, so
                                // progress values are playback positions in milliseconds.
                                aartiSeekProgress.setMax(mediaPlayer.getDuration());
                                DialogUtils.dismissDialog();
                                mediaPlayer.start();
                                // Starts the 1 ms polling loop that moves the seek bar with
                                // playback.
                                mSeekHandler.postDelayed(mSeekUpdateTimeTask, 1);

                            }
                        });
                        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(final MediaPlayer mp) {
                                Global.printLog("onCompletion ", " ");
                                try {
                                    mp.stop();
                                    mp.reset();
                                    clearMediaPlayer();
                                    // Move on to the next aarti, wrapping around at the end of the list
                                    if (arrayPosition >= AartiListActivity.arr_searchList.size() - 1) {
                                        arrayPosition = -1;
                                    }
                                    arrayPosition = arrayPosition + 1;

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The pager animates to the new page, and the next
                                            // song is loaded from a separate message 1 ms later.
                                            viewpager.setCurrentItem(arrayPosition, true);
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

                isAudioPlaying = false;

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The listener is replaced on every call, so it always works with the current mPlayer
            // field.
            aartiSeekProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    tvDuration.setVisibility(View.VISIBLE);

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    // Formats "elapsed | total" as mm:ss; for example, progress 125000 and max
                    // 605000 give "02:05   |   10:05".
                    int max = seekBar.getMax();

                    text = "";
                    // Only drags by the user seek the player; updates from mSeekUpdateTimeTask
                    // arrive with fromUser false.
                    if (fromUser && mPlayer != null) {
                        mPlayer.seekTo(progress);

                    }

                    long timeElapsed = progress;

                    long timeElapsedMinutes = TimeUnit.MILLISECONDS.toMinutes(timeElapsed);
                    // Seconds left after whole minutes: 125 s minus 2 * 60 gives 5.
                    long timeElapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(timeElapsed) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeElapsed));
                    if (timeElapsedMinutes < 10) text += "0";
                    text += timeElapsedMinutes + ":";
                    if (timeElapsedSeconds < 10) text += "0";
                    text += timeElapsedSeconds + "   |   ";

                    long timeTotal = max;

                    long timeTotalMinutes = TimeUnit.MILLISECONDS.toMinutes(timeTotal);
                    long timeTotalSeconds = TimeUnit.MILLISECONDS.toSeconds(timeTotal) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeTotal));
                    if (timeTotalMinutes < 10) text += "0";
                    text += timeTotalMinutes + ":";
                    if (timeTotalSeconds < 10) text += "0";
                    text += timeTotalSeconds;

                    tvDuration.setText(text);

                    // Reaching max ends playback here: the player is cleared, and the icon and
                    // progress are reset to the start.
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
                        aartiSeekProgress.setProgress(0);
                    }

                }


                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // There is nothing to seek before a player exists, for example while a
                    // download is still running.
                    if (mPlayer == null) {
                        return;
                    }
                    if (mPlayer.isPlaying()) {
                        mPlayer.seekTo(seekBar.getProgress());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Polls the player every 1 ms while it plays and copies its position to the seek bar. It stops
     * itself at the end of the track or once playback is paused; doPlayOrPause and onPrepared
     * restart it.
     */
    private Runnable mSeekUpdateTimeTask = new Runnable() {
        public void run() {
            if (mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    long totalDuration = mPlayer.getDuration();
                    long currentDuration = mPlayer.getCurrentPosition();

                    if (mPlayer != null) {
                        if (mPlayer.isPlaying()) {
                            aartiSeekProgress.setProgress((int) currentDuration);
                        }
                    }

                    // Once the position reaches the duration, no further update is posted.
                    if (currentDuration >= totalDuration) {
                        mSeekHandler.removeCallbacks(mSeekUpdateTimeTask);
                    } else {
                        // Running this thread after 1 milliseconds
                        mSeekHandler.postDelayed(this, 1);
                    }
                } else {
                    mSeekHandler.removeCallbacks(mSeekUpdateTimeTask);
                }
            }
        }
    };


    /**
     * The icons reflect the static flags, so they survive from a previous instance.
     */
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

    @Override
    protected int setLayout() {
        // Layout resource this activity uses for its content.
        return R.layout.activity_multi_player;
    }

    /**
     * Both like views send a like for the item at the current arrayPosition.
     */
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
     * Only back and play/pause have cases; the other bound ids fall through the switch and do
     * nothing.
     */
    @OnClick({R.id.iv_back, R.id.iv_shuffle, R.id.lnr_shuffle, R.id.lnr_previous, R.id.iv_playPause, R.id.lnr_playPause,
            R.id.iv_next, R.id.lnr_next, R.id.iv_repeat, R.id.lnr_repeat})
    public void onViewClicked(View view) {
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

    /**
     * Stops playback before finishing; onDestroy clears the player again.
     */
    private void onBack() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                clearMediaPlayer();
            }
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * Toggles pause and resume on an existing player, restarting the seek polling on resume.
     * Before the first player exists it does nothing.
     */
    private void doPlayOrPause() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
                ivPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_));
            } else {
                mPlayer.start();
                ivPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
                mSeekHandler.postDelayed(mSeekUpdateTimeTask, 1);
            }
        }
    }

    /**
     * Sets count from the list, then uses a negative page margin so that neighbouring pages show.
     * For a width of 1080 px, 1080 / 5 * 2 = 432 with integer division, giving a margin of -432.
     */
    private void setViewPager() {
        count = AartiListActivity.arr_searchList.size();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int margin = metrics.widthPixels / 5 * 2;

        // Negative page margin, so a part of the next and previous pages is shown
        viewpager.setPageMargin(-margin);
        try {
            ActivityPagerAdapter_ adapter_ = new ActivityPagerAdapter_(this, getSupportFragmentManager());
            viewpager.setAdapter(adapter_);
            adapter_.notifyDataSetChanged();
            // After inItViews, FIRST_PAGE equals arrayPosition, so both setCurrentItem calls go to
            // the same page.
            viewpager.setCurrentItem(arrayPosition);

            // The adapter also listens to scrolling so it can rescale pages.
            viewpager.setOnPageChangeListener(adapter_);

            viewpager.setCurrentItem(FIRST_PAGE);

            // Necessary or the pager will only have one extra page to show
            // make this at least however many pages you can see
            viewpager.setOffscreenPageLimit(3);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The list holds 0..n-1, so remove(int) by index removes the value arrayPosition; for example,
     * size 4 and position 2 leave [0, 1, 3].
     */
    private void createIndexArray() {
        songsIndexArrayList.clear();

        for (int i = 0; i < AartiListActivity.arr_searchList.size(); i++) {
            songsIndexArrayList.add(i);
        }
        songsIndexArrayList.remove(arrayPosition);
    }


    /**
     * Acquires again the screen lock released in onPause and reports the screen view under the
     * class's simple name.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (screenLock != null && !screenLock.isHeld()) {
            screenLock.acquire();
        }
        SatnamApplication.getInstance().trackScreenView(this.getClass().getSimpleName());
    }

    /**
     * Sends the item's id and the media type as text/plain parts. Only a response whose status is
     * "1" switches the like icon to filled, and failures are only logged.
     */
    public void likeThis(final int position) {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        RequestBody song_id = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(AartiListActivity.arr_searchList.get(position).getId()));
        RequestBody media_type = RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_SATSANG);
        Call<RestResponse> call = apiInterface.likeCount(song_id, media_type);
        call.enqueue(new Callback<RestResponse>() {
            @Override
            public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                // A missing body leaves the icon unchanged.
                if (response.body() != null && !response.toString().trim().isEmpty() && response.body() != null) {
                    if (response.body().getResponseStatus().equalsIgnoreCase("1")) {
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
     * Reports a view for the item at position with the same two parts as likeThis; a response only
     * hides the keyboard.
     */
    public void addViewToThis(int position) {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        RequestBody song_id = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(AartiListActivity.arr_searchList.get(position).getId()));
        RequestBody media_type = RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_SATSANG);
        Call<RestResponse> call = apiInterface.viewCount(song_id, media_type);
        call.enqueue(new Callback<RestResponse>() {
            @Override
            public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                Global.hideKeyboard(SingleAartiPlayActivity.this);

            }

            @Override
            public void onFailure(Call<RestResponse> call, Throwable t) {
                call.cancel();
                t.printStackTrace();
            }
        });

    }

    /**
     * Clears the static instance first so that fragments stop reaching this activity, then cancels
     * any download and releases the lock, the face detector and the player.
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
     * Releases the lock so the screen can turn off while the activity is not in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (screenLock != null && screenLock.isHeld()) {
            screenLock.release();
        }
    }

    /**
     * mPlayer is released and set to null in every case. stop runs only while it is playing.
     */
    private void clearMediaPlayer() {
        try {
            isAudioPause = false;
            isAudioPlaying = false;
            if (mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
                mPlayer.release();
            }
            mPlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds one ActivityFragment per list item and, as the scroll listener, changes the scale of
     * the current and next pages while the user swipes.
     */
    public class ActivityPagerAdapter_ extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

        private MyLinearLayout cur = null;
        private MyLinearLayout next = null;
        private Context context;
        private FragmentManager fm;
        private float scale;
        int pCount = 0;

        public ActivityPagerAdapter_(Context context, FragmentManager fm) {
            super(fm);
            this.fm = fm;
            this.context = context;
        }

        /**
         * The scale is chosen from the raw position before the modulo, so only the page at
         * FIRST_PAGE starts large.
         */
        @Override
        public Fragment getItem(int position) {
            try {
                if (position == FIRST_PAGE) {
                    scale = BIG_SCALE;
                } else {
                    scale = SMALL_SCALE;
                }
                position = position % count;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ActivityFragment.newInstance(context, position, scale);

        }

        /**
         * count times LOOPS, so the page count is the list size.
         */
        @Override
        public int getCount() {
            int mCount = 0;
            try {
                mCount = count * LOOPS;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mCount;
        }

        /**
         * Interpolates linearly; at offset 0.5 both pages get 1.0 - 0.15 = 0.85 and 0.7 + 0.15 =
         * 0.85. Errors such as a page whose fragment is missing are caught and logged.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (positionOffset < 0 || positionOffset > 1) {
                return;
            }

            // Shrink the current page and grow the next one while scrolling
            try {
                cur = getRootView(position);
                next = getRootView(position + 1);
                cur.setScaleBoth(BIG_SCALE - DIFF_SCALE * positionOffset);
                next.setScaleBoth(SMALL_SCALE + DIFF_SCALE * positionOffset);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageSelected(int position) {

        }

        /**
         * Matches the tag format FragmentPagerAdapter gives its fragments, so getRootView can find
         * a page by its position.
         */
        private String getFragmentTag(int position) {
            return "android:switcher:" + viewpager.getId() + ":" + position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        /**
         * A position past the end maps to 0; with 5 items, position 5 becomes 0 while scrolling
         * from the last page.
         */
        private MyLinearLayout getRootView(int position) {
            if (AartiListActivity.arr_searchList != null && position >= AartiListActivity.arr_searchList.size())
                position = 0;
            View v;
            v = fm.findFragmentByTag(getFragmentTag(position)).getView();
            if (v != null) {
                return v
                        .findViewById(R.id.root);
            }
            return null;
        }

    }

    /**
     * One pager page, showing an item's thumbnail and name. A tap makes that item current and
     * starts loading it.
     */
    public static class ActivityFragment extends Fragment {

        /**
         * The position and starting scale travel in the arguments bundle and are read back in
         * onCreateView.
         */
        public static Fragment newInstance(Context context, int pos, float scale) {
            Bundle b = new Bundle();
            b.putInt("pos", pos);
            b.putFloat("scale", scale);
            return Fragment.instantiate(context, ActivityFragment.class.getName(), b);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // No view is built when there is no parent container.
            if (container == null) {
                return null;
            }
            Context context = container.getContext();
            String screenType = context.getText(R.string.screen_type).toString();

            float scale = getArguments().getFloat("scale");
            int pos = getArguments().getInt("pos");
            LinearLayout linearLayout = (LinearLayout) inflater.inflate(
                    R.layout.mf, container, false);

            MyLinearLayout root_linear = linearLayout
                    .findViewById(R.id.root);
            LinearLayout lnr_main = linearLayout
                    .findViewById(R.id.lnr_main);
            TextView textView = linearLayout
                    .findViewById(R.id.title);

            ImageView imageView = linearLayout
                    .findViewById(R.id.iv_image);

            final MySearches itemAarti = AartiListActivity.arr_searchList.get(pos);
            lnr_main.setTag(pos);
            // A thumbnail is loaded only when it is non-null, non-empty and not the text "null";
            // spaces are encoded as %20 in the URL.
            if (itemAarti.getThumbnail() != null && !itemAarti.getThumbnail().trim().equalsIgnoreCase("null") && !itemAarti.getThumbnail().isEmpty()) {
                Glide.with(getContext())
                        .load("https://www.media-server.example/satsang/" + itemAarti.getThumbnail().replaceAll(" ", "%20"))
                        .transform(new FaceCenterCrop())
                        .placeholder(R.drawable.bg_ic_dada).into(imageView);
            }
            textView.setText(itemAarti.getName().trim());

            // Applies the starting scale, large for FIRST_PAGE and small for the other pages.
            root_linear.setScaleBoth(scale);
            // The tag carries this page's position, so a tap sets arrayPosition, stops the current
            // audio and loads the tapped item. If the activity is gone, the null instance throws
            // and the catch logs it.
            lnr_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        arrayPosition = (Integer) lnr_main.getTag();
                        SingleAartiPlayActivity.getInstance().clearMediaPlayer();
                        SingleAartiPlayActivity.getInstance().checkIsDownloaded();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            return linearLayout;
        }

    }

}
