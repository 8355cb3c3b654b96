/*
 * Shows photos in two lists, a horizontal strip filled from one list request and a two-column grid
 * that loads page by page as the outer scroll view reaches its bottom. Setup in inItViews starts
 * the strip request. Its callback, on success or failure, starts the first grid request. A
 * successful first grid page installs the scroll listener, which then calls getMorePhotos for
 * later pages. The fields page and needToCallAPI coordinate those grid requests, and each adapter
 * reads its list by reference, so the activity edits the list and then notifies the adapter. Both
 * adapters send likes, and a few helpers build a DCIM file path and ask the media scanner to index
 * it.
 */
package com.pelvitix.satnam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pelvitix.base.BaseWithStatusActivity;
import com.pelvitix.database.DatabaseHelper;
import com.pelvitix.model.MyPhotos;
import com.pelvitix.retroutil.APIClient;
import com.pelvitix.retroutil.APIInterface;
import com.pelvitix.retroutil.ListResponse;
import com.pelvitix.retroutil.RestResponse;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.Global;
import com.pelvitix.utils.PreferenceManager;
import com.flyco.labelview.LabelView;
import com.joooonho.SelectableRoundedImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.bohush.geometricprogressview.GeometricProgressView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Supplies its layout through setLayout and its view wiring through inItViews, both overrides of
 * the status-bar base activity.
 */
public class PhotosListActivity extends BaseWithStatusActivity {

