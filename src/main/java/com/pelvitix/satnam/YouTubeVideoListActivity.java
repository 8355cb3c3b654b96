/*
 * Shows a paged, one-column list of video entries fetched from the server, each row with a video
 * thumbnail, counts and like, watch-later and share actions. Setup reads the stored last-seen time
 * and replaces it with the current time, so rows updated since the previous visit carry a "new"
 * label. getYouTubeLinkList then loads page 0 and replaces the list, after which
 * implementScrollListener asks getMoreVideos for the next page whenever the user drags to the last
 * row. The fields page and needToCallAPI carry the paging state between these calls and their
 * callbacks, and the inner adapter reads the same list the activity fills.
 */
package com.pelvitix.satnam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvitix.base.BaseWithStatusActivity;
import com.pelvitix.database.DatabaseHelper;
import com.pelvitix.model.MyUTube;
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
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;

import java.util.ArrayList;
import java.util.Date;

import net.bohush.geometricprogressview.GeometricProgressView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YouTubeVideoListActivity extends BaseWithStatusActivity {

    /**
     * Built with a span count of 1, so the grid behaves as a plain vertical list; onScrolled reads
     * its child, item and first-visible counts to spot the end of the list.
     */
    GridLayoutManager gridLayoutManager;
    /**
     * These three are refreshed on every scroll event and compared in onScrolled: with 10 items, 3
     * visible and the first visible at position 7, 3 + 7 equals 10 and the next page is requested.
     */
    int pastVisiblesItems;
    int visibleItemCount;
    int totalItemCount;
    /**
     * Shared by reference with the adapter, so after inItViews builds the adapter the list is only
     * cleared and appended to, never reassigned.
     */
    ArrayList<MyUTube> videosArrayList = new ArrayList<>();
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.recycler)
    RecyclerView recyclerCategory;
    @BindView(R.id.ivRefresh)
    ImageView ivRefresh;
    private PreferenceManager preferenceManager;
    private String status = "1";
    /**
     * Index of the next page to request; getYouTubeLinkList resets it to 0 and getMoreVideos sends
     * its current value, each raising it only after a successful page.
     */
    private int page = 0;
    /**
     * Cleared while a page loads, and when a response is empty, has a failed status or has no
     * more pages. A page with items, a failed call and a reload from page 0 set it again.
     */
    private boolean needToCallAPI = true;
    /**
     * Set by a touch drag and cleared as soon as a page is requested, so one drag can start at
     * most one load even though onScrolled fires many times.
     */
    private boolean userScrolled = true;
    /**
     * Time stored on the previous visit; onBindViewHolder hides the "new" label on rows whose
     * update time is before it.
     */
    private long lastSeenTime = 0;
    @BindView(R.id.ivSearch)
    ImageView ivSearch;
    DatabaseHelper databaseHelper;
    private LayoutAnimationController animation;
    private Animation rotation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    protected void inItViews() {
        setToolbar(toolbar, toolbarTitle, getResources().getString(R.string.youtube_video).trim());
        databaseHelper = new DatabaseHelper(this);
        preferenceManager = new PreferenceManager(this);
        lastSeenTime = preferenceManager.getLastSeen(PreferenceManager.YOUTUBE_TIME_SEEN);
        preferenceManager.setLastSeen(PreferenceManager.YOUTUBE_TIME_SEEN, System.currentTimeMillis());
        // Stored notifications for this media type are removed because the list they point to is
        // now being shown.
        databaseHelper.deleteNotifications(Global.MEDIA_YOUTUBE);

        // The rotation on the refresh icon serves as the busy indicator; every response and
        // failure path clears it.
        rotation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        rotation.setFillAfter(true);

        // Applied to the recycler after each successful load, so rows play this layout animation
        // when laid out.
        animation = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);

        videosArrayList = new ArrayList<>();
        adapter = new VideoListadapter(this, videosArrayList);
        // Padding is given in pixels, not density-independent units.
        recyclerCategory.setPadding(0, 10, 0, 10);
        gridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recyclerCategory.setLayoutManager(gridLayoutManager);
        recyclerCategory.setItemAnimator(new DefaultItemAnimator());
        recyclerCategory.setAdapter(adapter);
        recyclerCategory.setNestedScrollingEnabled(false);
        // Offline, nothing is requested and the list stays empty until the refresh icon is tapped.
        if (Global.isNetworkConnectionAvailable(this)) getYouTubeLinkList();
    }

    /**
     * Loads page 0 and replaces the whole list, so it serves both the first load and the refresh
     * icon. The request carries three plain-text parts: the page number, the sort order "desc" and
     * "1".
     */
    private void getYouTubeLinkList() {
        ivRefresh.startAnimation(rotation);
        // Resetting both paging fields here lets a refresh restart paging after an earlier
        // response had stopped it.
        page = 0;
        needToCallAPI = true;
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ListResponse<MyUTube>> call = apiInterface.getYouTubeLinkList(RequestBody.create(MediaType.parse("text/plain"), "" + page)
                , RequestBody.create(MediaType.parse("text/plain"), "desc"), RequestBody.create(MediaType.parse("text/plain"), "1"));

        call.enqueue(new Callback<ListResponse<MyUTube>>() {
            @Override
            public void onResponse(Call<ListResponse<MyUTube>> call, Response<ListResponse<MyUTube>> response) {
                Global.hideKeyboard(YouTubeVideoListActivity.this);
                if (response == null || response.toString().trim().isEmpty()) {
                    needToCallAPI = false;
                } else if (response.body() == null || !response.body().getResponseStatus().equalsIgnoreCase("1")) {
                    needToCallAPI = false;
                } else {
                    // Clearing before adding makes this a replacement; without it a refresh would
                    // append page 0 to the rows already shown.
                    videosArrayList.clear();
                    videosArrayList.addAll(response.body().getData());
                    // An empty page leaves page at 0; a full one moves it to 1. With a total page
                    // count of 1, page becomes 1 on the next line, matches it, and paging stops.
                    if (videosArrayList.isEmpty()) needToCallAPI = false;
                    else page++;
                    if (response.body().getTotalPage() == page) needToCallAPI = false;

                    if (videosArrayList != null && !videosArrayList.isEmpty()) {
                        Global.printLog("storyBoardArrayList", "==size====" + videosArrayList.size());

                        adapter.notifyDataSetChanged();
                        // The layout animation is only set here, not started; it plays on the
                        // recycler's next layout.
                        recyclerCategory.setLayoutAnimation(animation);

                        // Called after each non-empty first page, so paging by scroll only begins
                        // once at least one row exists.
                        implementScrollListener();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
                ivRefresh.clearAnimation();

            }

            // needToCallAPI keeps the value set at the start of the load, so a later scroll to the
            // end may still request more.
            @Override
            public void onFailure(Call<ListResponse<MyUTube>> call, Throwable t) {
                // Log error here since request failed
                call.cancel();
                t.printStackTrace();
                ivRefresh.clearAnimation();
            }
        });
    }

    /**
     * Registers a scroll listener that calls getMoreVideos when the last row becomes visible after
     * a user drag and more pages may exist.
     */
    private void implementScrollListener() {
        recyclerCategory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The AbsListView constant has the value 1, the same as RecyclerView's dragging
                // state, so this matches a finger drag and not a fling or settle.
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

                if (needToCallAPI) {
                    // The sum equals the total only when the last row is on screen; userScrolled
                    // is cleared first so later scroll events of the same gesture do not request
                    // again.
                    if (userScrolled && (visibleItemCount + pastVisiblesItems == totalItemCount)) {
                        userScrolled = false;
                        if (needToCallAPI) getMoreVideos();
                    }
                }
            }
        });


    }

    /**
     * Appends the next page to the list. needToCallAPI is turned back on only by a page with data
     * or by a failed call.
     */
    private void getMoreVideos() {
        ivRefresh.startAnimation(rotation);
        // No further page is asked for until this one has answered.
        needToCallAPI = false;
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ListResponse<MyUTube>> call = apiInterface.getYouTubeLinkList(RequestBody.create(MediaType.parse("text/plain"), "" + page)
                , RequestBody.create(MediaType.parse("text/plain"), "desc"), RequestBody.create(MediaType.parse("text/plain"), "1"));

        call.enqueue(new Callback<ListResponse<MyUTube>>() {
            @Override
            public void onResponse(Call<ListResponse<MyUTube>> call, Response<ListResponse<MyUTube>> response) {
                Global.hideKeyboard(YouTubeVideoListActivity.this);
                if (response == null || response.toString().trim().isEmpty()) {
                    needToCallAPI = false;
                } else if (response.body() == null || !response.body().getResponseStatus().equalsIgnoreCase("1")) {
                    needToCallAPI = false;
                } else {
                    // The old size marks where the new rows start: with 10 rows and 10 new ones,
                    // rows 10 to 19 are announced as inserted, so existing rows are not rebound.
                    int insertStart = videosArrayList.size();
                    videosArrayList.addAll(response.body().getData());
                    adapter.notifyItemRangeInserted(insertStart, videosArrayList.size() - insertStart);
                    recyclerCategory.setLayoutAnimation(animation);
                    // Unlike the first load there is no total-page check here; paging stops only
                    // when a page arrives empty, and that empty page still raises page.
                    page++;
                    needToCallAPI = true;
                    if (response.body().getData().isEmpty()) needToCallAPI = false;
                }
                ivRefresh.clearAnimation();

            }

            @Override
            public void onFailure(Call<ListResponse<MyUTube>> call, Throwable t) {
                // Log error here since request failed
                needToCallAPI = true;
                call.cancel();
                t.printStackTrace();
                ivRefresh.clearAnimation();
            }
        });
    }

    @Override
    protected int setLayout() {
        // Layout resource the base activity inflates for this screen.
        return R.layout.activity_cat_item_detail;
    }


    /**
     * Created in inItViews and bound to videosArrayList; both load callbacks notify it.
     */
    VideoListadapter adapter;

    /**
     * Binds each MyUTube item to a row with a thumbnail, "new" label, counts and like, watch-later
     * and share actions. It reads the activity's lastSeenTime and calls the activity's
     * openActivity and shareThisCount.
     */
    public class VideoListadapter extends RecyclerView.Adapter<VideoListadapter.MyViewHolder> {
        private Context mContext;
        private ArrayList<MyUTube> videosList;
        private Method method;


        public class MyViewHolder extends RecyclerView.ViewHolder {
            LabelView tv_new_right;
            ImageView iv_like, iv_watchLater;
            private TextView tv_name, tv_place, tv_like, tv_views, tv_downloads;
            YouTubeThumbnailView uTubeThumbnail;
            LinearLayout lnr_like, lnr_watchLater, lnr_share, lnr_bannerAds;
            GeometricProgressView progressView;


            public MyViewHolder(View view) {
                super(view);
                tv_new_right = view.findViewById(R.id.tv_new_right);
                iv_like = view.findViewById(R.id.iv_like);
                iv_watchLater = view.findViewById(R.id.iv_watchLater);
                tv_name = view.findViewById(R.id.tv_name);
                tv_place = view.findViewById(R.id.tv_place);
                tv_like = view.findViewById(R.id.tv_like);
                tv_views = view.findViewById(R.id.tv_views);
                tv_downloads = view.findViewById(R.id.tv_downloads);
                uTubeThumbnail = view.findViewById(R.id.uTubeThumbnail);
                lnr_like = view.findViewById(R.id.lnr_like);
                lnr_watchLater = view.findViewById(R.id.lnr_watchLater);
                lnr_share = view.findViewById(R.id.lnr_share);
                lnr_bannerAds = view.findViewById(R.id.lnr_bannerAds);
                progressView = view.findViewById(R.id.progressView);
            }
        }

        public VideoListadapter(Context mContext, ArrayList<MyUTube> videosList) {
            this.mContext = mContext;
            this.videosList = videosList;
            // The cast needs the given context to be an Activity; here the enclosing activity is
            // passed.
            method = new Method((Activity) this.mContext);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_utube, parent, false);

            return new MyViewHolder(itemView);

        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // Any exception while binding is printed and the row is left as far as it got, so one
            // bad item does not stop the list.
            try {
                final MyUTube item = videosList.get(position);

                // Both values are milliseconds since the epoch; an item updated at 1000 with a
                // last-seen time of 2000 is before it, so its label is hidden.
                Date postDate = new Date(item.getUpdatedon());
                Date lastSeenDate = new Date(lastSeenTime);
                if (postDate.before(lastSeenDate))
                    holder.tv_new_right.setVisibility(View.GONE);
                else holder.tv_new_right.setVisibility(View.VISIBLE);

                // The busy indicator is styled on every bind: 40 angles, a semi-transparent blue,
                // one-second cycle.
                holder.progressView.setNumberOfAngles(40);
                holder.progressView.setColor(Color.parseColor("#CC038dfc"));
                holder.progressView.setDuration(1000);

                // A thumbnail is only requested when the item has a non-empty link.
                if (item.getFiles() != null && !item.getFiles().isEmpty()) {
                    // The thumbnail view is initialized with the key held in a string resource;
                    // the loader it hands back is set up in the success callback.
                    holder.uTubeThumbnail.initialize(mContext.getResources().getString(R.string.youtube_api_console),
                            new YouTubeThumbnailView.OnInitializedListener() {
                                @Override
                                public void onInitializationSuccess(YouTubeThumbnailView thumbnailView, final YouTubeThumbnailLoader youTubeThumbnailLoader) {
                                    Global.printLog("item.getFiles()", "" + item.getFiles());
                                    String url = item.getFiles().trim();
                                    if (item.getFiles().trim().startsWith("https://www.youtube.com/watch?v=")) {
                                        url = url.replace("https://www.youtube.com/watch?v=", "");
                                    } else if (item.getFiles().trim().startsWith("https://youtu.be/")) {
                                        url = url.replace("https://youtu.be/", "");
                                    }
                                    Global.printLog("url", "" + url);
                                    youTubeThumbnailLoader.setVideo(url);
                                    youTubeThumbnailLoader.setOnThumbnailLoadedListener(new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
                                        @Override
                                        public void onThumbnailLoaded(YouTubeThumbnailView youTubeThumbnailView, String s) {
                                            //when thumbnail loaded successfally release the thumbnail loader as we are showing thumbnail in adapter
                                            youTubeThumbnailLoader.release();
                                        }

                                        @Override
                                        public void onThumbnailError(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader.ErrorReason errorReason) {
                                            Log.e("errorReason ", errorReason.toString());
                                            Log.e("onThumbnailError", "Youtube Thumbnail Error");
                                        }
                                    });

                                }

                                @Override
                                public void onInitializationFailure(YouTubeThumbnailView thumbnailView, YouTubeInitializationResult result) {
                                    result.getErrorDialog((Activity) VideoListadapter.this.mContext, 0);
                                    Log.e("onInitializationFailure", "Youtube Initialization Failure");
                                }
                            });
                }

                holder.uTubeThumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This uses the same prefix stripping as the thumbnail, so the player gets
                        // the bare id under "murl" and the item id as a string under "mID". A row
                        // with no link has nothing to play.
                        if (item.getFiles() == null) return;
                        String youtubeLink = item.getFiles().trim();
                        SatnamApplication.getInstance().trackEvent("utube list -tap to see full satsang");
                        if (item.getFiles().trim().startsWith("https://www.youtube.com/watch?v=")) {
                            youtubeLink = youtubeLink.replace("https://www.youtube.com/watch?v=", "");
                        } else if (item.getFiles().trim().startsWith("https://youtu.be/")) {
                            youtubeLink = youtubeLink.replace("https://youtu.be/", "");
                        }
                        // The player activity opens with a fade in and out through openActivity.
                        openActivity(new Intent(mContext, YoutubePlayerActivity.class).putExtra("murl", "" + youtubeLink).putExtra("mID", "" + item.getId()));
                    }
                });
                // Counts are formatted by Global.withSuffix; the share count is shown in the
                // downloads field.
                holder.tv_name.setText(item.getName());
                holder.tv_place.setText(item.getPlace());
                holder.tv_like.setText(Global.withSuffix(item.getLikes()));
                holder.tv_views.setText(Global.withSuffix(item.getView()));
                holder.tv_downloads.setText(Global.withSuffix(item.getShare()));

                // The filled heart marks an item liked in this session, as set by likeThisVideo.
                if (item.isLiked())
                    holder.iv_like.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_filled_red));
                else
                    holder.iv_like.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite));

                // A recycled row takes its watch-later state from its own item.
                if (item.isBookmarked())
                    holder.iv_watchLater.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_playlist_added));
                else
                    holder.iv_watchLater.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_playlist_add));
                // A bookmarked row's action is disabled, so a second tap cannot re-add it.
                holder.lnr_watchLater.setEnabled(!item.isBookmarked());

                holder.lnr_watchLater.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The bookmark is only stored on the item and shown on the row; nothing is
                        // sent to the server here.
                        item.setBookmarked(true);
                        holder.lnr_watchLater.setEnabled(false);
                        holder.lnr_watchLater.setClickable(false);
                        holder.iv_watchLater.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_playlist_added));
                    }
                });

                holder.lnr_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A row with no link has nothing to share.
                        if (item.getFiles() == null) return;
                        String shareMsg = "\u0a8f\u0a95 \u0ab5\u0abe\u0ab0 \u0a86 \u0ab8\u0aa4\u0acd\u0ab8\u0a82\u0a97 \u0a9a\u0acb\u0a95\u0acd\u0a95\u0ab8 \u0ab8\u0abe\u0a82\u0aad\u0ab3\u0acb,\n\n";
                        Global.shareText(YouTubeVideoListActivity.this, shareMsg + item.getFiles().trim());
                        // The row's own count view is passed so shareThisCount can update that row
                        // directly.
                        shareThisCount(item, holder.tv_downloads);
                    }
                });

                holder.lnr_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without a connection the user gets an alert and no request is made.
                        if (Global.isNetworkConnectionAvailable(mContext))
                            likeThisVideo(item, holder.tv_like);
                        else DialogUtils.displayAlertWithTitle((Activity) mContext);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Posts the item id and media type to the like endpoint. On status "1" the local count is
         * raised by one, for example "41" to "42", the item is marked liked, and all rows are
         * rebound to show it.
         */
        private void likeThisVideo(final MyUTube video, final TextView likeView) {
            APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
            Call<RestResponse> call = apiInterface.likeCount(RequestBody.create(MediaType.parse("text/plain"), String.valueOf(video.getId()))
                    , RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_YOUTUBE));

            call.enqueue(new Callback<RestResponse>() {
                @Override
                public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                    Global.hideKeyboard((Activity) mContext);
                    if (response.body() != null && !response.toString().trim().isEmpty()) {
                        if (response.body() == null || !response.body().getResponseStatus().equalsIgnoreCase("1")) {
                            Global.showToast(mContext, "Something went wrong!");
                        } else {
                            int likeCount = Integer.parseInt(video.getLikes()) + 1;

                            video.setLikes("" + likeCount);
                            video.setLiked(true);
                            notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onFailure(Call<RestResponse> call, Throwable t) {
                    // Log error here since request failed
                    call.cancel();
                    t.printStackTrace();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads the shared list, so the count follows whatever the activity's callbacks have
            // added or cleared.
            return videosList.size();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's home arrow closes this screen.
            finish(); // close this activity and return to preview activity (if there is any)
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Refresh reloads from page 0 when online; search opens the search screen with this media type
     * under "isFor".
     */
    @OnClick({R.id.ivRefresh, R.id.ivSearch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivRefresh:
                if (Global.isNetworkConnectionAvailable(this)) getYouTubeLinkList();

                break;

            case R.id.ivSearch:
                Intent i = new Intent(this, FixSearchActivity.class);
                i.putExtra("isFor", Global.MEDIA_YOUTUBE);
                startActivity(i);
                break;
        }
    }

    /**
     * Posts the item id and media type to the share endpoint and, on status "1", raises the item's
     * share count by one. A failed status shows the server's message when a body exists; offline,
     * an alert is shown instead.
     */
    private void shareThisCount(MyUTube item, TextView tv_downloads) {
        if (Global.isNetworkConnectionAvailable(YouTubeVideoListActivity.this)) {
            APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
            Call<RestResponse> call = apiInterface.shareCount(RequestBody.create(MediaType.parse("text/plain"), item.getId())
                    , RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_YOUTUBE));

            call.enqueue(new Callback<RestResponse>() {
                @Override
                public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                    Global.hideKeyboard(YouTubeVideoListActivity.this);
                    if (response != null && !response.toString().trim().isEmpty()) {
                        if (response.body() == null || !response.body().getResponseStatus().equalsIgnoreCase("1")) {
                            if (response.body() != null)
                                Global.showToast(YouTubeVideoListActivity.this, response.body().getResponseMessage());

                        } else {
                            // A stored count of "7" becomes 8; the view ends with the plain number
                            // "8" and the item holds "8", which the next bind formats with a
                            // suffix.
                            int shareCount = Integer.parseInt(item.getShare()) + 1;

                            tv_downloads.setText(Global.withSuffix(item.getShare()));
                            tv_downloads.setText("" + shareCount);
                            item.setShare("" + shareCount);
                        }
                    }
                }

                @Override
                public void onFailure(Call<RestResponse> call, Throwable t) {
                    // Log error here since request failed
                    call.cancel();
                    t.printStackTrace();
                }
            });
        } else DialogUtils.displayAlertWithTitle((YouTubeVideoListActivity.this));
    }


    /**
     * Every screen opened from a row goes through here so it uses the same fade transition.
     */
    private void openActivity(Intent intent) {
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reported on each resume under the activity's simple class name.
        SatnamApplication.getInstance().trackScreenView(getClass().getSimpleName());

    }
}
