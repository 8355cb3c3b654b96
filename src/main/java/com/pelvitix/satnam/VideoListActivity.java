/*
 * Shows a screen of videos in two lists: a horizontal strip of popular videos and a vertical list
 * of the newest videos. The vertical list loads further pages as the user scrolls to its end.
 * Setup in inItViews builds both adapters over the activity's two shared ArrayLists.
 * getPopularVideoList then fetches the strip and, from either of its callbacks, chains into
 * getVideoList for page 0 of the new list, and getMoreVideos fetches later pages. The fields page,
 * needToCallAPI and userScrolled are shared by those calls and the scroll listener, and together
 * decide when another page may be requested.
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
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pelvitix.base.BaseWithStatusActivity;
import com.pelvitix.database.DatabaseHelper;
import com.pelvitix.model.MyVideos;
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
import com.makeramen.roundedimageview.RoundedImageView;

import glimpse.glide.GlimpseTransformation;

import java.util.ArrayList;
import java.util.Date;

import net.bohush.geometricprogressview.GeometricProgressView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoListActivity extends BaseWithStatusActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_lblPopular)
    TextView tvLblPopular;
    @BindView(R.id.recycler_popular)
    RecyclerView recyclerPopular;
    @BindView(R.id.ivRefresh)
    ImageView ivRefresh;
    @BindView(R.id.tv_lblAll)
    TextView tvLblAll;
    @BindView(R.id.tv_sortBy)
    TextView tvSortBy;
    @BindView(R.id.recycler)
    RecyclerView recyclerCategory;
    @BindView(R.id.lnr_popularLbl)
    LinearLayout lnrPopularLbl;
    @BindView(R.id.lnr_newLbl)
    LinearLayout lnrNewLbl;
    @BindView(R.id.ivSearch)
    ImageView ivSearch;

    /**
     * Sent as the last form part of every video list request, whether popular, first page or later
     * page; nothing in this class changes it.
     */
    private String status = "1";
    private PreferenceManager preferenceManager;
    @BindView(R.id.tv_viewMorePopular)
    TextView tvViewMore;
    /**
     * Spinning animation for the refresh icon; fill-after keeps its final rotation until a request
     * path clears it.
     */
    private Animation rotation;
    private Method method;
    private LayoutAnimationController animation;
    private RequestOptions simpleOptions;
    PopularVideoListAdapter popularVideoListAdapter;
    /**
     * Gate for loading another page: getVideoList sets it true, getMoreVideos clears it while its
     * request is in flight, and an empty page, a status other than "1" or a failure leaves it
     * false until the next reload from page 0.
     */
    private boolean needToCallAPI = true;
    GridLayoutManager gridLayoutManager;
    /**
     * Index of the next page to request; getVideoList resets it to 0 and each successful load adds
     * one, except an empty first page.
     */
    private int page;
    private int pager_page;
    /**
     * Filled by the scroll listener from the grid layout manager on every scroll event and only
     * read there.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * Set true when a finger drag starts and cleared when a page load is triggered, so one drag to
     * the bottom asks for at most one page.
     */
    private boolean userScrolled = true;
    DatabaseHelper databaseHelper;
    /**
     * Backs the vertical list; the adapter holds this same list object, so it is cleared and
     * refilled in place rather than replaced.
     */
    ArrayList<MyVideos> videosArrayList = new ArrayList<>();

    @Override
    protected int setLayout() {
        return R.layout.activity_photos_;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @BindView fields stay null until this bind runs, after super.onCreate.
        ButterKnife.bind(this);
    }

    @Override
    protected void inItViews() {
        method = new Method(this);
        databaseHelper = new DatabaseHelper(this);
        setToolbar(toolbar, toolbarTitle, getResources().getString(R.string.video).trim());
        preferenceManager = new PreferenceManager(this);
        // The previous visit time is read before it is overwritten with now, so the "new" label
        // compares against the last visit, not this one. Example: last visit stored as 1000, this
        // visit writes 5000, and a video updated at 1500 still shows the label during this visit.
        lastSeenTime = preferenceManager.getLastSeen(PreferenceManager.VIDEO_TIME_SEEN);
        preferenceManager.setLastSeen(PreferenceManager.VIDEO_TIME_SEEN,System.currentTimeMillis());
        rotation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        rotation.setFillAfter(true);
        // Stored notifications of the video media type are deleted each time this setup runs.
        databaseHelper.deleteNotifications(Global.MEDIA_VIDEO);
        animation = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);
        // One set of Glide options shared by both adapters: center-crop, an overlay colour while
        // loading and on error, the Glimpse transformation, and disk caching of the transformed
        // resource.
        simpleOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.color.blackOverlay)
                .error(R.color.blackOverlay)
                .transform(new GlimpseTransformation())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        // Both adapters wrap the activity's lists directly, so the network callbacks change the
        // lists and then only need to notify.
        adapter = new VideoListadapter(this, videosArrayList);
        popularVideoListAdapter = new PopularVideoListAdapter(this, popularVideosArrayList);

        recyclerCategory.setPadding(0,10,0,10);
        // This sets a span count of 1 with vertical orientation, not reversed, so the grid
        // acts as a single vertical list. The scroll listener reads its counts to detect the
        // bottom.
        gridLayoutManager = new GridLayoutManager(this, 1, LinearLayoutManager.VERTICAL, false);
        recyclerCategory.setLayoutManager(gridLayoutManager);
        recyclerCategory.setItemAnimator(new DefaultItemAnimator());
        recyclerCategory.setAdapter(adapter);
        // With nested scrolling off, this list does not hand its scrolls to a scrolling parent;
        // the scroll listener added later still sees them.
        recyclerCategory.setNestedScrollingEnabled(false);


        recyclerPopular.setPadding(5,10,5,10);
        // Tells RecyclerView that adapter changes do not change the strip's own size, so inserts
        // and refreshes need no relayout of the view itself.
        recyclerPopular.setHasFixedSize(true);
        // The third argument reverses the layout, so item 0 sits at the far end of the strip; the
        // scroll call after each load depends on this.
        LinearLayoutManager popularLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,true);
        recyclerPopular.setLayoutManager(popularLayoutManager);
        recyclerPopular.setItemAnimator(new DefaultItemAnimator());
        recyclerPopular.setAdapter(popularVideoListAdapter);
        recyclerPopular.setNestedScrollingEnabled(false);

        // Label texts are set here at runtime rather than taken from the layout.
        tvLblPopular.setText("લોકપ્રિય વિડિઓ");
        tvLblAll.setText("નવા વિડિઓ");

        // Without a connection nothing is requested, and both lists keep the visibility the layout
        // gives them.
        if(Global.isNetworkConnectionAvailable(this)) {
            getPopularVideoList();
        }
    }

    /**
     * Loads the popular list, sending empty page and order parts and "view" as the third part,
     * together with status. The spin started here is stopped by getVideoList's callbacks, which
     * this call chains into.
     */
    private void getPopularVideoList() {
        ivRefresh.startAnimation(rotation);
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ListResponse<MyVideos>> call = apiInterface.getVideoList(RequestBody.create(MediaType.parse("text/plain"), "" ), RequestBody.create(MediaType.parse("text/plain"), ""),RequestBody.create(MediaType.parse("text/plain"), "view"), RequestBody.create(MediaType.parse("text/plain"), status));
        call.enqueue(new Callback<ListResponse<MyVideos>>() {
            @Override
            public void onResponse(Call<ListResponse<MyVideos>> call, Response<ListResponse<MyVideos>> response) {
                Global.hideKeyboard(VideoListActivity.this);
                if(Global.isNetworkConnectionAvailable(VideoListActivity.this)) {
                    // The new-video list is requested before this response is even checked, so it
                    // loads whether or not the popular request succeeds.
                    getVideoList();
                }
                if (response != null && !response.toString().trim().isEmpty()) {
                    // Only a body with status "1" replaces the popular list; any other answer
                    // leaves the previous strip as it was.
                    if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                        popularVideosArrayList.clear();
                        popularVideosArrayList.addAll(response.body().getData());
                        // An empty result hides the strip but leaves its label visibility
                        // unchanged.
                        if (popularVideosArrayList == null || popularVideosArrayList.isEmpty()) {
                            recyclerPopular.setVisibility(View.GONE);
                        } else {
                            popularVideoListAdapter.notifyDataSetChanged();
                            recyclerPopular.setLayoutAnimation(animation);
                            lnrPopularLbl.setVisibility(View.VISIBLE);
                            recyclerPopular.setVisibility(View.VISIBLE);
                            // Jumps to the last adapter position, which the reversed layout places
                            // at the opposite end from item 0. Example: 8 popular videos scroll to
                            // position 7.
                            recyclerPopular.scrollToPosition(popularVideoListAdapter.getItemCount() - 1);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ListResponse<MyVideos>> call, Throwable t) {
                // Even when the popular request fails, the new-video list is still requested if a
                // connection exists.
                if (Global.isNetworkConnectionAvailable(VideoListActivity.this)) {
                    getVideoList();
                }
                call.cancel();
                t.printStackTrace();
            }
        });
    }

    /**
     * Reloads the new-video list from page 0, sending the page number, "desc" and status, and
     * replaces the whole list with the answer.
     */
    private void getVideoList() {
        page = 0;
        // Paging is switched back on here, so a reload recovers after an earlier empty page or
        // failure.
        needToCallAPI = true;
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);

        Call<ListResponse<MyVideos>> call = apiInterface.getVideoList(RequestBody.create(MediaType.parse("text/plain"), "" + page), RequestBody.create(MediaType.parse("text/plain"), "desc"), RequestBody.create(MediaType.parse("text/plain"), ""), RequestBody.create(MediaType.parse("text/plain"), status));
        call.enqueue(new Callback<ListResponse<MyVideos>>() {
            @Override
            public void onResponse(Call<ListResponse<MyVideos>> call, Response<ListResponse<MyVideos>> response) {
                Global.hideKeyboard(VideoListActivity.this);
                if (response != null && !response.toString().trim().isEmpty()) {
                    if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                        videosArrayList.clear();
                        videosArrayList.addAll(response.body().getData());
                        if (videosArrayList.isEmpty()) {
                            // An empty first page also turns paging off, until the next reload
                            // from page 0.
                            needToCallAPI = false;
                        } else {
                            // page now names the next page for getMoreVideos. Example: page 0
                            // comes back with items, page becomes 1, and the next scroll to the
                            // bottom asks for page 1.
                            page++;
                        }

                        // Paging stops once the pages loaded equal the server's total. Example:
                        // total 1 with one non-empty page gives 1 == 1, so no further request;
                        // with total 3 paging stays on.
                        if (response.body().getTotalPage() == page) {
                            needToCallAPI = false;
                        }

                        if (videosArrayList == null || videosArrayList.isEmpty()) {
                            recyclerCategory.setVisibility(View.GONE);
                        } else {
                            Global.printLog("storyBoardArrayList", "==size====" + videosArrayList.size());
                            adapter.notifyDataSetChanged();
                            recyclerCategory.setLayoutAnimation(animation);
                            // Attaches the listener that triggers getMoreVideos; this runs on
                            // every successful non-empty reload.
                            implementScrollListener();
                            lnrNewLbl.setVisibility(View.VISIBLE);
                            recyclerCategory.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A body that is missing or has a status other than "1" leaves the current
                        // list untouched but stops paging.
                        needToCallAPI = false;
                    }
                } else {
                    needToCallAPI = false;
                }
                // Stops the refresh spin that getPopularVideoList or the refresh button started.
                ivRefresh.clearAnimation();
            }

            @Override
            public void onFailure(Call<ListResponse<MyVideos>> call, Throwable t) {
                call.cancel();
                // A failed reload leaves paging off until the next reload through the refresh
                // button.
                needToCallAPI = false;
                t.printStackTrace();
                ivRefresh.clearAnimation();
            }
        });
    }


    VideoListadapter adapter;
    ArrayList<MyVideos> popularVideosArrayList = new ArrayList<>();
    /**
     * Previous visit time read in inItViews; the vertical adapter compares each video's update
     * time with it.
     */
    private long lastSeenTime=0;

    /**
     * Adapter for the vertical new-video list; each row shows a "new" label, thumbnail, name,
     * like, view and download counts, and offers like and open actions.
     */
    public class VideoListadapter extends RecyclerView.Adapter<VideoListadapter.MyViewHolder> {
        private ArrayList<MyVideos> videosList ;
        private Context mContext;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            LabelView tv_new_right;
            RoundedImageView iv_image;
            private TextView tv_name,tv_like,tv_views,tv_downloads;
            LinearLayout lnr_like,lnr_watchLater;
            ImageView iv_like,iv_watchLater;
            GeometricProgressView progressView;

            public MyViewHolder(View view) {
                super(view);
                tv_new_right = view.findViewById(R.id.tv_new_right);
                iv_image = view.findViewById(R.id.iv_image);
                iv_like = view.findViewById(R.id.iv_like);
                iv_watchLater = view.findViewById(R.id.iv_watchLater);
                tv_name = view.findViewById(R.id.tv_name);
                tv_like = view.findViewById(R.id.tv_like);
                tv_views = view.findViewById(R.id.tv_views);
                tv_downloads = view.findViewById(R.id.tv_downloads);
                lnr_like = view.findViewById(R.id.lnr_like);
                lnr_watchLater = view.findViewById(R.id.lnr_watchLater);
                progressView = view.findViewById(R.id.progressView);
            }
        }


        /**
         * Keeps the given list by reference, so getItemCount follows every change the activity
         * makes to it.
         */
        public VideoListadapter(Context context, ArrayList<MyVideos> videosList) {
            this.mContext = context;
            this.videosList  = videosList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_video, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            try {
                final MyVideos item = videosList.get(position);
                // The row's progress view is styled on each bind with 40 angles, a one second
                // cycle and a semi-transparent colour.
                holder.progressView.setNumberOfAngles(40);
                holder.progressView.setColor(Color.parseColor("#CC038dfc"));
                holder.progressView.setDuration(1000);
                // The label hides only for videos updated strictly before the last visit; an
                // update at the same instant or later keeps it. Example: last visit 2000, update
                // 1999 hides it, update 2000 shows it.
                if (new Date(item.getUpdatedon()).before(new Date(lastSeenTime))){
                    holder.tv_new_right.setVisibility(View.GONE);
                } else {
                    holder.tv_new_right.setVisibility(View.VISIBLE);
                }
                holder.tv_name.setText(item.getName());
                // The thumbnail loads through Glide with the shared options, so the overlay colour
                // shows until it arrives or if it fails.
                Glide.with(mContext).load(item.getThumbnail()).apply(simpleOptions).into(holder.iv_image);
                holder.tv_like.setText(item.getLikes());
                holder.tv_views.setText(item.getView());
                holder.tv_downloads.setText(item.getDownload());

                // The watch-later control is hidden in this list on every bind.
                holder.lnr_watchLater.setVisibility(View.GONE);

                // The heart is set from the item on each bind, so a recycled row never keeps
                // another video's liked state.
                if (item.isLiked()) {
                    holder.iv_like.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_filled_red));
                } else {
                    holder.iv_like.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite));
                }

                holder.lnr_watchLater.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SatnamApplication.getInstance().trackEvent("video list watch later ");
                        item.setBookmarked(true);
                        holder.lnr_watchLater.setEnabled(false);
                        holder.lnr_watchLater.setClickable(false);
                        holder.iv_watchLater.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_playlist_added));
                    }
                });

                holder.lnr_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SatnamApplication.getInstance().trackEvent("video list like");
                        // Liking needs a connection; without one an alert is shown and nothing is
                        // sent.
                        if (Global.isNetworkConnectionAvailable(mContext)) {
                            likeThisVideo(item, holder.tv_like);
                        } else {
                            DialogUtils.displayAlertWithTitle((Activity) mContext);
                        }
                    }
                });

                holder.iv_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the thumbnail opens the detail screen with the thumbnail as the
                        // shared element.
                        startNewActivity(item, holder.iv_image);
                    }
                });

            } catch (Exception e) {
                // Any error while binding is only logged, and the row stays as far as it was
                // bound.
                e.printStackTrace();
            }
        }

        /**
         * Passes the video as the "mVideo" extra, which requires MyVideos to be Serializable or
         * Parcelable. From API 21 the thumbnail is shared under the name "transit", and the detail
         * screen must give its view the same transition name for the animation to connect. The
         * casts need the adapter to be built with an Activity, as inItViews does.
         */
        private void startNewActivity(MyVideos video, View sharedView) {
            Intent intent = new Intent(mContext, VideoDetailActivity.class);
            intent.putExtra("mVideo", video);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String transitionName = "transit";
                ActivityOptions options =
                        ActivityOptions.makeSceneTransitionAnimation((Activity) mContext, sharedView, transitionName);
                Bundle bundle = options.toBundle();
                ((Activity) mContext).startActivity(intent, bundle);
            } else {
                ((Activity) mContext).startActivity(intent);
            }
        }

        /**
         * Sends the video id and the video media type. On status "1" the local count is raised by
         * one rather than reread from the server. Example: likes "12" becomes "13" and the heart
         * turns red on the redraw.
         */
        private void likeThisVideo(MyVideos video, TextView tv_like) {
            APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
            Call<RestResponse> call = apiInterface.likeCount(RequestBody.create(MediaType.parse("text/plain"), String.valueOf(video.getId())), RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_VIDEO));
            call.enqueue(new Callback<RestResponse>() {
                @Override
                public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                    Global.hideKeyboard((Activity) mContext);
                    if (response.body() != null && !response.toString().trim().isEmpty()) {
                        if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                            // parseInt needs the like count to be a plain integer string.
                            int count = Integer.parseInt(video.getLikes());
                            count = count + 1;
                            video.setLikes(count + "");
                            video.setLiked(true);
                            // Redraws every row, which rebinds this video's heart and count from
                            // the updated item.
                            notifyDataSetChanged();
                        } else {
                            // A body with a status other than "1" shows a toast and leaves the
                            // count unchanged.
                            Global.showToast(mContext, "Something went wrong!");
                        }
                    }
                }

                @Override
                public void onFailure(Call<RestResponse> call, Throwable t) {
                    // A failed like is only logged; the count and heart stay as they were.
                    call.cancel();
                    t.printStackTrace();
                }
            });

        }

        @Override
        public int getItemCount() {
            // Follows the shared activity list, so it is 0 until the first page arrives.
            return videosList.size();
        }
    }

    /**
     * Adapter for the horizontal popular strip; its rows offer the same actions as the new list,
     * with no "new" label and with the watch-later control shown.
     */
    public class PopularVideoListAdapter extends RecyclerView.Adapter<PopularVideoListAdapter.MyViewHolder> {

        private ArrayList<MyVideos> videosList ;
        private Context mContext;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            RoundedImageView iv_image;
            private TextView tv_name,tv_like,tv_views,tv_downloads;
            LinearLayout lnr_like,lnr_watchLater;
            ImageView iv_like,iv_watchLater;
            GeometricProgressView progressView;

            public MyViewHolder(View view) {
                super(view);
                iv_image = view.findViewById(R.id.iv_image);
                iv_like = view.findViewById(R.id.iv_like);
                iv_watchLater = view.findViewById(R.id.iv_watchLater);
                tv_name = view.findViewById(R.id.tv_name);
                tv_like = view.findViewById(R.id.tv_like);
                tv_views = view.findViewById(R.id.tv_views);
                tv_downloads = view.findViewById(R.id.tv_downloads);
                lnr_like = view.findViewById(R.id.lnr_like);
                lnr_watchLater = view.findViewById(R.id.lnr_watchLater);
                progressView = view.findViewById(R.id.progressView);
            }
        }


        public PopularVideoListAdapter(Context context, ArrayList<MyVideos> videosList) {
            this.mContext = context;
            this.videosList  = videosList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_video_popular, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            try {
                final MyVideos item = videosList.get(position);
                holder.tv_name.setText(item.getName());
                holder.progressView.setNumberOfAngles(40);
                // Same progress styling as the vertical list but in a semi-transparent white.
                holder.progressView.setColor(Color.parseColor("#CCffffff"));
                holder.progressView.setDuration(1000);
                Glide.with(mContext).load(item.getThumbnail()).apply(simpleOptions).into(holder.iv_image);
                holder.tv_like.setText(item.getLikes());
                holder.tv_views.setText(item.getView());
                holder.tv_downloads.setText(item.getDownload());

                if (item.isLiked()) {
                    holder.iv_like.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_filled_red));
                } else {
                    holder.iv_like.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite));
                }
                // A recycled row takes its watch-later state from this item, not from the last one.
                holder.iv_watchLater.setImageDrawable(mContext.getResources().getDrawable(item.isBookmarked()
                        ? R.drawable.ic_playlist_added : R.drawable.ic_playlist_add));
                // An already bookmarked video keeps its control disabled when the row is rebound.
                holder.lnr_watchLater.setEnabled(!item.isBookmarked());

                holder.lnr_watchLater.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Watch later only sets the flag on this in-memory item and sends no
                        // request, so it lasts as long as the item object. Disabling the control
                        // stops a second tap.
                        item.setBookmarked(true);
                        holder.lnr_watchLater.setEnabled(false);
                        holder.lnr_watchLater.setClickable(false);
                        holder.iv_watchLater.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_playlist_added));
                    }
                });

                holder.lnr_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Liking needs a connection; otherwise the no-connection alert is shown.
                        if (Global.isNetworkConnectionAvailable(mContext)) {
                            likeThisVideo(item, holder.tv_like);
                        } else {
                            DialogUtils.displayAlertWithTitle((Activity) mContext);
                        }
                    }
                });

                holder.iv_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the detail screen with the thumbnail as the shared element.
                        startNewActivity(item,holder.iv_image);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Same hand-off as the vertical list: the video goes in the "mVideo" extra, and from API
         * 21 the thumbnail is shared under "transit".
         */
        private void startNewActivity(MyVideos video,View sharedView) {
            Intent intent = new Intent(mContext, VideoDetailActivity.class);
            intent.putExtra("mVideo", video);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String transitionName = "transit";
                ActivityOptions options =
                        ActivityOptions.makeSceneTransitionAnimation((Activity) mContext, sharedView, transitionName);
                Bundle bundle = options.toBundle();
                ((Activity) mContext).startActivity(intent, bundle);
            } else {
                ((Activity) mContext).startActivity(intent);
            }
        }

        /**
         * Sends the same like request as the vertical list and raises this item's count by one on
         * status "1". Example: likes "4" becomes "5".
         */
        private void likeThisVideo(MyVideos video, TextView tv_like) {
            APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
            Call<RestResponse> call = apiInterface.likeCount(RequestBody.create(MediaType.parse("text/plain"), String.valueOf(video.getId())), RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_VIDEO));
            call.enqueue(new Callback<RestResponse>() {
                @Override
                public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                    Global.hideKeyboard((Activity) mContext);
                    if (response.body() != null && !response.toString().trim().isEmpty()) {
                        if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                            int count = Integer.parseInt(video.getLikes());
                            count = count + 1;
                            video.setLikes(count + "");
                            video.setLiked(true);
                            // Only this strip is redrawn; the vertical list is not notified.
                            notifyDataSetChanged();
                        } else {
                            Global.showToast(mContext, "Something went wrong!");
                        }
                    }
                }

                @Override
                public void onFailure(Call<RestResponse> call, Throwable t) {
                    // A failed like is only logged and the strip is not redrawn.
                    call.cancel();
                    t.printStackTrace();
                }
            });

        }

        @Override
        public int getItemCount() {
            // Follows the shared popular list, which stays empty until the first popular response
            // arrives.
            return videosList.size();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes the screen; the item is still passed on to super.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Refresh reruns the chain of popular list then new-video list, which also resets paging to
     * page 0. Search opens FixSearchActivity with the video media type as "isFor".
     */
    @OnClick({R.id.ivRefresh, R.id.ivSearch, R.id.tv_lblAll, R.id.tv_lblPopular})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivRefresh:
                // Refresh needs a connection; without one the tap does nothing.
                if(Global.isNetworkConnectionAvailable(this))
                getPopularVideoList();
                break;
            case R.id.ivSearch:
                startActivity(new Intent(this, FixSearchActivity.class).putExtra("isFor",Global.MEDIA_VIDEO));
                break;
        }
    }

    // Loads the next page once the last item of the list becomes visible
    private void implementScrollListener() {
        recyclerCategory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // AbsListView's touch-scroll constant has the value 1, the same as
                // RecyclerView.SCROLL_STATE_DRAGGING, so this fires when a finger drag begins;
                // flings and programmatic scrolls do not rearm it.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    userScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = gridLayoutManager.getChildCount();
                totalItemCount = gridLayoutManager.getItemCount();
                pastVisiblesItems = gridLayoutManager.findFirstVisibleItemPosition();
                // The end is reached when the first visible position plus the visible child count
                // equals the total. Example: 20 items, first visible 16 and 4 children give 20, so
                // a page is requested; first visible 15 gives 19 and nothing happens.
                if (needToCallAPI && userScrolled && (visibleItemCount + pastVisiblesItems == totalItemCount)) {
                    // Clearing userScrolled before the request means later scroll events from the
                    // same drag cannot request again.
                    userScrolled = false;
                    if (needToCallAPI) {
                        getMoreVideos();
                    }
                }
            }
        });
    }

    /**
     * Fetches the page at index page with "desc" and status, and appends it below the rows already
     * shown.
     */
    private void getMoreVideos() {
        ivRefresh.startAnimation(rotation);
        // No further page is asked for until this one has answered with items.
        needToCallAPI = false;
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ListResponse<MyVideos>> call = apiInterface.getVideoList(RequestBody.create(MediaType.parse("text/plain"), "" + page), RequestBody.create(MediaType.parse("text/plain"), "desc"), RequestBody.create(MediaType.parse("text/plain"), ""), RequestBody.create(MediaType.parse("text/plain"), status));
        call.enqueue(new Callback<ListResponse<MyVideos>>() {
            @Override
            public void onResponse(Call<ListResponse<MyVideos>> call, Response<ListResponse<MyVideos>> response) {
                Global.hideKeyboard(VideoListActivity.this);
                if (response != null && !response.toString().trim().isEmpty()) {
                    if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                        // Only the new rows are announced. Example: 10 rows shown and 10 arrive,
                        // so 10 insertions are reported starting at position 10, and rows 0 to 9
                        // are not rebound.
                        int insertStart = videosArrayList.size();
                        videosArrayList.addAll(response.body().getData());
                        adapter.notifyItemRangeInserted(insertStart, videosArrayList.size() - insertStart);
                        recyclerCategory.setLayoutAnimation(animation);
                        // page advances on every status "1" answer; an empty one also turns paging
                        // off, so the list ends there until a reload.
                        page++;
                        needToCallAPI = true;
                        if (response.body().getData().isEmpty())
                            needToCallAPI = false;
                    } else {
                        needToCallAPI = false;
                    }
                } else {
                    needToCallAPI = false;
                }
                // Stops the spin started at the top of this method.
                ivRefresh.clearAnimation();
            }

            @Override
            public void onFailure(Call<ListResponse<MyVideos>> call, Throwable t) {
                call.cancel();
                // A failed page leaves paging off until the refresh button reloads from page 0.
                needToCallAPI = false;
                t.printStackTrace();
                ivRefresh.clearAnimation();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a screen view, named by the simple class name, each time the screen resumes.
        SatnamApplication.getInstance().trackScreenView(getClass().getSimpleName());
    }
}