    /**
     * Grid adapter, reading myPhotosArrayList.
     */
    PhotoListAdapter adapter;
    /**
     * Strip adapter, reading myPopularPhotosArrayList.
     */
    PopularPhotoListAdapter popularPhotoListAdapter;
    String catID;
    /**
     * Used in the shown code only to clear photo notifications during setup.
     */
    DatabaseHelper databaseHelper;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler)
    RecyclerView recyclerCategory;
    @BindView(R.id.recycler_popular)
    RecyclerView recyclerPopular;
    @BindView(R.id.ivRefresh)
    ImageView ivRefresh;
    @BindView(R.id.ivSearch)
    ImageView ivSearch;
    @BindView(R.id.lnr_popularLbl)
    LinearLayout lnrPopularLbl;
    @BindView(R.id.lnr_newLbl)
    LinearLayout lnrNewLbl;
    /**
     * Spin animation on the refresh icon while a load runs; getPopularPhotoList and getMorePhotos
     * start it, grid responses clear it.
     */
    private Animation rotation;
    /**
     * Fall-down layout animation applied to both lists after data arrives.
     */
    private LayoutAnimationController animation;
    /**
     * Sent as the last part of every list request; the shown code never changes it from "1".
     */
    private String status = "1";
    /**
     * Index of the next grid page to request; reset to 0 by each list load and increased once per
     * page received.
     */
    private int page;
    /**
     * Starts true so the first bottom-of-scroll after a load may request a page.
     */
    private boolean needToCallAPI = true;
    private boolean userScrolled = true;
    @BindView(R.id.nestedScroll)
    NestedScrollView nestedScroll;
    /**
     * Two-column vertical grid manager for the main list.
     */
    GridLayoutManager gridLayoutManager;
    /**
     * The same instance the grid adapter holds, so every change here must be followed by a notify
     * call on that adapter.
     */
    ArrayList<MyPhotos> myPhotosArrayList = new ArrayList<>();
    /**
     * Shared with the strip adapter in the same way.
     */
    ArrayList<MyPhotos> myPopularPhotosArrayList = new ArrayList<>();
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    private PreferenceManager preferenceManager;
    /**
     * Time in milliseconds of the previous visit, compared with each photo's update time to decide
     * the "new" label.
     */
    private long lastSeenTime = 0l;

    //<editor-fold desc="Life Cycle Methods">
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated view fields and the onViewClicked handler; those fields stay null
        // until this runs.
        ButterKnife.bind(this);
    }
    //</editor-fold>

    //<editor-fold desc="Setup Methods">
    @Override
    protected int setLayout() {
        // Layout holding the toolbar, both lists, their labels and the enclosing NestedScrollView.
        return R.layout.activity_photos_;
    }

    @Override
    protected void inItViews() {
        setToolbar(toolbar, toolbarTitle, getResources().getString(R.string.photos).trim());
        databaseHelper = new DatabaseHelper(this);
        rotation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        // Fill-after keeps the icon at the animation's end state instead of snapping back.
        rotation.setFillAfter(true);
        // Clears stored notifications of the photo media type when this screen is set up.
        databaseHelper.deleteNotifications(Global.MEDIA_PHOTO);
        animation = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);
        preferenceManager = new PreferenceManager(this);
        // Read before the next line overwrites it with the current time; if the visit was at T and
        // now is N, lastSeenTime is T, the preference becomes N, and only photos updated at or
        // after T get the label.
        lastSeenTime = preferenceManager.getLastSeen(PreferenceManager.PHOTO_TIME_SEEN);
        preferenceManager.setLastSeen(PreferenceManager.PHOTO_TIME_SEEN, System.currentTimeMillis());
        // Adapters keep references to the two field lists rather than copies, so later clear and
        // addAll calls show up after a notify.
        adapter = new PhotoListAdapter(this, myPhotosArrayList);
        popularPhotoListAdapter = new PopularPhotoListAdapter(this, myPopularPhotosArrayList);
        recyclerCategory.setPadding(5, 10, 5, 10);
        // Two columns, vertical, not reversed.
        gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        recyclerCategory.setLayoutManager(gridLayoutManager);
        recyclerCategory.setItemAnimator(new DefaultItemAnimator());
        recyclerCategory.setAdapter(adapter);
        // With nested scrolling off, the enclosing NestedScrollView does the scrolling, which is
        // why paging listens on that view rather than on this list.
        recyclerCategory.setNestedScrollingEnabled(false);
        recyclerPopular.setPadding(5, 10, 5, 10);
        recyclerPopular.setHasFixedSize(true);
        // reverseLayout true lays the strip out from the right, so position 0 sits at the right
        // end.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
        recyclerPopular.setLayoutManager(linearLayoutManager);
        recyclerPopular.setItemAnimator(new DefaultItemAnimator());
        recyclerPopular.setAdapter(popularPhotoListAdapter);
        recyclerPopular.setNestedScrollingEnabled(false);
        // With no connection nothing is requested and both lists stay as inflated.
        if (Global.isNetworkConnectionAvailable(this)) {
            getPopularPhotoList();

        }
    }
    //</editor-fold>

    //<editor-fold desc="View Controllers" >

    private void getPopularPhotoList() {
        // Started here, this spin stops only when a grid response clears it.
        ivRefresh.startAnimation(rotation);
        page = 0;
        // Same endpoint the grid uses, called with two empty parts, "view" in the third and
        // fourth, and the status.
        APIClient.getClient().create(APIInterface.class)
                .getPhotoList(
                        RequestBody.create(MediaType.parse("text/plain"), ""),
                        RequestBody.create(MediaType.parse("text/plain"), ""),
                        RequestBody.create(MediaType.parse("text/plain"), "view"),
                        RequestBody.create(MediaType.parse("text/plain"), "view"),
                        RequestBody.create(MediaType.parse("text/plain"), ""
                                + status)
                ).enqueue(new Callback<ListResponse<MyPhotos>>() {
            @Override
            public void onResponse(Call<ListResponse<MyPhotos>> call, Response<ListResponse<MyPhotos>> response) {
                Global.hideKeyboard(PhotosListActivity.this);
                // Starts the grid load from inside this callback, so the two requests run one
                // after the other, strip first and grid second, whatever this response holds.
                if (Global.isNetworkConnectionAvailable(PhotosListActivity.this)) {
                    getPhotoList();
                }
                if (response != null && (!response.toString().trim().isEmpty())) {
                    if (response.body() != null) {
                        // Only a status of "1" replaces the strip; anything else keeps its
                        // previous contents.
                        if (response.body().getResponseStatus().equalsIgnoreCase("1")) {
                            // Clearing and refilling in place keeps the adapter's reference
                            // pointing at the current data.
                            myPopularPhotosArrayList.clear();
                            myPopularPhotosArrayList.addAll(response.body().getData());
                            if (myPopularPhotosArrayList != null && (!myPopularPhotosArrayList.isEmpty())) {
                                Global.printLog("storyBoardArrayList", "==size====" + myPopularPhotosArrayList.size());
                                popularPhotoListAdapter.notifyDataSetChanged();
                                lnrPopularLbl.setVisibility(View.VISIBLE);
                                recyclerPopular.setVisibility(View.VISIBLE);
                                // In the reversed layout the last index sits at the left end, so
                                // with 8 items this scrolls to position 7 and the strip opens at
                                // its left side.
                                recyclerPopular.scrollToPosition(popularPhotoListAdapter.getItemCount() - 1);
                                recyclerPopular.setLayoutAnimation(animation);
                            } else {
                                // Only the list is hidden here; the label keeps whatever
                                // visibility it had.
                                recyclerPopular.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ListResponse<MyPhotos>> call, Throwable t) {
                // The grid still loads when the strip request fails outright.
                if (Global.isNetworkConnectionAvailable(PhotosListActivity.this)) {
                    getPhotoList();
                }
                call.cancel();
                t.printStackTrace();
            }
        });
    }

    private void getPhotoList() {
        // The grid always restarts at page 0. After a non-empty first page, page becomes 1, so
        // getMorePhotos asks for page 1 next.
        page = 0;
        // Re-enables paging so a refresh can resume paging after an earlier load stopped it.
        needToCallAPI = true;
        // page is 0 here, so the first page is always requested as "0".
        APIClient.getClient().create(APIInterface.class)
                .getPhotoList(
                        RequestBody.create(MediaType.parse("text/plain"), "" + page),
                        RequestBody.create(MediaType.parse("text/plain"), "desc"),
                        RequestBody.create(MediaType.parse("text/plain"), ""),
                        RequestBody.create(MediaType.parse("text/plain"), ""),
                        RequestBody.create(MediaType.parse("text/plain"), ""
                                + status)
                ).enqueue(new Callback<ListResponse<MyPhotos>>() {
            @Override
            public void onResponse(Call<ListResponse<MyPhotos>> call, Response<ListResponse<MyPhotos>> response) {
                Global.hideKeyboard(PhotosListActivity.this);
                if (response != null && (!response.toString().trim().isEmpty())) {
                    if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                        // The first page replaces the grid contents instead of appending to them.
                        myPhotosArrayList.clear();
                        myPhotosArrayList.addAll(response.body().getData());
                        // With totalPage 3 and 20 items returned, page becomes 1 and paging stays
                        // on; with totalPage 1, page becomes 1, equals it, and paging stops; an
                        // empty page leaves page at 0 and stops paging.
                        if (myPhotosArrayList.isEmpty()) {
                            needToCallAPI = false;
                        } else {
                            page++;
                        }
                        if (response.body().getTotalPage() == page) {
                            needToCallAPI = false;
                        }
                        if (myPhotosArrayList != null && (!myPhotosArrayList.isEmpty())) {
                            Global.printLog("storyBoardArrayList", "==size====" + myPhotosArrayList.size());
                            adapter.notifyDataSetChanged();
                            recyclerCategory.setLayoutAnimation(animation);
                            // Installed again on each successful first page; a NestedScrollView
                            // keeps one such listener, so the newest replaces the last.
                            implementScrollListener();
                            lnrNewLbl.setVisibility(View.VISIBLE);
                            recyclerCategory.setVisibility(View.VISIBLE);
                        } else {
                            recyclerCategory.setVisibility(View.GONE);
                        }
                    } else {
                        // A missing body or a status other than "1" stops paging.
                        needToCallAPI = false;
                    }
                    // Stops the spin begun by the strip load or a refresh.
                    ivRefresh.clearAnimation();
                } else {
                    needToCallAPI = false;
                }
            }

            @Override
            public void onFailure(Call<ListResponse<MyPhotos>> call, Throwable t) {
                call.cancel();
                t.printStackTrace();
            }
        });
    }

    private void implementScrollListener() {
        nestedScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The last child is null only when the scroll view is empty. With content 3000 px
                // tall and a 1200 px viewport, the check below passes once scrollY reaches 1800
                // and has grown since the previous event.
                if (view.getChildAt(view.getChildCount() - 1) != null) {
                    // Load the next page once the bottom is reached while scrolling down
                    if (scrollY >= view.getChildAt(view.getChildCount() - 1).getMeasuredHeight() - view.getMeasuredHeight() &&
                            scrollY > oldScrollY) {
                        userScrolled = false;
                        // needToCallAPI is the only gate on further pages. Once any load clears
                        // it, scrolling requests nothing until a refresh; a page request clears it
                        // until a page with items arrives.
                        if (needToCallAPI)
                            getMorePhotos();
                    }
                }
            }
        });
    }

    private void getMorePhotos() {
        ivRefresh.startAnimation(rotation);
        // Cleared before the request goes out, so scroll events arriving while it is in flight
        // cannot request the same page twice.
        needToCallAPI = false;
        APIClient.getClient().create(APIInterface.class)
                .getPhotoList(
                        RequestBody.create(MediaType.parse("text/plain"), "" + page),
                        RequestBody.create(MediaType.parse("text/plain"), "desc"),
                        RequestBody.create(MediaType.parse("text/plain"), ""),
                        RequestBody.create(MediaType.parse("text/plain"), ""),
                        RequestBody.create(MediaType.parse("text/plain"), ""
                                + status)
                ).enqueue(new Callback<ListResponse<MyPhotos>>() {
            @Override
            public void onResponse(Call<ListResponse<MyPhotos>> call, Response<ListResponse<MyPhotos>> response) {
                Global.hideKeyboard(PhotosListActivity.this);
                if (response != null && (!response.toString().trim().isEmpty())) {
                    if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                        // With 20 rows present and 10 arriving, this notifies an insert at 20 of
                        // 10 rows, so only the new rows are bound and existing rows stay
                        // untouched.
                        int insertStart = myPhotosArrayList.size();
                        myPhotosArrayList.addAll(response.body().getData());
                        adapter.notifyItemRangeInserted(insertStart, myPhotosArrayList.size() - insertStart);
                        // Advances even when the page is empty; paging is switched off below in
                        // that case.
                        page++;
                        // Any non-empty page keeps paging on; totalPage is not consulted here, so
                        // paging ends on the first empty page or a failed response.
                        if (response.body().getData().isEmpty()) {
                            needToCallAPI = false;
                        } else {
                            needToCallAPI = true;
                        }
                    } else {
                        needToCallAPI = false;
                    }
                } else {
                    needToCallAPI = false;
                }
                // Reached in every response path, so the spin always stops once a page answer
                // arrives.
                ivRefresh.clearAnimation();
            }

            @Override
            public void onFailure(Call<ListResponse<MyPhotos>> call, Throwable t) {
                call.cancel();
                // A failed page load stops all further paging until a refresh.
                needToCallAPI = false;
                t.printStackTrace();
            }
        });
    }
    //</editor-fold>

    //<editor-fold desc="Action">

    @OnClick({R.id.ivRefresh, R.id.ivSearch})
    public void onViewClicked(View view) {
        // Refresh reruns the whole chain, strip first and then the grid from page 0.
        switch (view.getId()) {
            case R.id.ivRefresh:
                if (Global.isNetworkConnectionAvailable(this)) {
                    getPopularPhotoList();
                }
                break;
            case R.id.ivSearch:
                // Opens search with the photo media type passed as "isFor".
                Intent searchIntent = new Intent(this, FixSearchActivity.class);
                searchIntent.putExtra("isFor", Global.MEDIA_PHOTO);
                startActivity(searchIntent);
                break;
        }
    }
    //</editor-fold>

    //<editor-fold desc="Utility Methods">
    /*
     * Photos adapter
     * */
    public class PhotoListAdapter extends RecyclerView.Adapter<PhotoListAdapter.MyViewHolder> {
        private Context mContext;
        private ArrayList<MyPhotos> photoList;

        public PhotoListAdapter(Context mContext, ArrayList<MyPhotos> photoList) {
            this.mContext = mContext;
            // Stores the activity's list by reference, so the activity's changes reach this
            // adapter.
            this.photoList = photoList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching, since the RecyclerView adds the row itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photos, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Any exception while binding is printed, and the row stays as far as it was bound.
            try {
                final MyPhotos photo = photoList.get(position);
                holder.progressView.setNumberOfAngles(40);
                holder.progressView.setColor(Color.parseColor("#CC038dfc"));
                holder.progressView.setDuration(1000);
                // Items updated since the last visit get the "new" label
                Date updatedOn = new Date(photo.getUpdatedon());
                // before is strict: with lastSeenTime at 1000 ms, an update at 999 hides the label
                // and one at 1000 shows it.
                if (updatedOn.before(new Date(lastSeenTime))) {
                    holder.tv_new_left.setVisibility(View.GONE);
                } else {
                    holder.tv_new_left.setVisibility(View.VISIBLE);
                }
                holder.tv_placeName.setText(photo.getPlace());
                holder.tv_views.setText(photo.getView());
                Glide.with(mContext)
                        .load(photo.getFiles().replaceAll(" ", "%20"))
                        .into(holder.iv_left);
                // Both branches are needed because recycled rows may still show the previous
                // photo's icon.
                if (photo.isLiked()) {
                    holder.iv_favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_filled));
                } else {
                    holder.iv_favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_white));
                }

                holder.lnr_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent gotoPage = new Intent(mContext, PagerPhotosActivity.class);
                        // Hands the whole list and the bind-time position to the pager screen.
                        gotoPage.putExtra("model_status", photoList);
                        gotoPage.putExtra("position", position);
                        gotoPage.putExtra("status", 0);
                        gotoPage.putExtra("isFromSaved", "saved");
                        mContext.startActivity(gotoPage);
                    }
                });
                holder.iv_favourite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records an analytics event before sending the like.
                        SatnamApplication.getInstance().trackEvent("Photo list like");
                        likeThisPhoto(photo, holder.iv_favourite, position);
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Fills the heart before the request so the tap shows at once; the callback keeps or
         * reverts it.
         */
        private void likeThisPhoto(final MyPhotos photo, final ImageView iv_favourite, int position) {
            iv_favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_filled));
            APIClient.getClient().create(APIInterface.class)
                    .likeCount(
                            RequestBody.create(MediaType.parse("text/plain"), String.valueOf(photo.getId())),
                            RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_PHOTO)
                    ).enqueue(new Callback<RestResponse>() {
                @Override
                public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                    // The cast needs mContext to be an Activity; the activity builds both adapters
                    // with itself.
                    Global.hideKeyboard((Activity) mContext);


                    if (response.body() != null && (!response.toString().trim().isEmpty())) {
                        if (response.body() != null) {
                            if (response.body().getResponseStatus().equalsIgnoreCase("1")) {
                                // The like count is a string: "12" is parsed, increased and stored
                                // back as "13". No rebind is requested because the heart is
                                // already filled and the row shows views, not likes.
                                int likes = Integer.parseInt(photo.getLikes()) + 1;
                                Global.printLog("mCount====", "=====" + likes);
                                photo.setLikes("" + likes);
                                photo.setLiked(true);
                            } else {
                                // A status other than "1" restores the empty heart and shows a
                                // toast.
                                iv_favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_white));
                                Global.showToast(mContext, "Something went wrong!");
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

        private void addToDb(MyPhotos photo) {
        }

        @Override
        public int getItemCount() {
            // Size of the shared list, so it grows as pages are appended.
            return photoList.size();
        }

        /**
         * Looks up the row's views once per inflated row so binding does not search the view tree
         * again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            SelectableRoundedImageView iv_left;
            LinearLayout lnr_main;
            LabelView tv_new_left;
            ImageView iv_favourite;
            private TextView tv_placeName;
            private TextView tv_views;
            GeometricProgressView progressView;

            public MyViewHolder(View view) {
                super(view);
                iv_left = view.findViewById(R.id.iv_left);
                iv_favourite = view.findViewById(R.id.iv_favourite);
                tv_new_left = view.findViewById(R.id.tv_new_left);
                tv_placeName = view.findViewById(R.id.tv_placeName);
                tv_views = view.findViewById(R.id.tv_views);
                lnr_main = view.findViewById(R.id.lnr_main);
                progressView = view.findViewById(R.id.progressView);
            }
        }
    }
    /*
    * Popular Photos Adapter
    * */
    public class PopularPhotoListAdapter extends RecyclerView.Adapter<PopularPhotoListAdapter.MyViewHolder> {
        private Context mContext;
        private ArrayList<MyPhotos> photoList;

        public PopularPhotoListAdapter(Context mContext, ArrayList<MyPhotos> photoList) {
            this.mContext = mContext;
            this.photoList = photoList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Strip rows use their own layout.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photos_popular, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            try {
                final MyPhotos photo = photoList.get(position);
                holder.tv_placeName.setText(photo.getPlace());
                holder.tv_views.setText(photo.getView());
                holder.progressView.setNumberOfAngles(40);
                holder.progressView.setColor(Color.parseColor("#CCffffff"));
                holder.progressView.setDuration(1000);
                Glide.with(mContext)
                        .load(photo.getFiles().replaceAll(" ", "%20"))
                        .into(holder.iv_left);
                if (photo.isLiked()) {
                    holder.iv_favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_filled));
                } else {
                    holder.iv_favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_white));
                }

                holder.lnr_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent gotoPage = new Intent(mContext, PagerPhotosActivity.class);
                        gotoPage.putExtra("model_status", photoList);
                        gotoPage.putExtra("position", position);
                        gotoPage.putExtra("status", 0);
                        gotoPage.putExtra("isFromSaved", "saved");
                        mContext.startActivity(gotoPage);
                    }
                });
                holder.iv_favourite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the grid, no analytics event is recorded for a like here.
                        likeThisPhoto(photo, holder.iv_favourite);
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void likeThisPhoto(final MyPhotos photo, ImageView iv_favourite) {
            // Fills the heart before the request, as the grid adapter does.
            iv_favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_filled));
            APIClient.getClient().create(APIInterface.class)
                    .likeCount(
                            RequestBody.create(MediaType.parse("text/plain"), String.valueOf(photo.getId())),
                            RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_PHOTO)
                    ).enqueue(new Callback<RestResponse>() {
                @Override
                public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                    Global.hideKeyboard((Activity) mContext);


                    if (response.body() != null && (!response.toString().trim().isEmpty())) {
                        if (response.body() != null) {
                            if (response.body().getResponseStatus().equalsIgnoreCase("1")) {
                                int likes = Integer.parseInt(photo.getLikes()) + 1;
                                Global.printLog("mCount====", "=====" + likes);
                                photo.setLikes("" + likes);
                                photo.setLiked(true);
                                // Rebinds every strip row so the icons are redrawn from the
                                // updated isLiked values.
                                notifyDataSetChanged();
                            } else {
                                // Only a toast is shown; the icon is redrawn from isLiked when the
                                // row is next bound.
                                Global.showToast(mContext, "Something went wrong!");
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


        @Override
        public int getItemCount() {
            return photoList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            SelectableRoundedImageView iv_left;
            LinearLayout lnr_main;
            ImageView iv_favourite;
            private TextView tv_placeName;
            private TextView tv_views;
            GeometricProgressView progressView;

            public MyViewHolder(View view) {
                super(view);
                iv_left = view.findViewById(R.id.iv_left);
                iv_favourite = view.findViewById(R.id.iv_favourite);
                tv_placeName = view.findViewById(R.id.tv_placeName);
                tv_views = view.findViewById(R.id.tv_views);
                lnr_main = view.findViewById(R.id.lnr_main);
                progressView = view.findViewById(R.id.progressView);

            }
        }
    }
    //</editor-fold>

    public void setWallPaper(String image_name) {
        // Uses a folder under the public DCIM directory, creating it when missing; if it can't be
        // created, a toast is shown and nothing else happens.
        File directory = getDisc();
        if (!directory.exists() && !directory.mkdirs()) {
            Toast.makeText(this, "Can't create directory to save the image", Toast.LENGTH_SHORT).show();
            return;
        }
        // In SimpleDateFormat, mm means minutes, ss seconds and hh a 12-hour hour, so this pattern
        // gives year, minute, second, hour, minute and second.
        String date = new SimpleDateFormat("yyyymmsshhmmss").format(new Date());
        String photo_name = "Img" + date + ".jpg";
        String file_full_name = directory.getAbsolutePath() + "/" + photo_name;
        // The method builds a path and sends the scan broadcast for it; no image data is written
        // here.
        refreshGallery(new File(file_full_name));

    }

    public void refreshGallery(File file) {
        // Asks the system media scanner to index the file so gallery apps can list it.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        sendBroadcast(intent);
    }

    public File getDisc() {
        // Appends the fixed folder name to the public DCIM directory; the folder is not created
        // here.
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        return new File(file, "Sunset Wallpapers Fatceycool");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a screen view under the class's simple name each time the activity resumes.
        SatnamApplication.getInstance().trackScreenView(getClass().getSimpleName());
    }
}
