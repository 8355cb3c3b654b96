/*
 * Shows a single-column, paged list of videos fetched from a remote list endpoint with fixed
 * filter arguments, and lets each row be played, liked or marked for later. inItViews hands the
 * shared videosArrayList to SatsangListAdpapter and, when online, calls getVideoSatsangList for
 * the first page. A successful non-empty answer fills the list and attaches the scroll listener,
 * which calls getMoreVideos when the last row comes on screen to append the next page. page,
 * needToCallAPI and userScrolled are shared by these methods to keep one page request in flight
 * and to stop at the end. Row taps open VideoDetailActivity, and the like control posts to a count
 * endpoint.
 */
package com.pelvitix.satnam;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.pelvitix.base.BaseWithStatusActivity;
import com.pelvitix.model.MyVideos;
import com.pelvitix.retroutil.APIClient;
import com.pelvitix.retroutil.APIInterface;
import com.pelvitix.retroutil.ListResponse;
import com.pelvitix.retroutil.RestResponse;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.DialogUtils;
import com.pelvitix.utils.Global;
import com.pelvitix.utils.PreferenceManager;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KathaListActivity extends BaseWithStatusActivity {

    @BindView(R.id.recycler)
    RecyclerView recyclerCategory;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_noData)
    TextView tvNoData;
    @BindView(R.id.progressBar1)
    ProgressBar progressBar1;
    GridLayoutManager gridLayoutManager;
    SatsangListAdpapter satsangListAdpapter;
    /**
     * Scroll metrics are recomputed on every onScrolled call and are only read there.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    @BindView(R.id.ivSearch)
    ImageView ivSearch;
    @BindView(R.id.ivRefresh)
    ImageView ivRefresh;

    private PreferenceManager preferenceManager;
    /**
     * Index of the next page to request; 0 is the first page, and it is advanced after each
     * successful page response.
     */
    private int page = 0;
    /**
     * needToCallAPI is false while a page loads and stops all further page loads once an empty
     * page has arrived. userScrolled lets a touch-scroll gesture trigger at most one load.
     */
    private boolean needToCallAPI = true, userScrolled = true;
    private ArrayList<MyVideos> videosArrayList = new ArrayList<>();
    /**
     * Holds the previously stored last-seen time, not the time of this visit.
     */
    private long lastSeenTime = 0;

    @OnClick({R.id.ivSearch, R.id.ivRefresh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivRefresh:
                break;
            case R.id.ivSearch:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void inItViews() {
        setToolbar(toolbar, toolbarTitle, getResources().getString(R.string.video_satsang).trim());
        preferenceManager = new PreferenceManager(KathaListActivity.this);
        // The stored value is read before the next line overwrites it with the current time, so
        // swapping the two lines would make lastSeenTime equal to now.
        lastSeenTime = preferenceManager.getLastSeen(PreferenceManager.MY_EXP_TIME_SEEN);
        preferenceManager.setLastSeen(PreferenceManager.MY_EXP_TIME_SEEN, System.currentTimeMillis());

        // The adapter keeps this same list object, so the clear and addAll calls in the response
        // callbacks change what it shows; each change is followed by a notify call.
        satsangListAdpapter = new SatsangListAdpapter(KathaListActivity.this, videosArrayList);
        recyclerCategory.setPadding(0, 10, 0, 10);
        // A span count of 1 in vertical orientation lays rows out as a plain vertical list, and
        // the scroll listener relies on this manager's findFirstVisibleItemPosition.
        gridLayoutManager = new GridLayoutManager(KathaListActivity.this, 1, LinearLayoutManager.VERTICAL, false);
        recyclerCategory.setLayoutManager(gridLayoutManager);
        recyclerCategory.setItemAnimator(new DefaultItemAnimator());
        recyclerCategory.setAdapter(satsangListAdpapter);
        recyclerCategory.setNestedScrollingEnabled(false);

        // When offline no request is made, the list stays empty and no scroll listener is
        // attached.
        if (Global.isNetworkConnectionAvailable(KathaListActivity.this)) {
            getVideoSatsangList();
        }
    }

    /**
     * Resets page to 0 and loads the first page behind a blocking progress dialog, replacing the
     * list contents rather than appending to them.
     */
    private void getVideoSatsangList() {
        page = 0;
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        DialogUtils.displayProgressDialog(KathaListActivity.this);
        // The four plain-text parts are the page number followed by fixed values; getMoreVideos
        // sends the same fixed values, so both walk the same sequence of pages.
        Call<ListResponse<MyVideos>> call = apiInterface.getConfirmedVideoList(
                RequestBody.create(MediaType.parse("text/plain"), page + ""),
                RequestBody.create(MediaType.parse("text/plain"), "1"),
                RequestBody.create(MediaType.parse("text/plain"), "desc"),
                RequestBody.create(MediaType.parse("text/plain"), "કથા")
        );
        call.enqueue(new Callback<ListResponse<MyVideos>>() {
            @Override
            public void onResponse(Call<ListResponse<MyVideos>> call, Response<ListResponse<MyVideos>> response) {
                // The dialog is closed first so it also goes away when the response is then
                // ignored.
                DialogUtils.dismissDialog();
                Global.hideKeyboard(KathaListActivity.this);
                if (response != null && !response.toString().trim().isEmpty()) {
                    // Only a body with status "1" is used; any other answer leaves the list and
                    // the paging flags unchanged.
                    if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                        videosArrayList.clear();
                        videosArrayList.addAll(response.body().getData());
                        if (videosArrayList.isEmpty()) {
                            needToCallAPI = false;
                        } else {
                            page++;
                        }
                        // Example: with totalPage 3 a non-empty first page moves page to 1, which
                        // differs from 3, so scrolling may load more; with totalPage 1, page 1
                        // equals it and needToCallAPI turns false, so no further page is ever
                        // fetched.
                        if (response.body().getTotalPage() == page)
                            needToCallAPI = false;
                        // The scroll listener is attached only after a non-empty first page, so an
                        // empty first page leaves the list without paging.
                        if (videosArrayList == null || videosArrayList.isEmpty()) {
                        } else {
                            Global.printLog("storyBoardArrayList", "==size====" + videosArrayList.size());
                            satsangListAdpapter.notifyDataSetChanged();
                            implementScrollListener();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ListResponse<MyVideos>> call, Throwable t) {
                // On failure the dialog is closed and the list stays as it was; no retry is made.
                call.cancel();
                DialogUtils.dismissDialog();
                t.printStackTrace();
            }
        });
    }

    /**
     * Adds the listener that turns reaching the bottom of the list into a getMoreVideos call.
     */
    private void implementScrollListener() {
        recyclerCategory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // SCROLL_STATE_TOUCH_SCROLL has the same value, 1, as RecyclerView's dragging
                // state, so a finger drag re-arms loading.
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
                // Example: with 20 items, the first visible at position 16 and 4 rows on screen, 4
                // + 16 equals 20, so the last row is showing and the next page is requested.
                if (needToCallAPI && userScrolled && ((visibleItemCount + pastVisiblesItems) == totalItemCount)) {
                    // Clearing userScrolled stops further onScrolled calls from the same gesture
                    // or fling from loading again until a new drag begins.
                    userScrolled = false;
                    if (needToCallAPI) {
                        getMoreVideos();
                    }
                }
            }
        });
    }

    /**
     * Requests the page whose index is in page and appends its items to the list, showing the
     * small progress bar instead of a dialog.
     */
    private void getMoreVideos() {
        progressBar1.setVisibility(View.VISIBLE);
        // No further page is asked for until this one has answered.
        needToCallAPI = false;
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ListResponse<MyVideos>> call = apiInterface.getConfirmedVideoList(
                RequestBody.create(MediaType.parse("text/plain"), page + ""),
                RequestBody.create(MediaType.parse("text/plain"), "1"),
                RequestBody.create(MediaType.parse("text/plain"), "desc"),
                RequestBody.create(MediaType.parse("text/plain"), "કથા")
        );
        call.enqueue(new Callback<ListResponse<MyVideos>>() {
            @Override
            public void onResponse(Call<ListResponse<MyVideos>> call, Response<ListResponse<MyVideos>> response) {
                progressBar1.setVisibility(View.GONE);
                Global.hideKeyboard(KathaListActivity.this);
                // Re-armed on any response, before the status check, so a rejected answer lets the
                // next scroll to the bottom request the same page again.
                needToCallAPI = true;
                if (response != null && !response.toString().trim().isEmpty()) {
                    if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                        // Example: 10 items are shown and 10 arrive, so insertStart is 10 and the
                        // adapter is told of 10 new rows starting at position 10.
                        int insertStart = videosArrayList.size();
                        videosArrayList.addAll(response.body().getData());
                        satsangListAdpapter.notifyItemRangeInserted(insertStart, videosArrayList.size() - insertStart);
                        // page advances even when the page came back empty; the check below then
                        // ends paging.
                        page++;
                        // In this method paging ends only when a page with no items arrives.
                        if (response.body().getData().isEmpty()) {
                            needToCallAPI = false;
                            progressBar1.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ListResponse<MyVideos>> call, Throwable t) {
                // page was not advanced, so re-arming makes the next scroll to the bottom retry
                // the same page.
                needToCallAPI = true;
                call.cancel();
                t.printStackTrace();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            finish(); // close this activity and return to previous activity (if there is any)
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int setLayout() {
        // Layout handed to the base class; it must contain every id looked up in
        // KathaListActivity_ViewBinding.
        return R.layout.activity_cat_item_detail;
    }

    /**
     * Binds MyVideos entries to item_video rows; mContext is cast to Activity for dialogs and
     * navigation, so it must be an Activity.
     */
    public class SatsangListAdpapter extends RecyclerView.Adapter<SatsangListAdpapter.MyViewHolder> {

        private Context mContext;
        private ArrayList<MyVideos> videosList;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            RoundedImageView iv_image;

            TextView tv_name, tv_like, tv_downloads, tv_views;
            ImageView iv_like, iv_watchLater, img_play;
            LinearLayout lnr_like, lnr_watchLater;

            /**
             * Each child view is looked up once per inflated row, so binding a recycled row does
             * not search the hierarchy again.
             */
            public MyViewHolder(View view) {
                super(view);
                iv_image = view.findViewById(R.id.iv_image);
                tv_name = view.findViewById(R.id.tv_name);
                tv_like = view.findViewById(R.id.tv_like);
                tv_downloads = view.findViewById(R.id.tv_downloads);
                tv_views = view.findViewById(R.id.tv_views);
                iv_like = view.findViewById(R.id.iv_like);
                iv_watchLater = view.findViewById(R.id.iv_watchLater);
                img_play = view.findViewById(R.id.img_play);
                lnr_like = view.findViewById(R.id.lnr_like);
                lnr_watchLater = view.findViewById(R.id.lnr_watchLater);
                itemView.setTag(view);
            }
        }

        public SatsangListAdpapter(Context mContext, ArrayList<MyVideos> videosList) {
            this.mContext = mContext;
            this.videosList = videosList;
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
                // The whole binding is wrapped so an exception in one row is printed and that row
                // is left partly bound instead of crashing the list.
                MyVideos myVideos = videosList.get(position);
                if (myVideos.getThumbnail() != null && !myVideos.getThumbnail().isEmpty()) {
                    Glide.with(mContext).load(myVideos.getThumbnail()).into(holder.iv_image);
                }
                // Name and place are shown on two lines of the same TextView.
                holder.tv_name.setText(myVideos.getName() + "\n" + myVideos.getPlace());
                holder.tv_like.setText(myVideos.getLikes());
                holder.tv_downloads.setText(myVideos.getDownload());
                holder.tv_views.setText(myVideos.getView());

                // Both branches set an icon, and the controls are enabled from the item, so a
                // recycled row never keeps another item's like or bookmark state.
                if (myVideos.isLiked()) {
                    holder.iv_like.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_filled_red));
                } else {
                    holder.iv_like.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite));
                }
                // The control is enabled only while the item is not liked, so a row whose like is
                // already set cannot send it again.
                holder.lnr_like.setEnabled(!myVideos.isLiked());

                if (myVideos.isBookmarked()) {
                    holder.iv_watchLater.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_playlist_added));
                } else {
                    holder.iv_watchLater.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_playlist_add));
                }
                holder.lnr_watchLater.setEnabled(!myVideos.isBookmarked());

                // Click listeners are replaced on every bind and capture this bind's item and
                // holder, so a recycled row acts on the item it currently shows.
                holder.img_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startNewActivity(myVideos, holder.iv_image);
                    }
                });

                holder.iv_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startNewActivity(myVideos, holder.iv_image);
                    }
                });

                holder.lnr_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Global.isNetworkConnectionAvailable(mContext)) {
                            // The control is disabled and the liked flag and icon are set before
                            // the request, so repeated taps send no more likes and the row updates
                            // without waiting.
                            holder.lnr_like.setEnabled(false);
                            holder.lnr_like.setClickable(false);
                            myVideos.setLiked(true);
                            holder.iv_like.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_filled_red));
                            // The position captured at bind time is passed along so the callback
                            // can update that list entry.
                            likeThisVideo(myVideos, position, holder.tv_like);
                        } else {
                            DialogUtils.displayAlertWithTitle((Activity) mContext);
                        }
                    }
                });
                holder.lnr_watchLater.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Marking for later changes only the item's flag and the row's icon; no
                        // request is sent here.
                        myVideos.setBookmarked(true);
                        holder.lnr_watchLater.setEnabled(false);
                        holder.lnr_watchLater.setClickable(false);
                        holder.iv_watchLater.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_playlist_added));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Opens VideoDetailActivity with the item under the extra key "mVideo", so MyVideos must
         * be Parcelable or Serializable; the shared element transition animates only if the
         * receiving view uses the same "transit" name.
         */
        private void startNewActivity(MyVideos myVideos, View iv_image) {
            Intent intent = new Intent(mContext, VideoDetailActivity.class);
            intent.putExtra("mVideo", myVideos);
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation((Activity) mContext, iv_image, "transit");
            ((Activity) mContext).startActivity(intent, options.toBundle());
        }

        /**
         * Posts the item's id with a fixed source value to the like-count endpoint and, on
         * success, raises the shown count by one.
         */
        private void likeThisVideo(MyVideos myVideos, int position, TextView tv_like) {
            APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
            Call<RestResponse> call = apiInterface.likeCount(
                    RequestBody.create(MediaType.parse("text/plain"), myVideos.getId()),
                    RequestBody.create(MediaType.parse("text/plain"), "satsangDetail")
            );
            call.enqueue(new Callback<RestResponse>() {
                @Override
                public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                    Global.hideKeyboard((Activity) mContext);
                    if (response != null && !response.toString().trim().isEmpty()) {
                        if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                            // Example: a stored count of "12" parses to 12 and becomes 13, which
                            // is written back as "13" to the list entry and the TextView.
                            int mCount = Integer.parseInt(myVideos.getLikes()) + 1;
                            Global.printLog("mCount====","====="+mCount);
                            videosList.get(position).setLikes(""+mCount);
                            tv_like.setText(""+mCount);
                        } else if (response.body() != null) {
                            Global.showToast(mContext, response.body().getResponseMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<RestResponse> call, Throwable t) {
                    // On failure the liked flag and filled icon stay set and the count is not
                    // changed.
                    call.cancel();
                    t.printStackTrace();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the shared list, so it follows every change the activity makes to it.
            return videosList.size();
        }
    }
}
