/*
 * Shows a one-column, paged list of video satsang items from the server, and lets the user open,
 * like or save each one for later. inItViews sets up the adapter on the shared videosArrayList and
 * the last-seen time. getVideoSatsangList then loads page 0 and replaces the list. Once that page
 * has items, a scroll listener calls getMoreVideos to append later pages, and page and
 * needToCallAPI carry the paging state between these calls. The inner adapter reads the same list
 * object, so the activity's changes reach it through notify calls. Likes go to the server and the
 * local database, while watch-later saves go only to the local database.
 */
package com.pelvitix.satnam;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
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

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pelvitix.base.BaseWithStatusActivity;
import com.pelvitix.database.DatabaseHelper;
import com.pelvitix.model.MySatsang;
import com.pelvitix.retroutil.APIClient;
import com.pelvitix.retroutil.APIInterface;
import com.pelvitix.retroutil.ListResponse;
import com.pelvitix.retroutil.RestResponse;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.DialogUtils;
import com.pelvitix.utils.Global;
import com.pelvitix.utils.PreferenceManager;
import com.flyco.labelview.LabelView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Date;

import net.bohush.geometricprogressview.GeometricProgressView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoSatsangListActivity extends BaseWithStatusActivity {
    /**
     * Number of the next page to request. It is 0 for a fresh load and rises by one after each
     * page that returned items.
     */
    private int page = 0;
    /**
     * Allows more pages to load. It is cleared while a page loads, on an empty page, when page
     * reaches the total page count, on a status other than "1", or on a failed call, and set again
     * by a reload from page 0.
     */
    private boolean needToCallAPI = true;
    /**
     * The adapter gets this same list from inItViews, so its contents are exactly what the rows
     * show.
     */
    private ArrayList<MySatsang> videosArrayList = new ArrayList<>();
    SatsangListAdpapter satsangListAdpapter;
    private LayoutAnimationController animation;
    private Animation rotation;
    private PreferenceManager preferenceManager;
    /**
     * Time in milliseconds of the previous visit, which the adapter uses to decide which rows get
     * the new label.
     */
    private long lastSeenTime = 0;
    @BindView(R.id.recycler)
    RecyclerView recyclerCategory;
    GridLayoutManager gridLayoutManager;
    DatabaseHelper databaseHelper;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.progressBar1)
    ProgressBar progressBar1;
    @BindView(R.id.ivSearch)
    ImageView ivSearch;
    @BindView(R.id.tv_noData)
    TextView tvNoData;
    @BindView(R.id.ivRefresh)
    ImageView ivRefresh;

    /**
     * Refreshed on each onScrolled call and used only for the end-of-list test.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and @OnClick handlers to this activity's views; inItViews
        // uses toolbar and recyclerCategory, so it relies on this binding.
        ButterKnife.bind(this);
    }


    /**
     * Sets up the toolbar, animations, adapter and list, then loads the first page only if a
     * network connection is available. With no connection the list stays empty until a refresh.
     */
    @Override
    protected void inItViews() {
        setToolbar(toolbar, toolbarTitle, getResources().getString(
                R.string.video_satsang).trim());
        databaseHelper = new DatabaseHelper(this);
        databaseHelper.deleteSatNotifications(Global.MEDIA_SATSANG, Global.TYPE_VIDEO);
        animation = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);

        rotation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        // Keeps the refresh icon in its rotated state until clearAnimation runs when a request
        // ends.
        rotation.setFillAfter(true);

        satsangListAdpapter = new SatsangListAdpapter(this, videosArrayList);
        preferenceManager = new PreferenceManager(this);
        // The previous value is read before the current time is stored; in the other order, every
        // row would be compared against this visit instead of the last one.
        lastSeenTime = preferenceManager.getLastSeen(PreferenceManager.VIDEO_SAT_TIME_SEEN);
        preferenceManager.setLastSeen(PreferenceManager.VIDEO_SAT_TIME_SEEN, System.currentTimeMillis());

        // Padding is in raw pixels. A GridLayoutManager with span count 1 and vertical orientation
        // gives a single column.
        recyclerCategory.setPadding(0, 10, 0, 10);
        gridLayoutManager = new GridLayoutManager(this, 1, RecyclerView.VERTICAL, false);
        recyclerCategory.setLayoutManager(gridLayoutManager);
        recyclerCategory.setItemAnimator(new DefaultItemAnimator());
        recyclerCategory.setAdapter(satsangListAdpapter);
        recyclerCategory.setNestedScrollingEnabled(false);
        if (Global.isNetworkConnectionAvailable(this)) {
            getVideoSatsangList();
        }
    }

    /**
     * Reloads from scratch: it resets page to 0, re-enables paging and requests page 0 with the
     * fixed arguments "1", "desc" and the video type. On success it replaces the whole list rather
     * than appending to it.
     */
    private void getVideoSatsangList() {
        page = 0;
        needToCallAPI = true;
        ivRefresh.startAnimation(rotation);
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ListResponse<MySatsang>> repos = apiInterface.getSatsangList(
                RequestBody.create(MediaType.parse("text/plain"), "" + page),
                RequestBody.create(MediaType.parse("text/plain"), "1"),
                RequestBody.create(MediaType.parse("text/plain"), "desc"),
                RequestBody.create(MediaType.parse("text/plain"), Global.TYPE_VIDEO));
        repos.enqueue(new Callback<ListResponse<MySatsang>>() {
            @Override
            public void onResponse(Call<ListResponse<MySatsang>> call, Response<ListResponse<MySatsang>> response) {
                DialogUtils.dismissDialog();
                Global.hideKeyboard(VideoSatsangListActivity.this);
                if (response != null) {
                    if (!response.toString().trim().isEmpty()) {
                        // A missing body, or any status other than "1" (compared ignoring case),
                        // ends paging and leaves the list as it was.
                        if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                            // The adapter holds this same list, so clearing and refilling it and
                            // then calling notifyDataSetChanged refreshes every row.
                            videosArrayList.clear();
                            videosArrayList.addAll(response.body().getData());

                            if (videosArrayList.isEmpty()) {
                                needToCallAPI = false;
                            } else {
                                page++;
                            }
                            // Example: a first page with items moves page from 0 to 1; if the
                            // server reports a total of 1 page, paging stops here.
                            if (response.body().getTotalPage() == page) {
                                needToCallAPI = false;
                            }

                            if (videosArrayList != null && !videosArrayList.isEmpty()) {
                                Global.printLog("storyBoardArrayList", "==size====" + videosArrayList.size());
                                satsangListAdpapter.notifyDataSetChanged();
                                recyclerCategory.setLayoutAnimation(animation);
                                // Reached only when the page had items, so an empty first page
                                // never enables loading on scroll.
                                implementScrollListener();
                            } else {
                                needToCallAPI = false;
                            }

                        } else {
                            needToCallAPI = false;
                        }
                    }
                }
                ivRefresh.clearAnimation();
            }

            @Override
            public void onFailure(Call<ListResponse<MySatsang>> call, Throwable t) {
                // A failed call stops paging until the user refreshes, and the list keeps what it
                // showed before.
                call.cancel();
                needToCallAPI = false;
                t.printStackTrace();
                ivRefresh.clearAnimation();
            }
        });
    }

    /**
     * Set on each drag and cleared when a load is triggered, so one drag leads to at most one page
     * request.
     */
    private boolean userScrolled = true;

    // Loads the next page once the user has dragged the list to its last item.
    private void implementScrollListener() {
        recyclerCategory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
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

                if (needToCallAPI && userScrolled) {
                    // Example: with 10 items, the first visible row at position 7 and 3 rows laid
                    // out, 7 + 3 = 10, so the last item is on screen and the next page is
                    // requested.
                    if ((visibleItemCount + pastVisiblesItems) == totalItemCount) {
                        userScrolled = false;
                        if (needToCallAPI) {
                            getMoreVideos();
                        }
                    }
                }
            }
        });
    }

    /**
     * Requests the page held in page, with the same arguments as the first load, and appends its
     * items. It does not compare against the total page count, so paging from here stops only on
     * an empty page, a status other than "1" or a failed call.
     */
    private void getMoreVideos() {
        progressBar1.setVisibility(View.VISIBLE);
        ivRefresh.startAnimation(rotation);
        // No further page is asked for until this one has answered with items.
        needToCallAPI = false;
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ListResponse<MySatsang>> repos = apiInterface.getSatsangList(
                RequestBody.create(MediaType.parse("text/plain"), "" + page),
                RequestBody.create(MediaType.parse("text/plain"), "1"),
                RequestBody.create(MediaType.parse("text/plain"), "desc"),
                RequestBody.create(MediaType.parse("text/plain"), Global.TYPE_VIDEO));
        repos.enqueue(new Callback<ListResponse<MySatsang>>() {
            @Override
            public void onResponse(Call<ListResponse<MySatsang>> call, Response<ListResponse<MySatsang>> response) {
                progressBar1.setVisibility(View.GONE);
                Global.hideKeyboard(VideoSatsangListActivity.this);
                if (response != null) {
                    if (!response.toString().trim().isEmpty()) {
                        if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                            // The old size is the position of the first new row, so only the
                            // appended range is reported; for example, 10 rows plus 10 new ones
                            // gives notifyItemRangeInserted(10, 10).
                            int insertStart = videosArrayList.size();
                            videosArrayList.addAll(response.body().getData());
                            satsangListAdpapter.notifyItemRangeInserted(insertStart, videosArrayList.size() - insertStart);
                            recyclerCategory.setLayoutAnimation(animation);
                            // page and the flag advance even for an empty page, and the check
                            // below then turns paging off.
                            page++;
                            needToCallAPI = true;

                            if (response.body().getData().isEmpty()) {
                                needToCallAPI = false;
                                progressBar1.setVisibility(View.GONE);
                            }
                        } else {
                            needToCallAPI = false;
                        }
                    }
                }
                ivRefresh.clearAnimation();
            }

            @Override
            public void onFailure(Call<ListResponse<MySatsang>> call, Throwable t) {
                call.cancel();
                needToCallAPI = false;
                t.printStackTrace();
                ivRefresh.clearAnimation();
            }
        });
    }

    /**
     * The toolbar's home button closes the activity, and the item is still passed to the base
     * class afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Search opens FixSearchActivity with the extras isFor and type set to the satsang media and
     * the video type. Refresh reloads from page 0, but only while a network connection is
     * available.
     */
    @OnClick({R.id.ivSearch, R.id.ivRefresh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivSearch:
                Intent intent = new Intent(this, FixSearchActivity.class);
                intent.putExtra("isFor", Global.MEDIA_SATSANG);
                intent.putExtra("type", Global.TYPE_VIDEO);
                startActivity(intent);
                break;
            case R.id.ivRefresh:
                if (Global.isNetworkConnectionAvailable(this)) {
                    getVideoSatsangList();
                }
                break;
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_cat_item_detail;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen by its simple class name to the application's tracker each time the
        // activity resumes.
        SatnamApplication.getInstance().trackScreenView(getClass().getSimpleName());
    }


    /**
     * Binds each MySatsang in the shared list to an item_video row and handles the row's play,
     * like, watch-later and download taps. It keeps no copy of the list, so the activity's notify
     * calls must match its changes to that list.
     */
    public class SatsangListAdpapter extends RecyclerView.Adapter<SatsangListAdpapter.MyViewHolder> {
        private ArrayList<MySatsang> videosList;
        private Context mContext;

        public SatsangListAdpapter(Context context, ArrayList<MySatsang> videos) {
            mContext = context;
            videosList = videos;
        }

        /**
         * Inflates with the parent given but attachToRoot false, so the row gets the parent's
         * layout params while RecyclerView adds the row itself.
         */
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_video, viewGroup, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            try {
                final MySatsang myVideos = videosList.get(position);
                holder.progressView.setNumberOfAngles(40);
                holder.progressView.setColor(Color.parseColor("#CC038dfc"));
                holder.progressView.setDuration(1000);
                // Example: with lastSeenTime 1000 and updatedOn 1500, 1500 is not before 1000, so
                // the new label shows. An item updated exactly at lastSeenTime also shows it,
                // because before is strict.
                Date updatedDate = new Date(myVideos.getUpdatedon());
                Date comparedDate = new Date(lastSeenTime);
                if (updatedDate.before(comparedDate))
                    holder.tv_new_right.setVisibility(View.GONE);
                else
                    holder.tv_new_right.setVisibility(View.VISIBLE);

                if (myVideos.getThumbnail() != null && !myVideos.getThumbnail().isEmpty()) {
                    Glide.with(mContext).load(myVideos.getThumbnail()).into(holder.iv_image);
                }
                // Name and place share one TextView, on two lines.
                holder.tv_name.setText(myVideos.getName() + "\n" + myVideos.getPlace1());
                holder.tv_like.setText(myVideos.getLikes());
                holder.tv_downloads.setText(myVideos.getDownload());
                holder.tv_views.setText(myVideos.getView());

                // A recycled row takes its controls' state from this item, not from the last one.
                if (myVideos.isLiked()) {
                    holder.iv_like.setImageDrawable(mContext.getResources().
                            getDrawable(R.drawable.ic_favorite_filled_red));
                } else {
                    holder.iv_like.setImageDrawable(mContext.getResources().
                            getDrawable(R.drawable.ic_favorite));
                }
                // A liked item keeps its like control disabled, and a saved item keeps its save
                // control disabled, so each can be liked or saved once from this screen.
                holder.lnr_like.setEnabled(!myVideos.isLiked());

                if (myVideos.isBookmarked()) {
                    holder.iv_watchLater.setImageDrawable(mContext.getResources().
                            getDrawable(R.drawable.ic_playlist_added));
                } else {
                    holder.iv_watchLater.setImageDrawable(mContext.getResources().
                            getDrawable(R.drawable.ic_playlist_add));
                }
                holder.lnr_watchLater.setEnabled(!myVideos.isBookmarked());

                holder.img_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startNewActivity(myVideos, holder.iv_image);
                    }
                });

                holder.iv_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startNewActivity(myVideos, holder.iv_image);
                    }
                });

                // The row is marked liked and the item is stored in the favourites table before
                // the server answers. The server reply only changes the shown count, so a failed
                // call leaves the item liked with its old count.
                holder.lnr_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Global.isNetworkConnectionAvailable(mContext)) {
                            holder.lnr_like.setEnabled(false);
                            holder.lnr_like.setClickable(false);
                            myVideos.setLiked(true);
                            holder.iv_like.setImageDrawable(mContext.getResources().
                                    getDrawable(R.drawable.ic_favorite_filled_red));
                            databaseHelper.insertSatsangData("stsng_table_favourites", myVideos);
                            likeThisVideo(myVideos, position, holder.tv_like);
                        } else {
                            DialogUtils.displayAlertWithTitle((Activity) mContext);

                        }
                    }
                });

                // Watch later needs no network. It marks the item, disables the control, stores
                // the item in the watch-later table and shows a snackbar.
                holder.lnr_watchLater.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myVideos.setBookmarked(true);
                        holder.lnr_watchLater.setEnabled(false);
                        holder.lnr_watchLater.setClickable(false);
                        holder.iv_watchLater.setImageDrawable(mContext.getResources().
                                getDrawable(R.drawable.ic_playlist_added));

                        databaseHelper.insertSatsangData("stsng_table_watch_later", myVideos);
                        Global.snackErrorMessage((Activity) mContext, "સાચવ્યું. હવે તમે આ સત્સંગ પછી જોઈ શકો છો.");
                    }
                });

                holder.lnr_download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startNewActivity(myVideos, holder.iv_image);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Sends the item id with the string "satsangDetail" to the like-count endpoint. On status
         * "1" it adds one to the item's likes string and shows the result, so "12" becomes "13";
         * otherwise it shows the server's message.
         */
        private void likeThisVideo(final MySatsang myVideos, int position, TextView tv_like) {
            APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
            Call<RestResponse> repos = apiInterface.likeCount(
                    RequestBody.create(MediaType.parse("text/plain"), myVideos.getId()),
                    RequestBody.create(MediaType.parse("text/plain"), "satsangDetail"));
            repos.enqueue(new Callback<RestResponse>() {
                @Override
                public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                    Global.hideKeyboard((Activity) mContext);
                    if (response != null) {
                        if (!response.toString().trim().isEmpty()) {
                            if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                                int mCount = Integer.parseInt(myVideos.getLikes()) + 1;
                                Global.printLog("mCount====", "=====" + mCount);
                                // position and tv_like are the ones captured when the row was
                                // bound.
                                videosList.get(position).setLikes(mCount + "");
                                tv_like.setText(mCount + "");
                            } else if (response.body() != null) {
                                Global.showToast(mContext, response.body().getResponseMessage());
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
         * Opens SatVideoDetailActivity with the item under the extra "mVideo". From Lollipop on,
         * the tapped image is passed as a shared element named "transit" for the transition.
         * mContext must be an Activity for the casts here to work.
         */
        private void startNewActivity(MySatsang mVideo, View sharedView) {
            Intent intent = new Intent(mContext, SatVideoDetailActivity.class);
            intent.putExtra("mVideo", mVideo);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation((Activity) mContext,
                        sharedView, "transit");
                Bundle bundle = options.toBundle();
                ((Activity) mContext).startActivity(intent, bundle);
            } else {
                ((Activity) mContext).startActivity(intent);
            }
        }

        @Override
        public int getItemCount() {
            return videosList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.progressView)
            GeometricProgressView progressView;
            @BindView(R.id.rl_video)
            RelativeLayout rlVideo;
            @BindView(R.id.iv_image)
            RoundedImageView iv_image;
            @BindView(R.id.tv_new_right)
            LabelView tv_new_right;
            @BindView(R.id.img_play)
            ImageView img_play;
            @BindView(R.id.iv_like)
            ImageView iv_like;
            @BindView(R.id.tv_like)
            TextView tv_like;
            @BindView(R.id.lnr_like)
            LinearLayout lnr_like;
            @BindView(R.id.iv_watchLater)
            ImageView iv_watchLater;
            @BindView(R.id.lnr_watchLater)
            LinearLayout lnr_watchLater;
            @BindView(R.id.tv_views)
            TextView tv_views;
            @BindView(R.id.tv_downloads)
            TextView tv_downloads;
            @BindView(R.id.lnr_download)
            LinearLayout lnr_download;
            @BindView(R.id.tv_name)
            TextView tv_name;

            /**
             * Butter Knife fills the annotated fields from the row view, and they stay bound for
             * the holder's lifetime.
             */
            public MyViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }
}
