/*
 * Shows a paged list of audio stories fetched from a remote API, lets the user play a story inside
 * its row or open it in SingleAudioPlayActivity, and offers a dialog for picking an audio file and
 * mailing it as an attachment. The first load resets the page counter and the paging flag, fills
 * myArrayList, and on a non-empty page registers the scroll listener; later pages come from
 * getMoreStories, which appends to that same list the adapter reads. In-row playback runs through
 * setPlayPause, playThis and onPrepared, which share one MediaPlayer plus the playPosition,
 * isPauseClicked, isMediaPlayerPause and seekTo fields as a tap-driven play/pause state machine,
 * while setProgress ticks the row's progress bar and time label once a second.
 */
package com.pelvitix.satnam;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pelvitix.adshelper.AdHelper;
import com.pelvitix.base.BaseWithStatusActivity;
import com.pelvitix.database.DatabaseHelper;
import com.pelvitix.model.MySatsang;
import com.pelvitix.model.SatsangAudios;
import com.pelvitix.retroutil.APIClient;
import com.pelvitix.retroutil.APIInterface;
import com.pelvitix.retroutil.ListResponse;
import com.pelvitix.retroutil.RestResponse;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.DialogUtils;
import com.pelvitix.utils.Global;
import com.pelvitix.utils.Method;
import com.pelvitix.utils.PreferenceManager;
import com.pelvitix.widgets.MusicVisualizer;
import com.flyco.labelview.LabelView;
import com.joooonho.SelectableRoundedImageView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import permission.auron.com.permissionhelper.PermissionResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnPreparedListener so that prepareAsync in playThis reports back to onPrepared, which
 * starts playback.
 */
