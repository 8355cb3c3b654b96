/*
 * Shows a paged, single-column list of satsang items of type Global.TYPE_ANUBHAV from the server.
 * A "new" label marks items updated since this screen was last opened, and the user can like an
 * item, open its detail screen or go to search. inItViews reads the stored last-seen time, stores
 * the current time, gives the adapter the shared videosArrayList and loads page 0.
 * getVideoSatsangList replaces the list, and a scroll listener calls getMoreVideos to append
 * further pages while needToCallAPI stays true. page, needToCallAPI and userScrolled are shared by
 * the first load, the scroll listener and the paging calls.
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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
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
import com.pelvitix.utils.AdmobUtils;
import com.pelvitix.utils.DialogUtils;
import com.pelvitix.utils.Global;
import com.pelvitix.utils.Method;
import com.pelvitix.utils.PreferenceManager;
import com.flyco.labelview.LabelView;
import com.google.android.gms.ads.AdView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Date;

import net.bohush.geometricprogressview.GeometricProgressView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyExpListActivity extends BaseWithStatusActivity {

    /**
     * These three are filled on each onScrolled call and compared there to tell when the last row
     * is in view.
     */
    int pastVisiblesItems;
    int visibleItemCount;
    int totalItemCount;
    @BindView(R.id.tv_noData)
    TextView tvNoData;
    @BindView(R.id.progressBar1)
    ProgressBar progressBar1;
    @BindView(R.id.recycler)
    RecyclerView recyclerCategory;
    @BindView(R.id.nestedScroll)
    NestedScrollView nestedScroll;
    @BindView(R.id.ivRefresh)
    ImageView ivRefresh;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    SatsangListAdpapter satsangListAdpapter;
    private PreferenceManager preferenceManager;
    private LayoutAnimationController animation;
    GridLayoutManager gridLayoutManager;
    private Animation rotation;
    /**
     * Index of the next page to request. A refresh resets it to 0 and a first page with data
     * raises it. getMoreVideos raises it after every status "1" reply, even an empty one.
     */
    private int page = 0;
    /**
     * Gates further paging. It is cleared on an empty page, after the last page, on a non-"1"
     * status, or on any failure, and set again by a refresh.
     */
    private boolean needToCallAPI = true;
    /**
     * Starts true, so scroll events before any drag can already start paging. It is cleared when a
     * page load starts and set again only by a drag.
     */
    private boolean userScrolled = true;
    /**
     * The adapter holds this same list object. It is only cleared and refilled in place, never
     * replaced, so the adapter keeps seeing the data.
     */
    private ArrayList<MySatsang> videosArrayList = new ArrayList<>();
    /**
     * Previous last-seen time in milliseconds. An item updated at or after it shows the "new"
     * label; one updated strictly before it does not.
     */
    private long lastSeenTime = 0;
    @BindView(R.id.ivSearch)
    ImageView ivSearch;
    String catID;
    DatabaseHelper databaseHelper;

    @Override
    protected int setLayout() {
        return R.layout.activity_cat_item_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void inItViews() {
        setToolbar(toolbar, toolbarTitle, getResources().getString(R.string.my_experience).trim());
        databaseHelper = new DatabaseHelper(MyExpListActivity.this);
        rotation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        rotation.setFillAfter(true);
        databaseHelper.deleteSatNotifications(Global.MEDIA_SATSANG, Global.TYPE_ANUBHAV);

        animation = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);
        preferenceManager = new PreferenceManager(this);
        // The old value must be read before the current time is stored. Reversed, lastSeenTime
        // would equal now and nearly every item would show as old.
        lastSeenTime = preferenceManager.getLastSeen(PreferenceManager.MY_EXP_TIME_SEEN);
        preferenceManager.setLastSeen(PreferenceManager.MY_EXP_TIME_SEEN, System.currentTimeMillis());
        satsangListAdpapter = new SatsangListAdpapter(this, videosArrayList);
        recyclerCategory.setPadding(0, 10, 0, 10);
        // A span count of 1 makes the grid a single vertical column. Its child count and first
        // visible position drive paging in onScrolled.
        gridLayoutManager = new GridLayoutManager(MyExpListActivity.this, 1, GridLayoutManager.VERTICAL, false);

        recyclerCategory.setLayoutManager(gridLayoutManager);
        recyclerCategory.setItemAnimator(new DefaultItemAnimator());
        recyclerCategory.setAdapter(satsangListAdpapter);
        recyclerCategory.setNestedScrollingEnabled(false);
        // With no network nothing is requested, and the list stays empty until the refresh icon is
        // tapped while online.
        if (Global.isNetworkConnectionAvailable(this)) {
            getVideoSatsangList();
        }

    }


    /**
     * Restarts paging from page 0 and replaces the whole list with the first page. It sends page,
     * "1", "desc" and Global.TYPE_ANUBHAV as plain-text parts; getMoreVideos sends the same fields
     * with the current page.
     */
    private void getVideoSatsangList() {
        // Resetting both lets a refresh start paging again after an earlier load had stopped it.
        page = 0;
        needToCallAPI = true;
        // The spinning refresh icon marks a load in progress. The response path clears it at its
        // end, and the failure path clears it too.
        ivRefresh.startAnimation(rotation);
        APIClient.getClient().create(APIInterface.class).getSatsangList(
                RequestBody.create(MediaType.parse("text/plain"), page + ""),
                RequestBody.create(MediaType.parse("text/plain"), "1"),
                RequestBody.create(MediaType.parse("text/plain"), "desc"),
                RequestBody.create(MediaType.parse("text/plain"), Global.TYPE_ANUBHAV))
                .enqueue(new Callback<ListResponse<MySatsang>>() {
                    @Override
                    public void onResponse(Call<ListResponse<MySatsang>> call, Response<ListResponse<MySatsang>> response) {
                        DialogUtils.dismissDialog();
                        Global.hideKeyboard(MyExpListActivity.this);
                        if (response != null && !response.toString().trim().isEmpty()) {
                            // Only a body with status "1" counts as success. A null body or any
                            // other status stops paging and shows the no-data text in place of the
                            // list.
                            if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {

                                // Clear followed by addAll keeps the adapter's list object, so a
                                // refresh replaces the old rows rather than adding to them.
                                videosArrayList.clear();
                                videosArrayList.addAll(response.body().getData());

                                // An empty page leaves page at 0 and stops paging; a page with
                                // data moves page to 1.
                                if (videosArrayList.isEmpty()) {
                                    needToCallAPI = false;
                                } else {
                                    page++;
                                }
                                // The server's total page count is checked only here. Example: a
                                // 10-item first page with getTotalPage() 1 leaves page at 1, equal
                                // to the total, so no scroll paging follows. getMoreVideos itself
                                // stops only on an empty page, a non-"1" status or a failure.
                                if (response.body().getTotalPage() == page) {
                                    needToCallAPI = false;
                                }


                                if (videosArrayList != null && !videosArrayList.isEmpty()) {
                                    Global.printLog("storyBoardArrayList", "==size====" + videosArrayList.size());

                                    satsangListAdpapter.notifyDataSetChanged();
                                    // The scroll listener is attached only after a first page with
                                    // data, so an empty result never arms paging.
                                    implementScrollListener();
                                    tvNoData.setVisibility(View.GONE);
                                    recyclerCategory.setVisibility(View.VISIBLE);


                                } else {
                                    needToCallAPI = false;
                                    recyclerCategory.setVisibility(View.GONE);
                                    tvNoData.setVisibility(View.VISIBLE);
                                    tvNoData.setText(getString(R.string.no_data));
                                }

                            } else {
                                needToCallAPI = false;

                                recyclerCategory.setVisibility(View.GONE);
                                tvNoData.setVisibility(View.VISIBLE);
                                tvNoData.setText(getString(R.string.no_data));
                            }
                        } else {

                            // A blank response string also ends paging, and the list is left as it
                            // was.
                            needToCallAPI = false;

                        }

                        ivRefresh.clearAnimation();

                    }

                    @Override
                    public void onFailure(Call<ListResponse<MySatsang>> call, Throwable t) {
                        // A failed first load keeps whatever list was already shown and stops
                        // paging until the next refresh.
                        call.cancel();
                        needToCallAPI = false;
                        ivRefresh.clearAnimation();
                        DialogUtils.dismissDialog();

                        t.printStackTrace();

                    }
                });
    }

    /**
     * Attaches a listener that asks for the next page once the last item comes into view. It fires
     * at most once per drag and only while needToCallAPI is true.
     */
    private void implementScrollListener() {
        recyclerCategory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // A finger drag arms the next page load.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userScrolled = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: 5 rows on screen starting at position 15 of 20 items gives 5 + 15 ==
                // 20, so the bottom is reached and a load starts.
                visibleItemCount = gridLayoutManager.getChildCount();
                totalItemCount = gridLayoutManager.getItemCount();
                pastVisiblesItems = gridLayoutManager.findFirstVisibleItemPosition();

                // Load the next page once the user has scrolled to the last item
                if (needToCallAPI && userScrolled && (visibleItemCount + pastVisiblesItems == totalItemCount)) {
                    // Cleared before the request, so further scroll events in the same gesture
                    // cannot start a second load for the same page.
                    userScrolled = false;
                    if (needToCallAPI) {
                        getMoreVideos();
                    }

                }
            }
        });
    }

    /**
     * Requests the page at the current index and appends it to the shared list, showing
     * progressBar1 while the call runs.
     */
    private void getMoreVideos() {

        progressBar1.setVisibility(View.VISIBLE);
        ivRefresh.startAnimation(rotation);

        APIClient.getClient().create(APIInterface.class).getSatsangList(
                RequestBody.create(MediaType.parse("text/plain"), page + ""),
                RequestBody.create(MediaType.parse("text/plain"), "1"),
                RequestBody.create(MediaType.parse("text/plain"), "desc"),
                RequestBody.create(MediaType.parse("text/plain"), Global.TYPE_ANUBHAV))
                .enqueue(new Callback<ListResponse<MySatsang>>() {
                    @Override
                    public void onResponse(Call<ListResponse<MySatsang>> call, Response<ListResponse<MySatsang>> response) {
                        // The footer spinner is hidden on every reply, whatever its status.
                        progressBar1.setVisibility(View.GONE);
                        Global.hideKeyboard(MyExpListActivity.this);
                        if (response != null && !response.toString().trim().isEmpty()) {
                            if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {

                                // Only non-empty data is appended, so the adapter is notified only
                                // when rows were actually added.
                                if (response.body().getData().size() > 0) {
                                    videosArrayList.addAll(response.body().getData());
                                    satsangListAdpapter.notifyDataSetChanged();

                                }

                                // page still advances on an empty page. Paging then stops just
                                // below, so that index is not sent again until a refresh resets
                                // page to 0.
                                page++;

                                if (response.body().getData().isEmpty()) {
                                    needToCallAPI = false;
                                    progressBar1.setVisibility(View.GONE);

                                }

                            } else {
                                // A null body or a status other than "1" stops paging. Rows loaded
                                // so far stay on screen.
                                needToCallAPI = false;
                            }
                        } else {

                            needToCallAPI = false;
                        }


                    }

                    @Override
                    public void onFailure(Call<ListResponse<MySatsang>> call, Throwable t) {
                        // After a failure no further page is requested until a refresh sets
                        // needToCallAPI again. progressBar1 stays as it was.
                        call.cancel();
                        needToCallAPI = false;
                        ivRefresh.clearAnimation();

                        t.printStackTrace();

                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button closes this screen; the item is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.ivRefresh, R.id.ivSearch})
    public void onViewClicked(View view) {
        // Refresh reloads from page 0 only when a network is available. Search opens
        // FixSearchActivity with isFor set to Global.MEDIA_SATSANG and type set to
        // Global.TYPE_ANUBHAV, the type this list requests.
        switch (view.getId()) {
            case R.id.ivRefresh:
                if (Global.isNetworkConnectionAvailable(this)) {
                    getVideoSatsangList();
                }
                break;
            case R.id.ivSearch:
                Intent intent = new Intent(MyExpListActivity.this, FixSearchActivity.class);
                intent.putExtra("isFor", Global.MEDIA_SATSANG);
                intent.putExtra("type", Global.TYPE_ANUBHAV);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen by its simple class name each time it comes to the front.
        SatnamApplication.getInstance().trackScreenView(MyExpListActivity.this.getClass().getSimpleName());
    }

    /**
     * Adapter over the activity's shared list. An item's isAdsType flag picks its view type, and
     * its holder shows either a banner or a video row with like, play and watch-later controls.
     */
    public class SatsangListAdpapter extends RecyclerView.Adapter {

        private Context mContext;
        private ArrayList<MySatsang> satsangList;
        private Method method;

        /**
         * These are the two values getItemViewType returns and onBindViewHolder switches on.
         */
        private static final int VIEW_TYPE_DATA = 1;
        private static final int VIEW_TYPE_ADS = 2;

        public SatsangListAdpapter(Context mContext, ArrayList<MySatsang> satsangList) {
            this.mContext = mContext;
            this.satsangList = satsangList;
            // The constructor casts the context to Activity, and so do the like and start-activity
            // paths. It must therefore be given an Activity.
            method = new Method((Activity) mContext);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The viewType argument is not used here: each holder is a MyViewHolder over
            // item_video.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
            return new MyViewHolder(view);
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            // The item is read before the switch, and the holder's view type decides which bind
            // receives it.
            final MySatsang satsang = satsangList.get(position);
            switch (holder.getItemViewType()) {
                case VIEW_TYPE_DATA:
                    MyViewHolder dataViewHolder = (MyViewHolder) holder;
                    dataViewHolder.bind(satsang, position);
                    break;
                case VIEW_TYPE_ADS:
                    AdsViewHolder adsViewHolder = (AdsViewHolder) holder;
                    adsViewHolder.bind(satsang, position);
                    break;
            }
        }

        /**
         * Holds one banner ad view. bind ignores the item and position and asks AdmobUtils to show
         * a banner in it.
         */
        public class AdsViewHolder extends RecyclerView.ViewHolder {


            @BindView(R.id.adView)
            AdView adView;

            public AdsViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);


            }

            public void bind(MySatsang ad, int position) {
                AdmobUtils.showBannerAds(adView);

            }
        }

        /**
         * Holds the views of one video row, looked up by id when the holder is built.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.progressView)
            GeometricProgressView progressView;
            @BindView(R.id.iv_image)
            RoundedImageView iv_image;
            @BindView(R.id.img_play)
            ImageView img_play;
            @BindView(R.id.tv_new_right)
            LabelView tv_new_right;
            @BindView(R.id.rl_video)
            RelativeLayout rlVideo;
            @BindView(R.id.iv_like)
            ImageView iv_like;
            @BindView(R.id.tv_like)
            TextView tv_like;
            @BindView(R.id.lnr_like)
            LinearLayout lnr_like;
            @BindView(R.id.tv_views)
            TextView tv_views;
            @BindView(R.id.tv_downloads)
            TextView tv_downloads;
            @BindView(R.id.lnr_download)
            LinearLayout lnr_download;
            @BindView(R.id.iv_watchLater)
            ImageView iv_watchLater;
            @BindView(R.id.lnr_watchLater)
            LinearLayout lnr_watchLater;
            @BindView(R.id.tv_name)
            TextView tv_name;

            public MyViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

            }

            /**
             * Fills the row from satsang and attaches click handlers that capture this item and
             * position. Any exception during binding is printed and leaves the row partly filled.
             */
            public void bind(MySatsang satsang, final int position) {
                try {
                    // With no thumbnail the image view is not loaded, so a reused row keeps the
                    // image it showed before.
                    if (satsang.getThumbnail() != null && !satsang.getThumbnail().isEmpty()) {
                        Glide.with(mContext)
                                .load(satsang.getThumbnail())
                                .into(iv_image);
                    }

                    progressView.setNumberOfAngles(40);
                    progressView.setColor(Color.parseColor("#CC038dfc"));
                    progressView.setDuration(1000);
                    // getUpdatedon is read as epoch milliseconds, the unit of lastSeenTime.
                    // Example: updatedon 1000 with lastSeen 2000 is before, so the label is
                    // hidden; equal times show it.
                    Date updatedOn = new Date(satsang.getUpdatedon());
                    Date lastSeen = new Date(lastSeenTime);
                    if (updatedOn.before(lastSeen)) {
                        tv_new_right.setVisibility(View.GONE);
                    } else {
                        tv_new_right.setVisibility(View.VISIBLE);
                    }
                    // Puts the item name and its getSatsang_by value on two lines.
                    tv_name.setText(satsang.getName() + "\n" + satsang.getSatsang_by());
                    // The like count arrives as text; likeThisVideo parses it as an integer when
                    // the count is raised.
                    tv_like.setText(satsang.getLikes());
                    tv_downloads.setText(satsang.getDownload());
                    tv_views.setText(satsang.getView());
                    lnr_watchLater.setVisibility(View.GONE);
                    // A recycled row is enabled again unless its own item was liked here.
                    lnr_like.setEnabled(!satsang.isLiked());
                    if (satsang.isLiked()) {
                        iv_like.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_filled_red));

                    } else {
                        iv_like.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite));
                    }
                    if (satsang.isBookmarked()) {
                        iv_watchLater.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_playlist_added));
                    } else {
                        iv_watchLater.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_playlist_add));
                    }

                    // Both the play icon and the thumbnail open the detail screen, each passing
                    // the thumbnail as the shared transition view.
                    img_play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startNewActivity(satsang, iv_image);
                        }
                    });
                    iv_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startNewActivity(satsang, iv_image);
                        }
                    });
                    iv_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startNewActivity(satsang, iv_image);
                        }
                    });
                    // The like shows at once: the row is disabled, the item is marked liked and
                    // the icon is filled before the server call. The count changes only on a
                    // status "1" reply. Without a network an alert is shown and nothing changes.
                    lnr_like.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Global.isNetworkConnectionAvailable(mContext)) {
                                lnr_like.setEnabled(false);
                                lnr_like.setClickable(false);
                                satsang.setLiked(true);
                                iv_like.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_filled_red));

                                likeThisVideo(satsang, position, tv_like);
                            } else {
                                DialogUtils.displayAlertWithTitle((Activity) mContext);
                            }
                        }
                    });
                    // Marks the item bookmarked and updates the icon locally; no request is sent.
                    lnr_watchLater.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            satsang.setBookmarked(true);
                            lnr_watchLater.setEnabled(false);
                            lnr_watchLater.setClickable(false);
                            iv_watchLater.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_playlist_added));

                        }
                    });

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }

        // method to call like video
        private void likeThisVideo(final MySatsang satsang, final int position, final TextView tv_like) {

            // Sends the item id and Global.MEDIA_SATSANG. On status "1" the count is raised locally
            // from getLikes; e.g. "12" becomes "13", stored back as a string.
            APIClient.getClient().create(APIInterface.class).likeCount(
                    RequestBody.create(MediaType.parse("text/plain"), satsang.getId()),
                    RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_SATSANG))
                    .enqueue(new Callback<RestResponse>() {
                        @Override
                        public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                            Global.hideKeyboard((Activity) mContext);
                            if (response != null && !response.toString().trim().isEmpty()) {
                                if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {

                                    int likes = Integer.parseInt(satsang.getLikes()) + 1;
                                    Global.printLog("mCount====", "=====" + likes);
                                    // The new count is written to the list entry at the captured
                                    // position and shown in the captured tv_like, so a later
                                    // rebind of that position shows it too.
                                    satsangList.get(position).setLikes(likes + "");
                                    tv_like.setText(likes + "");
                                } else if (response.body() != null) {
                                    Global.showToast(mContext, response.body().getResponseMessage());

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
         * Passes the item as the "mVideo" extra. On API 21 and up the clicked view is shared under
         * the name "transit" in a scene transition; older versions start with no transition.
         */
        private void startNewActivity(MySatsang satsang, View view) {

            Intent intent = new Intent(mContext, SatVideoDetailActivity.class);
            intent.putExtra("mVideo", satsang);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Bundle bundle = ActivityOptions
                        .makeSceneTransitionAnimation((Activity) mContext, view, "transit")
                        .toBundle();
                ((Activity) mContext).startActivity(intent, bundle);
            } else {
                ((Activity) mContext).startActivity(intent);
            }

        }

        /**
         * The view type is decided per item by isAdsType, so ad rows must be entries in the list
         * itself rather than inserted by the adapter.
         */
        @Override
        public int getItemViewType(int position) {
            MySatsang item = satsangList.get(position);
            if (item.isAdsType()) {
                return VIEW_TYPE_ADS;
            } else
                return VIEW_TYPE_DATA;

        }

        @Override
        public int getItemCount() {
            // The count covers every list entry, ad entries included, and equals the size of the
            // activity's shared list.
            return satsangList.size();
        }
    }


}
