/*
 * Shows audio satsang items fetched page by page from the REST API in a single-column
 * RecyclerView, and opens a detail player activity when a row is tapped. inItViews prepares the
 * list, adapter and last-seen timestamp, then getAudioSatsangList loads page 0 into myArrayList,
 * which is the same list object the adapter reads. A scroll listener then calls getMoreAudios to
 * append the following pages for as long as needToCallAPI stays true. Row actions in
 * CategoryListAdapter send like counts to the server and write favourites and watch-later entries
 * to the local database. A separate in-activity MediaPlayer toggle (playThis, onPrepared,
 * setProgress) shares playPosition, playUrl, play_duration and the pause flags with the adapter.
 */
package com.pelvitix.satnam;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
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
import com.flyco.labelview.LabelView;
import com.joooonho.SelectableRoundedImageView;
import com.squareup.picasso.Picasso;

import glimpse.glide.GlimpseTransformation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as its own MediaPlayer prepared listener, so playback only starts in onPrepared once
 * the asynchronous prepare started in playThis has finished.
 */
public class AudioListActivity extends BaseWithStatusActivity implements MediaPlayer.OnPreparedListener, AudioManager.OnAudioFocusChangeListener {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.native_ad_container)
    LinearLayout native_ad_container;
    ImageView iv_playBtn;
    ProgressBar mProgress;
    TextView mtv_playTimeRight;
    DatabaseHelper databaseHelper;
    private PreferenceManager preferenceManager;
    @BindView(R.id.ivRefresh)
    ImageView ivRefresh;
    @BindView(R.id.ivSearch)
    ImageView ivSearch;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    GridLayoutManager gridLayoutManager;
    @BindView(R.id.tv_noData)
    TextView tvNoData;
    /**
     * Zero-based index of the next page to request; getAudioSatsangList resets it to 0, and each
     * successful load increments it.
     */
    private int page;
    /**
     * Taken from the "id" extra when the launching intent carries one; stays empty otherwise.
     */
    String catID = "";
    private RequestOptions simpleOptions;
    CategoryListAdapter adapter;
    /**
     * The adapter holds this same object by reference, so loads mutate it with clear and addAll
     * instead of reassigning it; a new list assigned after the adapter is built would no longer be
     * shown.
     */
    ArrayList<SatsangAudios> myArrayList = new ArrayList<>();
    /**
     * Paging gate read by the scroll listener; cleared on an empty page, on reaching the reported
     * last page, on a non-"1" status or on a network failure, and set again only by a full reload.
     */
    private boolean needToCallAPI = true;
    private Animation rotation;
    private LayoutAnimationController animation;
    /**
     * Set on each drag and cleared when a page load starts, so one drag gesture triggers at most
     * one getMoreAudios request.
     */
    private boolean userScrolled = true;
    /**
     * Scroll metrics refreshed on every onScrolled call and compared to detect that the last item
     * is on screen.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    private boolean isPlaying = false;
    /**
     * -1 means no item has been chosen for the in-activity player; playThis compares against it to
     * detect a change of item.
     */
    private int playPosition = -1;
    /**
     * Set by playThis, and also by onBindViewHolder each time the row at position 0 is bound.
     */
    private String playUrl = "";
    // Media Player
    private MediaPlayer mediaPlayer;
    //handler to change seekBarTime
    private Handler handler;
    SatsangAudios mPlayingAudio = null;
    /**
     * Timestamp in milliseconds of the previous visit to this screen; rows updated before it hide
     * their "new" label.
     */
    private long lastSeenTime = 0;
    /**
     * Duration in milliseconds, written by every row bind that has a duration (the last bound row
     * wins) and replaced in onPrepared by the player's real duration.
     */
    int play_duration = 0;
    /**
     * isPauseClicked marks that playThis has already acted on the current item, so the next call
     * toggles instead of starting; isMediaPlayerPause marks a paused player whose resume position
     * is in seekTo.
     */
    private boolean isMediaPlayerPause = false, isPauseClicked = false;
    /**
     * Playback position in milliseconds saved at pause time and used to resume.
     */
    private int seekTo = 0;

    /**
     * Gives the base class the layout resource to inflate for this screen.
     */
    @Override
    protected int setLayout() {
        return R.layout.activity_cat_item_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler against this activity's views, which
        // have to exist by this point, so it follows super.onCreate.
        ButterKnife.bind(this);
    }

    @Override
    protected void inItViews() {
        // Opening this screen deletes the stored notifications for audio satsang.
        databaseHelper = new DatabaseHelper(this);
        databaseHelper.deleteSatNotifications(Global.MEDIA_SATSANG, Global.TYPE_AUDIO);
        AdHelper.showNativeAds(this, native_ad_container, null, true);
        setToolbar(toolbar, toolbarTitle, getResources().getString(R.string.audio_satsang).trim());
        animation = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);
        preferenceManager = new PreferenceManager(this);
        // The previous last-seen time is read before it is overwritten with now; in the opposite
        // order lastSeenTime would equal the current time and almost no row would show the "new"
        // label.
        lastSeenTime = preferenceManager.getLastSeen(PreferenceManager.AUDIO_SAT_TIME_SEEN);
        preferenceManager.setLastSeen(PreferenceManager.AUDIO_SAT_TIME_SEEN, System.currentTimeMillis());
        rotation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        // Keeps the refresh icon at its last rotated frame until clearAnimation is called when a
        // request finishes.
        rotation.setFillAfter(true);
        // Glide options with center crop, an overlay-coloured placeholder and error image, a
        // GlimpseTransformation and disk caching of the transformed resource.
        simpleOptions = new RequestOptions().centerCrop()
                .placeholder(R.color.blackOverlay)
                .error(R.color.blackOverlay)
                .transform(new GlimpseTransformation())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        isPauseClicked = false;
        isMediaPlayerPause = false;
        // Stops any player left playing and drops the reference, so the new list starts with no
        // playback.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.stop();
            mediaPlayer = null;
        }
        //===GridRV=======
        myArrayList = new ArrayList<>();
        adapter = new CategoryListAdapter(this, myArrayList);
        // Adds 10 px of vertical padding above the first row and below the last.
        recycler.setPadding(0, 10, 0, 10);
        // A span count of 1 makes the grid a plain vertical list; findFirstVisibleItemPosition on
        // this manager feeds the paging check.
        gridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(gridLayoutManager);
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.setAdapter(adapter);
        recycler.setNestedScrollingEnabled(false);
        // The "name" extra replaces the toolbar title set above only when an "id" extra is also
        // present.
        if (getIntent() != null && getIntent().hasExtra("id")) {
            catID = getIntent().getStringExtra("id");
            toolbarTitle.setText(getIntent().getStringExtra("name"));
        }
        // Without a network connection no request is made and the list stays empty.
        if (Global.isNetworkConnectionAvailable(AudioListActivity.this)) {
            getAudioSatsangList();
        }
    }

    /**
     * Full reload: resets paging to page 0, shows a progress dialog and replaces the list contents
     * with the first page. The request sends five text/plain multipart parts: the page number,
     * "desc", the audio type, an empty value and "1".
     */
    private void getAudioSatsangList() {
        ivRefresh.startAnimation(rotation);
        page = 0;
        needToCallAPI = true;
        DialogUtils.displayProgressDialog(this);
        Call<ListResponse<SatsangAudios>> myCall = APIClient.getClient().create(APIInterface.class).getAudioSatsangList(
                RequestBody.create(MediaType.parse("text/plain"), "" + page),
                RequestBody.create(MediaType.parse("text/plain"), "desc"),
                RequestBody.create(MediaType.parse("text/plain"), Global.TYPE_AUDIO),
                RequestBody.create(MediaType.parse("text/plain"), ""),
                RequestBody.create(MediaType.parse("text/plain"), "1"));
        myCall.enqueue(new Callback<ListResponse<SatsangAudios>>() {
            @Override
            public void onResponse(Call<ListResponse<SatsangAudios>> call, Response<ListResponse<SatsangAudios>> response) {
                Global.hideKeyboard(AudioListActivity.this);
                // A response counts only when its string form is not blank; the data is used only
                // when the body's status is "1".
                if (response != null && !response.toString().trim().isEmpty()) {
                    if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                        // Clearing and refilling in place keeps the adapter's reference valid.
                        myArrayList.clear();
                        myArrayList.addAll(response.body().getData());
                        // Example: page 0 returns items, so page becomes 1; if getTotalPage() is
                        // 1, the string comparison "1" equals "1" stops paging, while a total of 3
                        // leaves paging on for pages 1 and 2.
                        if (myArrayList.isEmpty()) {
                            needToCallAPI = false;
                        } else {
                            page++;
                        }
                        if (String.valueOf(response.body().getTotalPage()).equalsIgnoreCase("" + page)) {
                            needToCallAPI = false;
                        }

                        if (myArrayList != null && !myArrayList.isEmpty()) {
                            Global.printLog("storyBoardArrayList", "==size====" + myArrayList.size());
                            adapter.notifyDataSetChanged();
                            recycler.setLayoutAnimation(animation);
                            // The paging listener is attached only after data has arrived, so an
                            // empty result never triggers getMoreAudios.
                            implementScrollListener();
                            recycler.setVisibility(View.VISIBLE);
                            tvNoData.setVisibility(View.GONE);
                        } else {
                            recycler.setVisibility(View.GONE);
                            tvNoData.setVisibility(View.VISIBLE);
                        }
                        DialogUtils.dismissDialog();
                    } else {
                        needToCallAPI = false;
                    }
                } else {
                    needToCallAPI = false;
                }
                DialogUtils.dismissDialog();
                ivRefresh.clearAnimation();
            }

            @Override
            public void onFailure(Call<ListResponse<SatsangAudios>> call, Throwable e) {
                // A failed request stops paging entirely; only a refresh through
                // getAudioSatsangList enables it again.
                call.cancel();
                DialogUtils.dismissDialog();
                needToCallAPI = false;
                e.printStackTrace();
                ivRefresh.clearAnimation();
            }
        });
    }

    /**
     * Adds a scroll listener that requests the next page once the last item becomes visible after
     * a user drag.
     */
    private void implementScrollListener() {
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //checks for scrolls
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = gridLayoutManager.getChildCount();
                totalItemCount = gridLayoutManager.getItemCount();
                pastVisiblesItems = gridLayoutManager.findFirstVisibleItemPosition();
                // Example: 10 items loaded, 4 rows on screen and the first visible at index 6
                // gives 4 + 6 == 10, so the end is reached and the next page is requested.
                if (needToCallAPI && userScrolled && (visibleItemCount + pastVisiblesItems) == totalItemCount) {
                    // Cleared before the request, so the further onScrolled calls made while it is
                    // in flight do not start duplicate loads; a new drag is needed first.
                    userScrolled = false;
                    //is end of the list is reached
                    if (needToCallAPI) {
                        getMoreAudios();
                    }
                }
            }
        });
    }

    /* method for next call*/
    private void getMoreAudios() {
        ivRefresh.startAnimation(rotation);
        Call<ListResponse<SatsangAudios>> myCall = APIClient.getClient().create(APIInterface.class).getAudioSatsangList(
                RequestBody.create(MediaType.parse("text/plain"), "" + page),
                RequestBody.create(MediaType.parse("text/plain"), "desc"),
                RequestBody.create(MediaType.parse("text/plain"), Global.TYPE_AUDIO),
                RequestBody.create(MediaType.parse("text/plain"), ""),
                RequestBody.create(MediaType.parse("text/plain"), "1"));
        myCall.enqueue(new Callback<ListResponse<SatsangAudios>>() {
            @Override
            public void onResponse(Call<ListResponse<SatsangAudios>> call, Response<ListResponse<SatsangAudios>> response) {
                Global.hideKeyboard(AudioListActivity.this);
                if (response != null && !response.toString().trim().isEmpty()) {
                    if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                        // Example: 10 items present and 5 arrive gives insertStart 10 and a count
                        // of 5, so only the new rows are inserted and animated.
                        int insertStart = myArrayList.size();
                        myArrayList.addAll(response.body().getData());
                        adapter.notifyItemRangeInserted(insertStart, myArrayList.size() - insertStart);
                        recycler.setLayoutAnimation(animation);
                        // page is advanced even for an empty page, but paging is then switched
                        // off, so that value is never requested. Here paging stops only on an
                        // empty page, a non-"1" status or a failure; there is no total-page check.
                        page++;
                        if (response.body().getData().isEmpty()) {
                            needToCallAPI = false;
                            ivRefresh.clearAnimation();
                        }
                    } else {
                        needToCallAPI = false;
                        ivRefresh.clearAnimation();
                    }
                } else {
                    needToCallAPI = false;
                }
                ivRefresh.clearAnimation();
            }

            @Override
            public void onFailure(Call<ListResponse<SatsangAudios>> call, Throwable e) {
                // A failed page load stops further paging until the next full reload.
                call.cancel();
                needToCallAPI = false;
                e.printStackTrace();
                ivRefresh.clearAnimation();
            }
        });
    }

    /**
     * Binds each SatsangAudios in the shared list to an item_audio row and wires its actions:
     * tapping the row or its play icon opens SingleAudioPlayActivity, while the like and
     * watch-later buttons update the server and the local database.
     */
    public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.MyViewHolder> {
        private Context mContext;
        private ArrayList<SatsangAudios> audiosList;
        private Method method;

        public CategoryListAdapter(Context mContext, ArrayList<SatsangAudios> audiosList) {
            this.mContext = mContext;
            this.audiosList = audiosList;
            // The cast requires the adapter's context to be an Activity; any other Context throws
            // ClassCastException here.
            method = new Method((Activity) mContext);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_audio, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            try {
                final SatsangAudios audio = audiosList.get(position);

                // Binding row 0 stores that item's file in the activity's playUrl.
                if (position == 0) {
                    playUrl = audio.getFiles();
                }

                holder.rl_left.setVisibility(View.GONE);
                // Rows updated before the previous visit hide the "new" label; rows updated at or
                // after it show it.
                if (new Date(audio.getUpdatedon()).before(new Date(lastSeenTime))) {
                    holder.tv_new_left.setVisibility(View.GONE);
                } else {
                    holder.tv_new_left.setVisibility(View.VISIBLE);
                }

                // Both states are set explicitly because recycled rows would otherwise keep the
                // icon of the previous item.
                if (audio.isLiked()) {
                    holder.iv_like.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_filled_red));
                } else {
                    holder.iv_like.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite));
                }

                // A recycled row shows this item's watch-later state, not that of the row saved in it.
                holder.lnr_watchLater.setEnabled(!audio.isBookmarked());
                if (audio.isBookmarked()) {
                    holder.iv_watchLater.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_playlist_added));
                } else {
                    holder.iv_watchLater.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_playlist_add));
                }

                holder.rl_left.setVisibility(View.VISIBLE);
                // The thumbnail is loaded only when it is non-null, non-empty and not the literal
                // text "null"; spaces are encoded as %20 so the URL can be loaded.
                if (audio.getThumbnail() != null && !audio.getThumbnail().trim().equalsIgnoreCase("null") && !audio.getThumbnail().isEmpty()) {
                    Picasso.get()
                            .load(audio.getThumbnail().replaceAll(" ", "%20"))
                            .placeholder(R.drawable.bg_drawer)
                            .into(holder.iv_left);
                }
                // The duration string is read as milliseconds, for example "125000" displays as
                // "02:05". A non-numeric value throws NumberFormatException, which the catch below
                // absorbs, leaving the rest of this row unbound.
                if (audio.getDuration() != null && !audio.getDuration().trim().isEmpty() && !audio.getDuration().isEmpty()) {
                    play_duration = Integer.parseInt(audio.getDuration());
                    if (play_duration != -1) {
                        holder.tv_playTimeLeft.setText(stringForTime(play_duration));
                    }
                } else if (audio.getDuration() == null || audio.getDuration().trim().isEmpty()) {
                    holder.tv_playTimeLeft.setText(getString(R.string.jay_gurudev));
                }

                // The play icon is hidden for the item currently flagged as playing; onCompletion
                // clears that flag and rebinds.
                if (!audio.isPlaying()) {
                    holder.iv_playThis.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_playThis.setVisibility(View.GONE);
                }

                holder.tv_Name.setText(audio.getName());
                holder.tv_place.setText(audio.getPlace1());
                holder.tv_catName.setText(audio.getCatName());
                // getOther must be non-null; the extra text is hidden rather than left as an empty
                // gap.
                if (audio.getOther().trim().isEmpty()) {
                    holder.tv_other.setText("");
                    holder.tv_other.setVisibility(View.GONE);
                } else {
                    holder.tv_other.setText(audio.getOther());
                    holder.tv_other.setVisibility(View.VISIBLE);
                }
                holder.tv_like.setText(audio.getLikes());
                holder.tv_views.setText(audio.getView());
                holder.tv_downloads.setText(audio.getDownload());

                // The play icon and the whole row both open the detail screen.
                holder.iv_playThis.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listenSatsang(audio, holder.lnr_main);
                    }
                });

                holder.lnr_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listenSatsang(audio, holder.lnr_main);
                    }
                });

                holder.lnr_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The favourite is stored locally right away, without waiting for the
                        // server's answer to likeThis.
                        likeThis(audio, holder.iv_like, position);
                        databaseHelper.insertAudioSatsangData("stsng_table_favourites", audio);
                    }
                });
                holder.lnr_watchLater.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag on the item keeps the button disabled when this row is rebound
                        // or recycled, as the bind step above reads isBookmarked.
                        audio.setBookmarked(true);
                        holder.lnr_watchLater.setEnabled(false);
                        holder.lnr_watchLater.setClickable(false);
                        holder.iv_watchLater.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_playlist_added));
                        databaseHelper.insertAudioSatsangData("stsng_table_watch_later", audio);
                        // Confirms the save with a fixed message shown in a snackbar.
                        Global.snackErrorMessage(((Activity) mContext),
                                "સાચવ્યું. હવે તમે આ સત્સંગ પછી જોઈ શકો છો.");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Copies the list item into a MySatsang and starts SingleAudioPlayActivity with it under
         * the "mAudio" extra. Thumbnail and file paths that do not contain the checked host name
         * are treated as relative and prefixed with the fixed base URL.
         */
        private void listenSatsang(SatsangAudios audio, LinearLayout lnr_main) {
            //=======Show detail activity=============
            DialogUtils.displayProgressDialog(mContext);
            MySatsang mAudio = new MySatsang();
            mAudio.setId(audio.getId());
            mAudio.setCategory_id(audio.getCategoryId());
            mAudio.setName(audio.getName());
            mAudio.setPlace1(audio.getPlace1());
            mAudio.setThumbnail(audio.getThumbnail());
            if (mAudio.getThumbnail() != null && !audio.getThumbnail().isEmpty()) {
                String mUrl = audio.getThumbnail();
                Global.printLog("url=getThumbnail=", "=00="+mUrl);
                if (!audio.getThumbnail().contains("mediahost")) {
                    mUrl = "https://www.mediahost.example/satsang/"+mUrl;
                    Global.printLog("url=getThumbnail=", "=11="+mUrl);
                    mAudio.setThumbnail(mUrl);
                }
            }
            mAudio.setFiles(audio.getFiles());
            if (audio.getFiles() != null && !audio.getFiles().isEmpty()) {
                String mUrl = audio.getFiles();
                Global.printLog("url=getFiles=", "=00="+mUrl);
                if (!audio.getFiles().contains("mediahost")) {
                    mUrl = "https://www.mediahost.example/satsang/"+mUrl;
                    Global.printLog("url=getFiles=", "=11="+mUrl);
                    mAudio.setFiles(mUrl);
                }
            }
            mAudio.setDownload(audio.getDownload());
            mAudio.setLikes(audio.getLikes());
            mAudio.setView(audio.getView());
            mAudio.setShare(audio.getShare());
            mAudio.setSatsang_type(audio.getSatsangType());
            mAudio.setSatsang_by(audio.getSatsangBy());

            Intent detailIntent = new Intent(AudioListActivity.this, SingleAudioPlayActivity.class);
            detailIntent.putExtra("mAudio", mAudio);
            // check if its call above VERSION_CODES.LOLLIPOP
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // make the transition animation
                ActivityOptions options = ActivityOptions
                        .makeSceneTransitionAnimation(AudioListActivity.this,
                                lnr_main, "transit");
                Bundle bundle = options.toBundle();
                // The progress dialog shown at the start is dismissed in both branches before the
                // new activity starts.
                DialogUtils.dismissDialog();
                startActivity(detailIntent, bundle);
            } else {
                DialogUtils.dismissDialog();
                startActivity(detailIntent);
            }
        }

        /**
         * Reports one view of the item to the server; on status "1" the local count is parsed and
         * incremented, for example "41" becomes "42", and written both to the item and to the
         * given TextView.
         */
        private void viewThisSatsang(final SatsangAudios audio, final TextView tv_views) {
            final Call<RestResponse> myCall = APIClient.getClient().create(APIInterface.class).viewCount(
                    RequestBody.create(MediaType.parse("text/plain"), String.valueOf(audio.getId())),
                    RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_SATSANG));
            myCall.enqueue(new Callback<RestResponse>() {
                @Override
                public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                    Global.hideKeyboard((Activity) mContext);
                    // A null body skips the update; a non-numeric view count makes parseInt throw
                    // inside the callback.
                    if (response.body() != null && !response.toString().trim().isEmpty()) {
                        if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                            int mCount = Integer.parseInt(audio.getView());
                            mCount += 1;
                            audio.setView("" + mCount);
                            tv_views.setText("" + mCount);
                        }
                    }
                }

                @Override
                public void onFailure(Call<RestResponse> call, Throwable e) {
                    call.cancel();
                    e.printStackTrace();
                }
            });
        }

        @Override
        public int getItemCount() {
            return audiosList.size();
        }

        /**
         * Looks up each row's child views once per inflated row, so binding only sets their
         * content.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            LabelView tv_new_left;
            SelectableRoundedImageView iv_left;
            ImageView iv_watchLater;
            private TextView tv_Name, tv_place, tv_catName, tv_playTimeLeft, tv_like,
                    tv_other, tv_views, tv_downloads;
            LinearLayout lnr_main, lnr_download, lnr_like, lnr_watchLater, lnr_bannerAds;
            RelativeLayout rl_left;
            ImageView iv_playThis, iv_like;

            public MyViewHolder(View view) {
                super(view);

                tv_new_left = view.findViewById(R.id.tv_new_left);
                iv_left = view.findViewById(R.id.iv_left);
                iv_watchLater = view.findViewById(R.id.iv_watchLater);
                tv_Name = view.findViewById(R.id.tv_Name);
                tv_place = view.findViewById(R.id.tv_place);
                tv_catName = view.findViewById(R.id.tv_catName);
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
                iv_playThis = view.findViewById(R.id.iv_playThis);
                iv_like = view.findViewById(R.id.iv_like);
            }
        }

        /**
         * Marks the like optimistically with the red icon before the request. On status "1" the
         * like count is incremented, for example "7" becomes "8", the item is flagged liked and
         * the row at the captured position is rebound from the item. Any other status reverts the
         * icon and shows a toast; a failure or a null body leaves the red icon as it is.
         */
        private void likeThis(final SatsangAudios audio, final ImageView iv_favourite, final int position) {
            iv_favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_filled_red));
            final Call<RestResponse> myCall = APIClient.getClient().create(APIInterface.class).likeCount(
                    RequestBody.create(MediaType.parse("text/plain"), String.valueOf(audio.getId())),
                    RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_SATSANG));
            myCall.enqueue(new Callback<RestResponse>() {
                @Override
                public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                    Global.hideKeyboard((Activity) mContext);
                    if (response.body() != null && !response.toString().trim().isEmpty()) {
                        if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                            int mCount = Integer.parseInt(audio.getLikes());
                            mCount += 1;
                            Global.printLog("mCount====", "=====" + mCount);
                            audio.setLikes("" + mCount);
                            audio.setLiked(true);
                            notifyItemChanged(position);
                        } else {
                            iv_favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_white));
                            Global.showToast(mContext, "Something went wrong!");
                        }
                    }
                }

                @Override
                public void onFailure(Call<RestResponse> call, Throwable e) {
                    call.cancel();
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Refresh reloads from page 0 and re-enables paging when online; search opens
     * FixSearchActivity scoped to audio satsang through the "isFor" and "type" extras.
     */
    @OnClick({R.id.ivRefresh, R.id.ivSearch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivRefresh:
                if (Global.isNetworkConnectionAvailable(AudioListActivity.this)) {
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

    /**
     * Focus changes are not acted on, so playback continues whatever focus event arrives.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Updates the play state and toggles playback of the current item.
     *
     * @param isPlaying  define play pause event
     * @param playButton view of the event
     */
    private void setPlayPause(boolean isPlaying, ImageView playButton, ProgressBar mProgress, TextView tv_playTimeLeft) {
        this.isPlaying = isPlaying;
        if (isPlaying) {
            setProgress(mProgress, tv_playTimeLeft);
        }
        playThis(playPosition, playUrl);
    }

    /**
     * Play/pause toggle. Choosing a new position resets both flags and drops the running player.
     * For the same item, successive calls go: first call prepares and starts playback, second
     * pauses and saves seekTo, third resumes from seekTo, fourth pauses again. The dialog is
     * dismissed on pause and resume paths, and by onPrepared or the error listener once a new
     * player is prepared.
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
            // Marks the item as acted on, so the next call on the same position takes the toggle
            // branch above.
            isPauseClicked = true;
            if (isMediaPlayerPause) {
                isMediaPlayerPause = false;
                mediaPlayer.seekTo(seekTo);
                mediaPlayer.start();
                DialogUtils.dismissDialog();
            } else if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                seekTo = mediaPlayer.getCurrentPosition();
            } else {
                // A new player is created only when none is playing and none is paused;
                // setDataSource problems are shown as toasts instead of being thrown.
                try {
                    initMediaPlayer();
                    mediaPlayer.setDataSource(mUrl);
                    mediaPlayer.setOnPreparedListener(AudioListActivity.this);
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            Toast.makeText(AudioListActivity.this, "Can not play this!", Toast.LENGTH_LONG).show();
                            DialogUtils.dismissDialog();
                            return true;
                        }
                    });
                } catch (IllegalArgumentException | SecurityException | IllegalStateException e) {
                    Toast.makeText(this, "You might not set the URI correctly!", Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    Toast.makeText(this, "Can not play!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Creates a fresh player on the music stream at full volume on both channels; it replaces, and
     * does not reuse, any earlier instance.
     */
    private void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        //Set media player's audio stream type
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setVolume(1, 1);
    }

    /**
     * set Progress to seekBar
     */
    private void setProgress(final ProgressBar mProgress, final TextView tv_playTime) {
        if (mediaPlayer == null) {
            return;
        }
        mProgress.setProgress(0);
        mProgress.setMax(play_duration / 1000);
        String totalTime = this.stringForTime(play_duration);
        String currentTime = stringForTime(mediaPlayer.getCurrentPosition());
        tv_playTime.setText(currentTime + " / " + totalTime);

        // Created once on first use and reused, so every progress loop posts to the same Handler.
        if (handler == null) handler = new Handler();
        //Make sure you update Seekbar on UI thread
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null && isPlaying) {
                    mProgress.setMax(play_duration / 1000);
                    int mCurrentPosition = mediaPlayer.getCurrentPosition() / 1000;
                    mProgress.setProgress(mCurrentPosition);
                    tv_playTime.setText(stringForTime(mediaPlayer.getCurrentPosition()) + " / "
                            + stringForTime(play_duration));

                    handler.postDelayed(this, 1000);
                }
            }
        });
    }

    /**
     * Formats milliseconds as "mm:ss", or as "h:mm:ss" once there is at least one hour. Example:
     * 3725000 ms is 3725 s, that is 1 h, 2 min, 5 s, giving "1:02:05"; 125000 ms gives "02:05",
     * and integer division drops fractions, so 1999 ms gives "00:01".
     */
    private String stringForTime(int timeMs) {
        StringBuilder mFormatBuilder;
        Formatter mFormatter;
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Runs when prepareAsync completes: starts playback, takes the real duration from the player
     * in place of the value left by row binding, starts the progress loop and closes the dialog.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaPlayer.start();
        isPlaying = true;
        play_duration = mp.getDuration();
        setProgress(mProgress, mtv_playTimeRight);
        DialogUtils.dismissDialog();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                isMediaPlayerPause = false;
                isPauseClicked = false;
                mp.stop();
                isPlaying = false;
                iv_playBtn.setImageResource(android.R.drawable.ic_media_play);
                myArrayList.get(playPosition).setPlaying(false);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Stops a playing player and clears all playback state; setting isPlaying to false also ends a
     * running progress loop on its next tick.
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
        SatnamApplication.getInstance().trackScreenView(this.getClass().getSimpleName());
    }
}