public class StoryListActivity extends BaseWithStatusActivity implements MediaPlayer.OnPreparedListener, AudioManager.OnAudioFocusChangeListener {
    /**
     * Built once in inItViews around myArrayList; it keeps that list object, so every later load
     * mutates the list in place.
     */
    CategoryListAdapter adapter;
    /**
     * Used to clear story notifications when the screen opens and to save favourite and
     * watch-later rows from the adapter.
     */
    DatabaseHelper databaseHelper;
    @BindView(R.id.native_ad_container)
    LinearLayout native_ad_container;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.tv_noData)
    TextView tvNoData;
    @BindView(R.id.ivUpload)
    ImageView ivUpload;
    @BindView(R.id.ivSearch)
    ImageView ivSearch;
    @BindView(R.id.ivRefresh)
    ImageView ivRefresh;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Progress bar of the row last passed to setPlayPause; onPrepared hands it to setProgress.
     */
    ProgressBar mProgress;
    /**
     * Time label of the row whose visualizer was last tapped; even rows store their right label
     * here, odd rows their left label.
     */
    TextView mtv_playTimeRight;
    /**
     * Play icon of that row; the completion listener resets it to the platform play drawable.
     */
    ImageView iv_playBtn;
    /**
     * Scroll counters refreshed on every onScrolled call and compared to find when the last item
     * is on screen.
     */
    int totalItemCount;
    int visibleItemCount;
    int pastVisiblesItems;
    /**
     * Read by the scroll listener for the on-screen child count, total count and first visible
     * position.
     */
    GridLayoutManager gridLayoutManager;
    /**
     * Takes the "id" extra from the launching intent, when present.
     */
    String catID = "";
    /**
     * The adapter holds this very object, so loaders clear and add to it instead of assigning a
     * new list.
     */
    ArrayList<SatsangAudios> myArrayList = new ArrayList<>();
    /**
     * Zero-based page index sent with each list request; the first load resets it to 0 and each
     * accepted page adds one.
     */
    private int page;
    /**
     * Once this is false, scrolling to the end no longer fetches more pages, until a refresh.
     */
    private boolean needToCallAPI = true;
    /**
     * Set on each drag and cleared when a page load starts, so one drag can trigger at most one
     * getMoreStories call.
     */
    private boolean userScrolled = true;
    private PreferenceManager preferenceManager;
    private Handler handler;
    private boolean isPlaying = false;
    private MediaPlayer mediaPlayer;
    /**
     * Adapter position of the row last handed to playThis; -1 means none yet. A different position
     * makes playThis stop a playing player and reset the pause flags.
     */
    private int playPosition = -1;
    private String playUrl = "";
    /**
     * Fall-down layout animation set on the list after each load.
     */
    private LayoutAnimationController animation;
    SatsangAudios mPlayingAudio = null;
    /**
     * Time of the previous visit in milliseconds; items updated before it get no "new" label.
     */
    private long lastSeenTime = 0;
    /**
     * Request code that ties the file chooser result back to onActivityResult.
     */
    private int SELECT_Audio_FILE = 601;
    /**
     * Duration in milliseconds shared by all rows: binding a row overwrites it with that row's
     * duration, and onPrepared with the player's real duration before the progress display uses
     * it.
     */
    int play_duration = 0;
    /**
     * True while a started player is paused and can resume from seekTo.
     */
    private boolean isMediaPlayerPause = false;
    /**
     * False until the first tap on a row; once true, later taps toggle pause and resume instead of
     * preparing a new player.
     */
    private boolean isPauseClicked = false;
    /**
     * Playback position in milliseconds saved at pause and restored by seekTo on resume.
     */
    private int seekTo = 0;
    /**
     * Spin shown on the refresh icon while a request runs; fill-after keeps it at its last frame
     * until clearAnimation stops it.
     */
    private Animation rotation;

    /**
     * Refresh reloads from page 0 only when a network is available; search opens FixSearchActivity
     * with the satsang media kind and the audio type as extras.
     */
    @OnClick({R.id.ivRefresh, R.id.ivSearch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivRefresh:
                if (Global.isNetworkConnectionAvailable(this)) {
                    getAudioSatsangList();
                }
                break;
            case R.id.ivSearch:
                Intent intent = new Intent(this, FixSearchActivity.class);
                intent.putExtra("isFor", Global.MEDIA_SATSANG);
                intent.putExtra("type", Global.TYPE_AUDIO);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from this activity's views; those fields stay null until this
        // call.
        ButterKnife.bind(this);
    }

    @Override
    protected int setLayout() {
        // Layout resource this screen supplies to the base activity.
        return R.layout.activity_cat_item_detail;
    }

    @Override
    protected void inItViews() {
        // Opening the list clears stored notifications for the story type.
        databaseHelper = new DatabaseHelper(this);
        databaseHelper.deleteSatNotifications(Global.MEDIA_SATSANG, Global.TYPE_STORY);

        AdHelper.showNativeAds(this, native_ad_container, null, true);

        setToolbar(toolbar, toolbarTitle, getResources().getString(R.string.drashtanto).trim());
        // The upload icon is shown on this screen; its tap opens the upload dialog.
        ivUpload.setVisibility(View.VISIBLE);

        animation = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);

        preferenceManager = new PreferenceManager(this);
        // The previous visit time must be read before it is overwritten with now; with the two
        // calls swapped, lastSeenTime would equal the current time and no item would get a "new"
        // label.
        lastSeenTime = preferenceManager.getLastSeen(PreferenceManager.AUDIO_SAT_TIME_SEEN);
        preferenceManager.setLastSeen(PreferenceManager.AUDIO_SAT_TIME_SEEN, System.currentTimeMillis());

        rotation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        rotation.setFillAfter(true);

        isPauseClicked = false;
        isMediaPlayerPause = false;
        // Only acts if a player is already running when views are set up; it pauses and stops it
        // and drops the reference.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.stop();
            mediaPlayer = null;
        }

        // A fresh list is created before the adapter so the adapter and the loaders share this one
        // instance.
        myArrayList = new ArrayList<>();
        adapter = new CategoryListAdapter(this, myArrayList);
        recycler.setPadding(0, 10, 0, 10);
        // One span makes the grid a plain vertical list; rows still alternate their look by even
        // and odd position.
        gridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(gridLayoutManager);
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.setAdapter(adapter);
        recycler.setNestedScrollingEnabled(false);

        // A launching intent with an "id" extra also supplies the "name" extra shown as the title.
        if (getIntent() != null && getIntent().hasExtra("id")) {
            catID = getIntent().getStringExtra("id");
            toolbarTitle.setText(getIntent().getStringExtra("name"));
        }

        // Without a network the first page is not requested and the list stays empty until
        // refresh.
        if (Global.isNetworkConnectionAvailable(this))
            getAudioSatsangList();
    }

    /**
     * Restarts paging from page 0 and replaces the list with the first page. A status of "1" with
     * items moves page to 1; an empty page, a failed status, a blank response or a network failure
     * sets needToCallAPI false so scrolling stops requesting more. The progress dialog and the
     * refresh spin are cleared on every path.
     */
    private void getAudioSatsangList() {
        ivRefresh.startAnimation(rotation);
        page = 0;
        needToCallAPI = true;
        DialogUtils.displayProgressDialog(this);
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        // Each argument is sent as a text/plain part; only the first, the page index, changes
        // between calls.
        Call<ListResponse<SatsangAudios>> userCall = apiInterface.getCatAudioSatsangList(
                RequestBody.create(MediaType.parse("text/plain"), "" + page),
                RequestBody.create(MediaType.parse("text/plain"), "desc"),
                RequestBody.create(MediaType.parse("text/plain"), Global.TYPE_AUDIO),
                RequestBody.create(MediaType.parse("text/plain"), "10"),
                RequestBody.create(MediaType.parse("text/plain"), ""),
                RequestBody.create(MediaType.parse("text/plain"), "1"));
        // Retrofit on Android delivers these callbacks on the main thread, which the view updates
        // inside them rely on.
        userCall.enqueue(new Callback<ListResponse<SatsangAudios>>() {
            @Override
            public void onResponse(Call<ListResponse<SatsangAudios>> call, Response<ListResponse<SatsangAudios>> response) {
                Global.hideKeyboard(StoryListActivity.this);
                // A null or blank response counts as the end of the data.
                if (response == null || response.toString().trim().isEmpty()) {
                    needToCallAPI = false;
                } else {
                    if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                        myArrayList.clear();
                        myArrayList.addAll(response.body().getData());

                        // An empty first page ends paging; otherwise page goes from 0 to 1 so the
                        // next scroll asks for page 1.
                        if (myArrayList.isEmpty()) {
                            needToCallAPI = false;
                        } else {
                            page++;
                        }

                        // Compared as strings against the incremented page: a totalPage of 1 with
                        // page now 1 ends paging at once, while a totalPage of 3 leaves it on.
                        if (String.valueOf(response.body().getTotalPage()).equalsIgnoreCase("" + page)) {
                            needToCallAPI = false;
                        }

                        // The scroll listener is attached only once a non-empty first page has
                        // been shown.
                        if (myArrayList != null && !myArrayList.isEmpty()) {
                            Global.printLog("storyBoardArrayList", "==size====" + myArrayList.size());
                            //Added lists to adapter.
                            adapter.notifyDataSetChanged();

                            recycler.setLayoutAnimation(animation);
                            implementScrollListener();
                            recycler.setVisibility(View.VISIBLE);
                            tvNoData.setVisibility(View.GONE);
                        } else {
                            //Showing message for no list found.
                            recycler.setVisibility(View.GONE);
                            tvNoData.setVisibility(View.VISIBLE);
                        }
                        DialogUtils.dismissDialog();
                    } else {
                        // A missing body or a status other than "1" leaves the list as it was and
                        // stops paging.
                        needToCallAPI = false;
                    }
                }
                DialogUtils.dismissDialog();
                ivRefresh.clearAnimation();
            }

            @Override
            public void onFailure(Call<ListResponse<SatsangAudios>> call, Throwable t) {
                // A failure stops paging until the next refresh resets needToCallAPI.
                call.cancel();
                DialogUtils.dismissDialog();
                needToCallAPI = false;
                t.printStackTrace();
                ivRefresh.clearAnimation();
            }
        });
    }

    /**
     * Adds a listener that loads the next page when the last item comes into view after a user
     * drag.
     */
    private void implementScrollListener() {
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // This check fires when a drag starts.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The end test adds the on-screen child count to the first visible position: with
                // 20 items, first visible 16 and 4 children, 16 + 4 = 20 and the next page loads.
                visibleItemCount = gridLayoutManager.getChildCount();
                totalItemCount = gridLayoutManager.getItemCount();
                pastVisiblesItems = gridLayoutManager.findFirstVisibleItemPosition();

                if (needToCallAPI && userScrolled
                        && (visibleItemCount + pastVisiblesItems == totalItemCount)) {
                    // Clearing the flag before the request keeps further scroll events of the same
                    // gesture from firing duplicate loads.
                    userScrolled = false;
                    if (needToCallAPI) getMoreStories();
                }
            }
        });
    }

    /**
     * Requests the page at the current index without resetting it and appends the result to the
     * shared list. Unlike the first load, no progress dialog is shown and totalPage is not
     * consulted: only an empty page, a failed status, a blank response or a network failure stops
     * paging.
     */
    private void getMoreStories() {
        ivRefresh.startAnimation(rotation);
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ListResponse<SatsangAudios>> userCall = apiInterface.getCatAudioSatsangList(
                RequestBody.create(MediaType.parse("text/plain"), "" + page),
                RequestBody.create(MediaType.parse("text/plain"), "desc"),
                RequestBody.create(MediaType.parse("text/plain"), Global.TYPE_AUDIO),
                RequestBody.create(MediaType.parse("text/plain"), "10"),
                RequestBody.create(MediaType.parse("text/plain"), ""),
                RequestBody.create(MediaType.parse("text/plain"), "1"));
        userCall.enqueue(new Callback<ListResponse<SatsangAudios>>() {
            @Override
            public void onResponse(Call<ListResponse<SatsangAudios>> call, Response<ListResponse<SatsangAudios>> response) {
                Global.hideKeyboard(StoryListActivity.this);
                if (response == null || response.toString().trim().isEmpty()) {
                    needToCallAPI = false;
                } else {
                    if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                        // Only the new range is announced: with 10 items present and 10 received,
                        // notifyItemRangeInserted(10, 10) adds rows 10 to 19 without rebinding the
                        // first ten.
                        int insertStart = myArrayList.size();
                        myArrayList.addAll(response.body().getData());
                        adapter.notifyItemRangeInserted(insertStart, myArrayList.size() - insertStart);
                        recycler.setLayoutAnimation(animation);
                        // The page index advances even when the page came back empty; paging is
                        // then switched off by the check below.
                        page++;
                        if (response.body().getData().isEmpty()) {
                            needToCallAPI = false;
                        }
                    } else {
                        needToCallAPI = false;
                    }
                }
                ivRefresh.clearAnimation();
            }

            @Override
            public void onFailure(Call<ListResponse<SatsangAudios>> call, Throwable t) {
                call.cancel();
                needToCallAPI = false;
                t.printStackTrace();
                ivRefresh.clearAnimation();
            }
        });
    }

    /**
     * Shows the upload dialog. Choosing a file dismisses the dialog before asking for storage
     * permissions, and on grant opens a chooser whose result returns to onActivityResult under
     * SELECT_Audio_FILE; done and close both set the pin preference and dismiss.
     */
    @OnClick(R.id.ivUpload)
    public void onViewClicked() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.alert_upload_story);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView img_alert_close = dialog.findViewById(R.id.img_alert_close);
        TextView tv_done = dialog.findViewById(R.id.tv_done);
        TextView tv_select = dialog.findViewById(R.id.tv_select);
        TextView tv_selectedPath = dialog.findViewById(R.id.tv_selectedPath);

        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                askCompactPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, new PermissionResult() {
                    @Override
                    public void permissionGranted() {
                        //permission granted
                        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // setType clears the images URI set above, and setAction then replaces
                        // ACTION_PICK, so the chooser runs ACTION_GET_CONTENT for any audio type.
                        galleryIntent.setType("audio/*");
                        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(galleryIntent, getString(R.string.select_file)), SELECT_Audio_FILE);
                    }

                    // Denial in either form leaves the screen as it is, with no message.
                    @Override
                    public void permissionDenied() {
                        //permission denied
                    }

                    @Override
                    public void permissionForeverDenied() {
                        //permission denied
                    }
                });
            }
        });

        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferenceManager.setPin(true);
                dialog.dismiss();
            }
        });

        img_alert_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferenceManager.setPin(true);
                dialog.dismiss();
            }
        });

        // The dialog is shown only while the activity is not finishing, since showing a window
        // over a finishing activity can fail.
        if (!isFinishing())
            dialog.show();
    }

    /**
     * Handles only a successful pick for SELECT_Audio_FILE: the picked URI is sent with
     * ACTION_SEND to one fixed address, pinned to one mail app package, with a subject naming the
     * app. A null data intent throws inside the try and is only logged; super still runs for every
     * request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Global.printLog("onActivityResult", "====");
        Global.printLog("requestCode", "====" + requestCode);
        Global.printLog("resultCode", "====" + resultCode);
        if (requestCode == SELECT_Audio_FILE && resultCode == RESULT_OK) {
            try {
                Uri mUri = data.getData();
                Global.printLog("uri", "====" + mUri);

                if (mUri != null) {
                    // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app open the content URI
                    // returned by the chooser.
                    Intent shareIntent = new Intent()
                            .setAction(Intent.ACTION_SEND)
                            .putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@satsang-app.example"})
                            .setPackage("com.google.android.gm")
                            .putExtra(Intent.EXTRA_SUBJECT, "Contact Us via " + getString(R.string.app_name) + " - AUDIO Story")
                            .putExtra(Intent.EXTRA_STREAM, mUri)
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            .setType("audio/*");
                    startActivity(Intent.createChooser(shareIntent, null));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Records the tapped row's controls for onPrepared and the completion listener, starts the
     * progress ticker when isPlaying is true, then hands the tap to playThis. The isPlaying field
     * is set first because the ticker loop reads it on every tick.
     */
    private void setPlayPause(boolean isPlaying, ImageView iv_play, ProgressBar mProgress, TextView mtv_playTime, int position, String mUrl) {
        this.isPlaying = isPlaying;
        // Kept for onPrepared and the completion handler, which update the tapped row.
        iv_playBtn = iv_play;
        this.mProgress = mProgress;
        if (isPlaying)
            setProgress(mProgress, mtv_playTime);
        // Plays the row that was tapped, at its position and with its file.
        playThis(position, mUrl);
    }

    /**
     * Works as a tap-driven state machine over one shared MediaPlayer. Tracing taps on one row:
     * the first prepares a new player asynchronously and sets isPauseClicked; the second pauses
     * and saves seekTo; the third resumes from seekTo; later taps keep alternating pause and
     * resume. A tap on another row first stops a playing player and resets both flags, so that row
     * starts from its first tap.
     */
    private void playThis(int position, String mUrl) {
        Global.printLog("position", "==" + position);
        Global.printLog("mUrl", "==" + mUrl);

        if (playPosition != position) {
            isPauseClicked = false;
            isMediaPlayerPause = false;
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.stop();
                mediaPlayer = null;
            }
        }
        playPosition = position;
        playUrl = mUrl;

        // Once a row has been started, taps toggle: a paused player resumes from seekTo, otherwise
        // a playing player is paused and its position saved.
        if (isPauseClicked) {
            if (isMediaPlayerPause && mediaPlayer != null) {
                isMediaPlayerPause = false;
                mediaPlayer.seekTo(seekTo);
                mediaPlayer.start();
            } else {
                isMediaPlayerPause = true;
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    seekTo = mediaPlayer.getCurrentPosition();
                }
            }
            DialogUtils.dismissDialog();
        } else {
            // First tap on this row: marks it started so later taps take the toggle branch above.
            isPauseClicked = true;

            if (isMediaPlayerPause) {
                isMediaPlayerPause = false;
                mediaPlayer.seekTo(seekTo);
                mediaPlayer.start();
                DialogUtils.dismissDialog();
            } else {
                // A player already playing is paused; otherwise a new one is created and prepared
                // asynchronously, and onPrepared starts it.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    seekTo = mediaPlayer.getCurrentPosition();
                } else {
                    try {
                        initMediaPlayer();
                        mediaPlayer.setDataSource(mUrl);
                        mediaPlayer.setOnPreparedListener(StoryListActivity.this);
                        mediaPlayer.prepareAsync();
                        // Returning true marks the error as handled, so MediaPlayer does not go on
                        // to call the completion listener.
                        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                Toast.makeText(StoryListActivity.this, "Can not play this!", Toast.LENGTH_LONG).show();
                                DialogUtils.dismissDialog();
                                return true;
                            }
                        });
                    } catch (IllegalArgumentException | SecurityException | IllegalStateException e) {
                        // setDataSource and prepareAsync report a bad source or a wrong player
                        // state through these exceptions; the player is then left unstarted.
                        Toast.makeText(this, "You might not set the URI correctly!", Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        Toast.makeText(this, "Can not play!", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * Creates the shared player on the music stream at full volume on both channels; playThis sets
     * its source and prepares it.
     */
    private void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setVolume(1.0f, 1.0f);
    }

    /**
     * Shows the bar and label at once, then refreshes them every second while a player exists and
     * isPlaying is true; once either fails the loop ends and needs a new setProgress call. The bar
     * counts seconds: a play_duration of 185000 ms gives a max of 185 and a label like "00:00 /
     * 03:05".
     */
    private void setProgress(ProgressBar mProgress, TextView tv_playTime) {
        if (mediaPlayer == null) return;
        mProgress.setProgress(0);
        mProgress.setMax(play_duration / 1000);
        tv_playTime.setText(String.format("%s / %s", stringForTime(mediaPlayer.getCurrentPosition()), stringForTime(play_duration)));
        // Created once and reused by every later tick loop.
        if (handler == null) handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null && isPlaying) {
                    mProgress.setMax(play_duration / 1000);
                    int mCurrentPosition = mediaPlayer.getCurrentPosition() / 1000;
                    mProgress.setProgress(mCurrentPosition);
                    tv_playTime.setText(String.format("%s / %s", stringForTime(mediaPlayer.getCurrentPosition()), stringForTime(play_duration)));
                    // Re-posts itself one second later, which forms the ticking loop.
                    handler.postDelayed(this, 1000);
                }
            }
        });
    }

    /**
     * Formats milliseconds as mm:ss, or h:mm:ss from one hour up. For 3725000 ms: 3725 s, hours 1,
     * minutes 2, seconds 5, giving "1:02:05"; 65000 ms gives "01:05".
     */
    private String stringForTime(int timeMs) {
        StringBuilder formatBuilder;
        Formatter formatter;
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());

        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        // Minutes wrap at 60 because whole hours are shown separately.
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Called once prepareAsync finishes: starts playback, replaces play_duration with the player's
     * real length so the bar and label scale to it, and starts the ticker with the controls saved
     * by setPlayPause and the visualizer tap. It then installs the completion listener.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaPlayer.start();
        isPlaying = true;
        play_duration = mp.getDuration();
        setProgress(mProgress, mtv_playTimeRight);
        DialogUtils.dismissDialog();

        // On completion both pause flags are cleared, so the next tap on the same row finds a
        // stopped player and prepares a new one; the item at playPosition is marked not playing
        // and every row is rebound.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mMediaPlayer) {
                isMediaPlayerPause = false;
                isPauseClicked = false;
                mMediaPlayer.stop();
                isPlaying = false;
                iv_playBtn.setImageResource(android.R.drawable.ic_media_play);
                myArrayList.get(playPosition).setPlaying(false);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Stops playback when the activity goes away and drops the player and flags; the tick loop
     * ends at its next run since it finds no player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isMediaPlayerPause = false;
        isPauseClicked = false;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        isPlaying = false;
        mediaPlayer = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen by its simple class name each time it comes to the foreground.
        SatnamApplication.getInstance().trackScreenView(getClass().getSimpleName());
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Focus changes are received here but do not alter playback.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {

    }

    /**
     * Binds each story in the shared list to an item_story row, alternating image side and "new"
     * label side by even and odd position. Taps on the row or its play icon open the full player,
     * the visualizer drives in-row playback through setPlayPause, and the like and watch-later
     * buttons update the server or local database. The context must be an Activity, since it is
     * cast to one for Method, snackbars and keyboard hiding.
     */
    public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.MyViewHolder> {
        private Context mContext;
        private ArrayList<SatsangAudios> storiesList;
        private Method method;

        public CategoryListAdapter(Context mContext, ArrayList<SatsangAudios> storiesList) {
            this.mContext = mContext;
            this.storiesList = storiesList;
            method = new Method((Activity) mContext);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_story, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Any exception while binding, such as a non-numeric duration string, is logged and
            // leaves the row partly bound instead of crashing the list.
            try {
                final SatsangAudios item = storiesList.get(position);

                // Binding the top row also sets playUrl to its file.
                if (position == 0)
                    playUrl = item.getFiles();

                // Side panels, visualizer and banner area start hidden; only the visualizer is
                // shown again below, for a playing item.
                holder.rl_left.setVisibility(View.GONE);
                holder.rl_right.setVisibility(View.GONE);
                holder.visualizer.setVisibility(View.GONE);

                holder.lnr_bannerAds.setVisibility(View.GONE);

                // Items updated before the previous visit show no label; newer ones show it on the
                // right for even positions and on the left for odd ones.
                Date mDate = new Date(item.getUpdatedon());
                if (mDate.before(new Date(lastSeenTime))) {
                    holder.tv_new_left.setVisibility(View.GONE);
                    holder.tv_new_right.setVisibility(View.GONE);
                } else {
                    if (position % 2 == 0)
                        holder.tv_new_right.setVisibility(View.VISIBLE);
                    else holder.tv_new_left.setVisibility(View.VISIBLE);
                }

                // The extra text line is hidden when blank and shown with its text otherwise.
                if (item.getOther().trim().isEmpty())
                    holder.tv_other.setVisibility(View.GONE);
                else {
                    holder.tv_other.setVisibility(View.VISIBLE);
                    holder.tv_other.setText(item.getOther());
                }

                if (item.isLiked())
                    holder.iv_like.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_filled_red));
                else
                    holder.iv_like.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite));

                // A recycled row shows this item's watch-later state, not that of the row saved in it.
                holder.lnr_watchLater.setEnabled(!item.isBookmarked());
                if (item.isBookmarked())
                    holder.iv_watchLater.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_playlist_added));
                else
                    holder.iv_watchLater.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_playlist_add));

                // Shifts the progress bar up by half its own height: measure(0, 0) uses
                // unspecified specs to get its natural height, so a bar measured at 8 px gets a
                // top margin of -4 px and overlaps the edge above it by half.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.mProgress.getLayoutParams();
                holder.mProgress.measure(0, 0);
                params.setMargins(0, -(holder.mProgress.getMeasuredHeight() / 2), 0, 0);
                holder.mProgress.setLayoutParams(params);

                // Even rows load the thumbnail with Glide into the right image; odd rows use
                // Picasso into the left image. Both write the duration into both time labels.
                if (position % 2 == 0) {
                    // A missing, empty or literal "null" thumbnail leaves the image view as it
                    // was.
                    if (item.getThumbnail() != null && !item.getThumbnail().trim().equalsIgnoreCase("null") && !item.getThumbnail().isEmpty()) {
                        Glide.with(mContext).load(item.getThumbnail()).into(holder.iv_right);
                    }
                    // A blank duration shows the fallback string instead of a time.
                    if (item.getDuration() == null || item.getDuration().trim().isEmpty()) {
                        holder.tv_playTimeRight.setText(getString(R.string.jay_gurudev));
                        holder.tv_playTimeLeft.setText(getString(R.string.jay_gurudev));
                    } else {
                        if (item.getDuration() != null && !item.getDuration().isEmpty()) {
                            // The duration string is parsed as milliseconds into the shared
                            // play_duration; "185000" shows as "03:05", and -1 leaves the labels
                            // unchanged.
                            play_duration = Integer.parseInt(item.getDuration());
                            if (play_duration != -1) {
                                holder.tv_playTimeRight.setText(stringForTime(play_duration));
                                holder.tv_playTimeLeft.setText(stringForTime(play_duration));
                            }
                        }
                    }
                } else {
                    if (item.getThumbnail() != null && !item.getThumbnail().trim().equalsIgnoreCase("null") && !item.getThumbnail().isEmpty()) {
                        // Spaces in the thumbnail URL are encoded as %20 before Picasso loads it,
                        // with a placeholder shown until the image arrives.
                        Picasso.get()
                                .load(item.getThumbnail().replaceAll(" ", "%20"))
                                .placeholder(R.drawable.bg_drawer)
                                .into(holder.iv_left);
                    }
                    if (item.getDuration() == null || item.getDuration().trim().isEmpty()) {
                        holder.tv_playTimeRight.setText(getString(R.string.jay_gurudev));
                        holder.tv_playTimeLeft.setText(getString(R.string.jay_gurudev));
                    } else {
                        if (item.getDuration() != null && !item.getDuration().isEmpty()) {
                            play_duration = Integer.parseInt(item.getDuration());
                            if (play_duration != -1) {
                                holder.tv_playTimeRight.setText(stringForTime(play_duration));
                                holder.tv_playTimeLeft.setText(stringForTime(play_duration));
                            }
                        }
                    }
                }

                // A playing item shows the visualizer in place of the play icon.
                if (!item.isPlaying()) {
                    holder.visualizer.setVisibility(View.GONE);
                    holder.iv_playThis.setVisibility(View.VISIBLE);
                } else {
                    holder.visualizer.setVisibility(View.VISIBLE);
                    holder.iv_playThis.setVisibility(View.GONE);
                }

                holder.tv_recordBy.setText(item.getSatsangBy());
                holder.tv_Name.setText(item.getName());
                holder.tv_place.setText(item.getPlace1());
                holder.tv_catName.setText(item.getCatName());
                if (item.getOther().trim().isEmpty())
                    holder.tv_other.setText("");
                else
                    holder.tv_other.setText(item.getOther());
                holder.tv_like.setText(item.getLikes());
                holder.tv_views.setText(item.getView());
                holder.tv_downloads.setText(item.getDownload());

                // Both the play icon and the whole row open the full player, using the row as the
                // shared transition element.
                holder.iv_playThis.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listenSatsang(item, holder.lnr_main);
                    }
                });

                holder.lnr_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listenSatsang(item, holder.lnr_main);
                    }
                });

                // The visualizer toggles in-row playback: it swaps back to the play icon and
                // passes the time label on the row's image side, right for even positions and left
                // for odd, both to mtv_playTimeRight for onPrepared and to setPlayPause. Passing
                // !isPlaying flips the ticker state.
                holder.visualizer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.visualizer.setVisibility(View.GONE);
                        holder.iv_playThis.setVisibility(View.VISIBLE);
                        if (position % 2 == 0) {
                            mtv_playTimeRight = holder.tv_playTimeRight;
                            setPlayPause(!isPlaying, holder.iv_playThis, holder.mProgress, holder.tv_playTimeRight, position, item.getFiles());
                        } else {
                            mtv_playTimeRight = holder.tv_playTimeLeft;
                            setPlayPause(!isPlaying, holder.iv_playThis, holder.mProgress, holder.tv_playTimeLeft, position, item.getFiles());
                        }
                    }
                });

                // The like goes to the server through likeThis, while the item is written to the
                // local favourites table at once, whatever the server replies.
                holder.lnr_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        likeThis(item, holder.iv_like, position);
                        databaseHelper.insertAudioSatsangData("stsng_table_favourites", item);
                    }
                });

                // Watch later is one-way: the item is marked bookmarked, the button disabled, the
                // row saved to the local watch-later table and a snackbar message shown.
                holder.lnr_watchLater.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.setBookmarked(true);
                        holder.lnr_watchLater.setEnabled(false);
                        holder.lnr_watchLater.setClickable(false);
                        holder.iv_watchLater.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_playlist_added));
                        databaseHelper.insertAudioSatsangData("stsng_table_watch_later", item);
                        Global.snackErrorMessage((Activity) mContext, "સાચવ્યું. હવે તમે આ સત્સંગ પછી જોઈ શકો છો.");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Copies the list item into a MySatsang, makes thumbnail and file paths absolute, and
         * opens SingleAudioPlayActivity with it and the isForStory flag. A path without the media
         * host's name gets the fixed base URL put in front, so a bare file name becomes a full URL
         * while an already full URL is kept. On Lollipop and later the row is used as a shared
         * element named "transit".
         */
        private void listenSatsang(SatsangAudios audio, LinearLayout main) {
            //Play now
            DialogUtils.displayProgressDialog(mContext);
            MySatsang item = new MySatsang();
            item.setId(audio.getId());
            item.setCategory_id(audio.getCategoryId());
            item.setName(audio.getName());
            item.setPlace1(audio.getPlace1());
            item.setThumbnail(audio.getThumbnail());
            // The host-name test only runs on a non-empty thumbnail; an empty one is copied as is.
            if (item.getThumbnail() != null && !audio.getThumbnail().isEmpty()) {
                String mThumbnail = audio.getThumbnail();
                Global.printLog("url=getThumbnail=", "=00=" + mThumbnail);
                if (!audio.getThumbnail().contains("media-host")) {
                    mThumbnail = "https://www.media-host.example/satsang/" + mThumbnail;
                    Global.printLog("url=getThumbnail=", "=11=" + mThumbnail);
                    item.setThumbnail(mThumbnail);
                }
            }
            item.setFiles(audio.getFiles());
            if (audio.getFiles() != null && !audio.getFiles().isEmpty()) {
                String mFiles = audio.getFiles();
                Global.printLog("url=getFiles=", "=00=" + mFiles);
                if (!audio.getFiles().contains("media-host")) {
                    mFiles = "https://www.media-host.example/satsang/" + mFiles;
                    Global.printLog("url=getFiles=", "=11=" + mFiles);
                    item.setFiles(mFiles);
                }
            }
            item.setDownload(audio.getDownload());
            item.setLikes(audio.getLikes());
            item.setView(audio.getView());
            item.setShare(audio.getShare());
            item.setSatsang_type(audio.getSatsangType());
            item.setSatsang_by(audio.getSatsangBy());

            Intent intent = new Intent(StoryListActivity.this, SingleAudioPlayActivity.class);
            intent.putExtra("mAudio", item);
            intent.putExtra("isForStory", true);
            // The progress dialog is dismissed on both branches before the new activity starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Bundle bundle = ActivityOptions.makeSceneTransitionAnimation(StoryListActivity.this, main, "transit").toBundle();
                DialogUtils.dismissDialog();
                startActivity(intent, bundle);
            } else {
                DialogUtils.dismissDialog();
                startActivity(intent);
            }
        }

        /**
         * Reports one view to the server; on status "1" it adds one to the item's count string and
         * shows it, so "41" becomes "42". The count string must be numeric for Integer.parseInt.
         */
        private void viewThisSatsang(SatsangAudios satsang, TextView tv_views) {
            APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
            Call<RestResponse> userCall = apiInterface.viewCount(
                    RequestBody.create(MediaType.parse("text/plain"), String.valueOf(satsang.getId())),
                    RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_SATSANG));
            userCall.enqueue(new Callback<RestResponse>() {
                @Override
                public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                    Global.hideKeyboard((Activity) mContext);
                    if (response.body() != null && !response.toString().trim().isEmpty()) {
                        if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                            //View counted, show the new count
                            int mCount = Integer.parseInt(satsang.getView());
                            mCount = mCount + 1;
                            satsang.setView("" + mCount);
                            tv_views.setText("" + mCount);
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
         * Counts the shared list, so the row count follows every clear and append.
         */
        @Override
        public int getItemCount() {
            return storiesList.size();
        }

        /**
         * Fills the heart icon at once, then asks the server to count the like. On status "1" the
         * like count goes up by one, the item is marked liked and its row is rebound so icon and
         * count come from the item; a body with any other status switches the icon to the white
         * outline and shows a toast.
         */
        private void likeThis(SatsangAudios satsang, ImageView iv_fav, int mPosition) {
            iv_fav.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_filled_red));
            APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
            Call<RestResponse> userCall = apiInterface.likeCount(
                    RequestBody.create(MediaType.parse("text/plain"), String.valueOf(satsang.getId())),
                    RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_SATSANG));
            userCall.enqueue(new Callback<RestResponse>() {
                @Override
                public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                    Global.hideKeyboard((Activity) mContext);
                    if (response.body() != null && !response.toString().trim().isEmpty()) {
                        if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                            //"This satsang is liked"
                            int mCount = Integer.parseInt(satsang.getLikes());
                            // A likes string of "12" becomes "13"; it must parse as an integer.
                            mCount = mCount + 1;
                            Global.printLog("mCount====", "=====" + mCount);
                            satsang.setLikes("" + mCount);
                            satsang.setLiked(true);
                            notifyItemChanged(mPosition);
                        } else {
                            iv_fav.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_white));
                            Global.showToast(mContext, "Something went wrong!");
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
         * Holds the row's views, looked up once per inflated row so each later bind reuses them.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            LabelView tv_new_left, tv_new_right;
            SelectableRoundedImageView iv_left, iv_right;
            ImageView iv_watchLater;
            private TextView tv_Name, tv_recordBy, tv_place, tv_catName, tv_playTimeRight,
                    tv_playTimeLeft, tv_like, tv_other, tv_views, tv_downloads;
            LinearLayout lnr_main, lnr_download, lnr_like, lnr_watchLater, lnr_bannerAds;
            RelativeLayout rl_left, rl_right;
            MusicVisualizer visualizer;
            ImageView iv_playThis, iv_like;
            ProgressBar mProgress;

            public MyViewHolder(View view) {
                super(view);

                //Category Item View
                tv_new_left = view.findViewById(R.id.tv_new_left);
                tv_new_right = view.findViewById(R.id.tv_new_right);
                iv_left = view.findViewById(R.id.iv_left);
                iv_right = view.findViewById(R.id.iv_right);
                iv_watchLater = view.findViewById(R.id.iv_watchLater);
                tv_Name = view.findViewById(R.id.tv_Name);
                tv_recordBy = view.findViewById(R.id.tv_recordBy);
                tv_place = view.findViewById(R.id.tv_place);
                tv_catName = view.findViewById(R.id.tv_catName);
                tv_playTimeRight = view.findViewById(R.id.tv_playTimeRight);
                tv_playTimeLeft = view.findViewById(R.id.tv_playTimeLeft);
                tv_like = view.findViewById(R.id.tv_like);
                tv_other = view.findViewById(R.id.tv_other);
                tv_views = view.findViewById(R.id.tv_views);
                tv_downloads = view.findViewById(R.id.tv_downloads);
                lnr_main = view.findViewById(R.id.lnr_main);
                lnr_download = view.findViewById(R.id.lnr_download);
                lnr_like = view.findViewById(R.id.lnr_like);
                lnr_watchLater = view.findViewById(R.id.lnr_watchLater);
                lnr_bannerAds = view.findViewById(R.id.lnr_bannerAds);
                rl_left = view.findViewById(R.id.rl_left);
                rl_right = view.findViewById(R.id.rl_right);
                visualizer = view.findViewById(R.id.visualizer);
                iv_playThis = view.findViewById(R.id.iv_playThis);
                iv_like = view.findViewById(R.id.iv_like);
                mProgress = view.findViewById(R.id.song_progress_normal);

            }
        }
    }
}
