/*
 * Shows a paged list of suvichar items fetched from the server and lets the user like, view, share
 * and download each one. getSuvicharList loads page 0 into suvicharList, a list the activity
 * shares with CategoryListAdapter, and then attaches scroll listeners. Those listeners call
 * getMoreSuvichar to append the next page while needToCallAPI is true. The adapter draws each item
 * as a coloured text card or as a remote image and opens a full-screen popup for a single item.
 * Popup actions and counter calls update fields on the same MySuvichar objects and then refresh
 * the list, so the row counts follow server confirmations.
 */
package com.pelvitix.satnam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.pelvitix.model.MySuvichar;
import com.pelvitix.retroutil.APIClient;
import com.pelvitix.retroutil.APIInterface;
import com.pelvitix.retroutil.ListResponse;
import com.pelvitix.retroutil.RestResponse;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.tasks.DownloadTask;
import com.pelvitix.tasks.ShareDownloadTask;
import com.pelvitix.tasks.WAShareDownloadTask;
import com.pelvitix.utils.DialogUtils;
import com.pelvitix.utils.Global;
import com.pelvitix.utils.PreferenceManager;
import com.flyco.labelview.LabelView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jsibbold.zoomage.ZoomageView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

import net.bohush.geometricprogressview.GeometricProgressView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import permission.auron.com.permissionhelper.PermissionResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills the layout, view setup and first load through the setLayout and inItViews hooks it
 * overrides from BaseWithStatusActivity.
 */
public class SuvicharListActivity extends BaseWithStatusActivity {

    @BindView(R.id.nestedScroll)
    NestedScrollView nestedScroll;
    /**
     * The adapter is handed this same list object in inItViews, and every load mutates it in place
     * with clear and addAll, so the adapter sees new data without being rebuilt; assigning a new
     * list to this field after that would detach the two.
     */
    ArrayList<MySuvichar> suvicharList = new ArrayList<>();

    /**
     * First visible adapter position, written by the RecyclerView scroll listener and read by both
     * end-of-list checks. findFirstVisibleItemPosition gives RecyclerView.NO_POSITION (-1) when no
     * row is on screen.
     */
    int pastVisiblesItems;

    /**
     * Number of row views the layout manager currently holds, refreshed on each onScrolled.
     */
    int visibleItemCount;

    /**
     * Item count from the layout manager. With 10 items, 5 attached rows and first visible
     * position 5, the check 5 + 5 == 10 holds and the next page is requested.
     */
    int totalItemCount;

    @BindView(R.id.recycler)
    RecyclerView recyclerCategory;
    CategoryListAdapter adapter;
    GridLayoutManager gridLayoutManager;


    /**
     * Gate for further page requests; getSuvicharList sets it back to true, and it turns false on
     * an empty page, on reaching the reported total pages, or on a non-success response.
     */
    private boolean needToCallAPI = true;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.ivSearch)
    ImageView ivSearch;

    @BindView(R.id.ivRefresh)
    ImageView ivRefresh;

    /**
     * Fall-down layout animation attached to the list after the first page is bound.
     */
    private LayoutAnimationController animation;

    DatabaseHelper databaseHelper;

    /**
     * Spin played on ivRefresh while a list request is in flight; each list callback clears it.
     */
    private Animation rotation;

    //for pagination
    private int page;
    /**
     * Set when a share or download starts in the popup; iv_cancel only cancels tasks and hides
     * progress while this is true.
     */
    boolean isDownloading;
    /**
     * Kept in fields so that iv_cancel can call cancelTask on whichever of these tasks exists.
     */
    private DownloadTask downloadTask;
    private ShareDownloadTask shareDownloadTask;
    private WAShareDownloadTask WA_shareDownloadTask;

    private PreferenceManager preferenceManager;

    /**
     * Sent as the status form part of every list request, for both the first page and later pages.
     */
    private String status = "1";

    /**
     * Time of the previous visit to this screen, read before it is overwritten; onBindViewHolder
     * hides the new label on items updated before it.
     */
    private long lastSeenTime = 0;

    /**
     * Armed by a drag on the list or by reaching the bottom of nestedScroll, and disarmed as soon
     * as a next-page request fires, so one gesture triggers at most one load.
     */
    private boolean userScrolled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and @OnClick handler to this activity's views; those fields
        // stay null until this runs.
        ButterKnife.bind(this);
    }

    @Override
    protected int setLayout() {
        // Layout resource the base class inflates for this screen.
        return R.layout.activity_cat_item_detail;
    }

    @Override
    protected void inItViews() {
        // Title comes from the suvichar string resource with surrounding whitespace trimmed.
        setToolbar(toolbar, toolbarTitle, getResources().getString(R.string.suvichar).trim());

        preferenceManager = new PreferenceManager(this);
        databaseHelper = new DatabaseHelper(this);

        // Read must come before the store of the current time just below; reversing them would
        // make lastSeenTime the present moment and hide the new label on every item.
        lastSeenTime = preferenceManager.getLastSeen(PreferenceManager.SUVICHAR_TIME_SEEN);

        // Save latest views time in preferences
        preferenceManager.setLastSeen(PreferenceManager.SUVICHAR_TIME_SEEN, System.currentTimeMillis());

        //remove count of notification from database after user entered this screen
        databaseHelper.deleteNotifications(Global.MEDIA_SUVICHAR);

        // Loaded once and reapplied to the list after each successful first-page load.
        animation = AnimationUtils.loadLayoutAnimation(SuvicharListActivity.this, R.anim.layout_animation_fall_down);

        rotation = AnimationUtils.loadAnimation(SuvicharListActivity.this, R.anim.rotate);
        // Fill-after keeps the rotated frame on screen until clearAnimation is called in a
        // callback.
        rotation.setFillAfter(true);

        // A fresh list is created and passed straight to the adapter, which makes it the shared
        // list that both load methods mutate.
        suvicharList = new ArrayList<>();
        adapter = new CategoryListAdapter(this, suvicharList);

        recyclerCategory.setPadding(0, 10, 0, 10);
        // Grid with a span count of 1 and vertical orientation, so items stack as a single column.
        gridLayoutManager = new GridLayoutManager(SuvicharListActivity.this, 1, RecyclerView.VERTICAL, false);
        recyclerCategory.setLayoutManager(gridLayoutManager);
        recyclerCategory.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts empty; rows appear only after getSuvicharList fills the shared list
        // and notifies.
        recyclerCategory.setAdapter(adapter);
        // The list scrolls itself: a drag on it arms end-of-list detection, as does a scroll
        // of nestedScroll.
        recyclerCategory.setNestedScrollingEnabled(false);

        // Without a connection no request is made and the list stays empty until ivRefresh is
        // tapped with the network back.
        if (Global.isNetworkConnectionAvailable(SuvicharListActivity.this))
            getSuvicharList();
    }

    /**
     * Reloads from the first page and replaces everything in the list. It resets page and
     * needToCallAPI before building the request, so a refresh also restarts pagination after an
     * earlier end was reached.
     */
    private void getSuvicharList() {

        ivRefresh.startAnimation(rotation);
        page = 0;
        needToCallAPI = true;
        // Each field goes as a text/plain multipart part; on this path the page part is always the
        // string 0.
        RequestBody pPage = RequestBody.create(MediaType.parse("text/plain"), page + "");
        RequestBody pOrder = RequestBody.create(MediaType.parse("text/plain"), "desc");
        RequestBody pStatus = RequestBody.create(MediaType.parse("text/plain"), status + "");

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);

        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, which is why they can touch views directly.
        apiInterface.getSuvicharList(pPage, pOrder, pStatus).enqueue(new Callback<ListResponse<MySuvichar>>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onResponse(Call<ListResponse<MySuvichar>> call, Response<ListResponse<MySuvichar>> response) {
                Global.hideKeyboard(SuvicharListActivity.this);
                // Any null or blank response ends paging and skips list updates, though the
                // spinner is still cleared below.
                if (response != null && !response.toString().trim().isEmpty()) {
                    // Only a body whose response status equals "1", compared ignoring case, counts
                    // as success; anything else ends paging.
                    if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {

                        // Clearing before adding makes a refresh replace the list instead of
                        // appending a duplicate first page.
                        suvicharList.clear();

                        suvicharList.addAll(response.body().getData());

                        // The page counter advances only when items arrived. For example, a first
                        // page with 20 items moves page from 0 to 1, so the next getMoreSuvichar
                        // sends 1.
                        if (suvicharList.isEmpty()) {
                            needToCallAPI = false;
                        } else {
                            page++;
                        }

                        // Stops paging when the server's total page count equals the pages loaded
                        // so far; with a total of 1, page becomes 1 here and no further request is
                        // made.
                        if (response.body().getTotalPage() == page) {
                            needToCallAPI = false;
                        }

                        // Re-checks the list just filled: data shows the list and arms the scroll
                        // listeners, and an empty result hides the RecyclerView.
                        if (!(suvicharList == null || suvicharList.isEmpty())) {

                            Global.printLog("storyBoardArrayList", "==size====" + suvicharList.size());

                            adapter.notifyDataSetChanged();
                            // The layout animation plays on the next layout pass that the notify
                            // above triggers.
                            recyclerCategory.setLayoutAnimation(animation);
                            // Scroll listeners are attached only after the first non-empty page,
                            // so no end-of-list load can fire while the list has never been
                            // filled.
                            implementScrollListener();
                            recyclerCategory.setVisibility(View.VISIBLE);
                        } else
                            recyclerCategory.setVisibility(View.GONE);

                    } else
                        needToCallAPI = false;
                } else
                    needToCallAPI = false;

                // Reached on every onResponse path, so the refresh icon stops spinning whatever
                // the outcome.
                ivRefresh.clearAnimation();
            }

            @Override
            public void onFailure(Call<ListResponse<MySuvichar>> call, Throwable t) {
                // On a network or parse failure the paging flags are left as they were, so a later
                // scroll or refresh can still request data.
                call.cancel();
                t.printStackTrace();
                ivRefresh.clearAnimation();
            }
        });
    }

    /**
     * Two separate triggers lead to getMoreSuvichar: reaching the bottom of the outer
     * nestedScroll, and dragging the RecyclerView to its last row. Both read the item-position
     * fields that the RecyclerView listener keeps up to date.
     */
    private void implementScrollListener() {

        // setOnScrollChangeListener keeps a single listener, so calling this method again after a
        // refresh replaces this one.
        nestedScroll.setOnScrollChangeListener(
                (NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) -> {

                    // The last child is the scroll content, and the guard skips the check when the
                    // scroll view has no children.
                    if (v.getChildAt(v.getChildCount() - 1) != null) {
                        // Bottom test: content height minus viewport height is the largest
                        // possible scrollY. With 3000 px of content in a 1200 px viewport, a
                        // downward scroll reaching 1800 or more passes, while an upward scroll
                        // never does.
                        if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) &&
                                scrollY > oldScrollY) {

                            Global.printLog("scroll", "nestedScroll");

                            // Reaching the bottom arms userScrolled directly, since the list
                            // itself does not scroll here and would not report a drag.
                            userScrolled = true;
                            if (needToCallAPI) {
                                // Requires the last row to be counted as visible by the most
                                // recent onScrolled values before loading, and disarms
                                // userScrolled so the same bottom position does not fire twice.
                                if (userScrolled && (visibleItemCount + pastVisiblesItems) == totalItemCount) {
                                    userScrolled = false;
                                    if (needToCallAPI)
                                        getMoreSuvichar();

                                }
                            }

                        }
                    }
                });

        // Keeps the visibility counts current and handles the case where the RecyclerView itself
        // is dragged.
        recyclerCategory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Global.printLog("scroll", "onScrollStateChanged");
                // Only the start of a finger drag arms the trigger, not fling or settling states.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                Global.printLog("scroll", "recycler onScrolled");

                // All three values are read from the layout manager on every scroll callback,
                // including scrolls caused by layout changes.
                visibleItemCount = gridLayoutManager.getChildCount();
                totalItemCount = gridLayoutManager.getItemCount();
                pastVisiblesItems = gridLayoutManager.findFirstVisibleItemPosition();

                if (needToCallAPI && userScrolled) {
                    // The last row counts as reached when first visible position plus visible
                    // count equals the item count; with 8 items, position 6 and 2 visible rows
                    // gives 6 + 2 == 8.
                    if (visibleItemCount + pastVisiblesItems == totalItemCount) {
                        // Disarming before the call means another drag is needed before a further
                        // page is requested.
                        userScrolled = false;
                        if (needToCallAPI)
                            getMoreSuvichar();
                    }
                }
            }
        });
    }

    /**
     * Requests the page numbered by the current counter and appends it to the shared list. The
     * counter advances after every successful response here, even an empty one, and an empty page
     * is the only thing on this path that ends paging.
     */
    private void getMoreSuvichar() {

        ivRefresh.startAnimation(rotation);

        // Sends whatever page currently holds; after a first load of one page this is 1.
        RequestBody pPage = RequestBody.create(MediaType.parse("text/plain"), page + "");
        RequestBody pOrder = RequestBody.create(MediaType.parse("text/plain"), "desc");
        RequestBody pStatus = RequestBody.create(MediaType.parse("text/plain"), status + "");

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);

        apiInterface.getSuvicharList(pPage, pOrder, pStatus).enqueue(new Callback<ListResponse<MySuvichar>>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onResponse(Call<ListResponse<MySuvichar>> call, Response<ListResponse<MySuvichar>> response) {
                Global.hideKeyboard(SuvicharListActivity.this);
                if (response != null && !response.toString().trim().isEmpty()) {
                    if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {

                        // Appends rather than replaces, so earlier pages stay in place and
                        // positions of existing rows do not change.
                        suvicharList.addAll(response.body().getData());
                        adapter.notifyDataSetChanged();
                        page++;

                        // The total page count is not consulted on this path; the next request
                        // simply comes back empty when the data runs out.
                        if (response.body().getData().isEmpty()) {
                            needToCallAPI = false;
                        }

                    } else {
                        // A non-success status stops paging until getSuvicharList resets the flag.
                        needToCallAPI = false;
                    }
                } else
                    needToCallAPI = false;
                // Spinner is cleared on every response path, as in the first-page load.
                ivRefresh.clearAnimation();
            }

            @Override
            public void onFailure(Call<ListResponse<MySuvichar>> call, Throwable t) {
                call.cancel();
                t.printStackTrace();
                // Failures leave needToCallAPI unchanged, so the next bottom-reach or drag retries
                // the same page number.
                ivRefresh.clearAnimation();
            }
        });
    }


    /**
     * One handler bound by ButterKnife to both toolbar icons and dispatched on the clicked view's
     * id.
     */
    @OnClick({R.id.ivSearch, R.id.ivRefresh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivSearch:
                Intent intent = new Intent(SuvicharListActivity.this, FixSearchActivity.class);
                // The isFor extra carries the suvichar media type constant to the search screen.
                intent.putExtra("isFor", Global.MEDIA_SUVICHAR);
                startActivity(intent);
                break;
            case R.id.ivRefresh:
                // A refresh is only attempted with a network connection; without one the tap does
                // nothing.
                if (Global.isNetworkConnectionAvailable(SuvicharListActivity.this))
                    getSuvicharList();

                break;
        }
    }

    /**
     * Binds suvichar items to rows and owns the popup and the like, view, share and download
     * counter calls. It holds the same list instance as the activity and reads lastSeenTime and
     * the download task fields from it.
     */
    public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.MyViewHolder> {

        private ArrayList<MySuvichar> suvicharList;
        private Context mContext;

        /**
         * Colour palette from R.array.colors, indexed modulo 7 by position or tap count.
         */
        TypedArray colors;

        public CategoryListAdapter(Context mContext, ArrayList<MySuvichar> suvicharList) {
            this.mContext = mContext;
            this.suvicharList = suvicharList;

            // Read through the outer activity's resources when the adapter is constructed.
            colors = getResources().obtainTypedArray(R.array.colors);
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows inflate without attaching to the parent, as RecyclerView requires.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_suvichar, parent, false);
            return new MyViewHolder(v);
        }

        /**
         * Sets the new label, chooses image or text display, fills the counters and wires the
         * click handlers for one row. Listeners are set again on every bind, so a recycled row
         * always acts on its current item.
         */
        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
            // Any exception in binding is printed and swallowed, which leaves that row with
            // whatever was set before the failure.
            try {
                final MySuvichar item = suvicharList.get(position);

                // Both values are treated as epoch milliseconds. An item updated at 1000 with
                // lastSeenTime 2000 hides the label; one updated at 3000 shows it.
                if (new Date(item.getUpdatedon()).before(new Date(lastSeenTime)))
                    holder.tv_new_left.setVisibility(View.GONE);
                else
                    holder.tv_new_left.setVisibility(View.VISIBLE);

                // Type "2" means the suvichar field holds an image URL; every other type is shown
                // as text on a coloured card.
                if (item.getType().equalsIgnoreCase("2")) {
                    holder.lnr_txtSuvichar.setVisibility(View.GONE);
                    // With a null or empty URL the image view's visibility is not set, so it keeps
                    // whatever a recycled row last had.
                    if (item.getSuvichar() != null && !item.getSuvichar().isEmpty()) {
                        Glide.with(mContext).load(item.getSuvichar()).into(holder.iv_suvichar);
                        holder.iv_suvichar.setVisibility(View.VISIBLE);
                    }

                } else {
                    holder.iv_suvichar.setVisibility(View.GONE);
                    holder.lnr_txtSuvichar.setVisibility(View.VISIBLE);
                    holder.tv_suvichar.setText(item.getSuvichar());

                    // Palette index comes from position, so position 9 uses index 2; getResourceId
                    // returns 0 if that entry is not a resource.
                    int color = colors.getResourceId(position % 7, 0);
                    holder.lnr_txtSuvichar.setBackgroundResource(color);
                }

                holder.tv_suvichar.setShadowLayer(0.01f, -2, 2, mContext.getResources().getColor(R.color.black));
                holder.tv_suvichar.setShadowLayer(5.0f, 0f, 0f, Color.BLUE);

                holder.tv_saidBy.setShadowLayer(0.01f, -2, 2, mContext.getResources().getColor(R.color.black));
                holder.tv_saidBy.setShadowLayer(5.0f, 0f, 0f, Color.BLUE);

                // Counts are kept as strings on the item and formatted by Global.withSuffix before
                // display.
                holder.tv_like.setText(Global.withSuffix(item.getLikes()));

                holder.tv_views.setText(Global.withSuffix(item.getView()));
                holder.tv_downloads.setText(Global.withSuffix(item.getDownload()));


                // The heart icon follows the item's liked flag, which likeThis sets after a
                // successful request.
                if (item.isLiked())
                    holder.iv_like.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_filled_red));
                else
                    holder.iv_like.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite));

                // Tapping like fills the heart at once, while the count and liked flag change only
                // when likeThis gets a success response and refreshes the list.
                holder.lnr_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        SatnamApplication.getInstance().trackEvent("suvichar like");

                        // Only like when the network is on
                        if (Global.isNetworkConnectionAvailable(mContext)) {

                            holder.iv_like.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_filled_red));
                            likeThis(item, holder.tv_like);

                        } else {
                            // mContext is the activity that created the adapter, so the cast holds
                            // for this screen.
                            DialogUtils.displayAlertWithTitle((Activity) mContext);
                        }
                    }
                });


                // Text cards cycle colour per tap by bumping the item's stored tap count; the
                // count lives on the item, so the chosen colour carries over into the popup.
                holder.rl_suvichar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (item.getType().equalsIgnoreCase("1")) {

                            SatnamApplication.getInstance().trackEvent("suvichar tap - color change");

                            int tapCount = item.getTapCount();
                            tapCount++;
                            item.setTapCount(tapCount);

                            // A tap count going from 6 to 7 wraps to palette index 0.
                            int color = colors.getResourceId(tapCount % 7, 0);
                            holder.lnr_txtSuvichar.setBackgroundResource(color);
                        }
                    }
                });

                // The image and the expand icon both open the same popup and both count a view.
                holder.iv_suvichar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        SatnamApplication.getInstance().trackEvent("suvichar view alert");

                        viewSuvichar(item, holder.tv_views);
                    }
                });

                // Same action as tapping the image, reachable for text cards whose image is
                // hidden.
                holder.iv_expand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        SatnamApplication.getInstance().trackEvent("suvichar view alert");

                        viewSuvichar(item, holder.tv_views);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Reads the shared list, so the count reflects whatever the latest load left in it.
            return suvicharList.size();
        }


        /**
         * Caches the row's child views once per inflated row so binding does not search the view
         * tree on every bind.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            LabelView tv_new_left;

            RoundedImageView iv_suvichar;

            private TextView tv_suvichar;
            private TextView tv_saidBy;

            RelativeLayout rl_suvichar;

            ImageView iv_like, iv_watchLater, iv_expand;

            private TextView tv_like;
            private TextView tv_views;
            private TextView tv_downloads;

            LinearLayout lnr_like, lnr_watchLater, lnr_txtSuvichar;

            public MyViewHolder(View view) {
                super(view);

                tv_new_left = view.findViewById(R.id.tv_new_left);
                iv_suvichar = view.findViewById(R.id.iv_suvichar);
                tv_suvichar = view.findViewById(R.id.tv_suvichar);
                tv_saidBy = view.findViewById(R.id.tv_saidBy);

                rl_suvichar = view.findViewById(R.id.rl_suvichar);
                iv_like = view.findViewById(R.id.iv_like);
                iv_watchLater = view.findViewById(R.id.iv_watchLater);
                iv_expand = view.findViewById(R.id.iv_expand);

                tv_like = view.findViewById(R.id.tv_like);
                tv_views = view.findViewById(R.id.tv_views);
                tv_downloads = view.findViewById(R.id.tv_downloads);

                lnr_like = view.findViewById(R.id.lnr_like);
                lnr_watchLater = view.findViewById(R.id.lnr_watchLater);

                lnr_txtSuvichar = view.findViewById(R.id.lnr_txtSuvichar);
            }
        }

        /**
         * Records a view on the server, then builds a full-screen popup for the item with zoom,
         * colour cycling, like, share, download, dismiss and cancel actions. All handlers close
         * over item and the popup views, so each popup acts only on the item it was opened for.
         */
        private void viewSuvichar(final MySuvichar item, final TextView tv_views) {
            viewThisSuvichar(item, tv_views);

            // Show the selected suvichar in a full-screen popup
            LayoutInflater layoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent because the popup window, not a view group, hosts this view.
            final View popupView = layoutInflater.inflate(R.layout.alert_selected_image, null);

            // Width and height match the screen, and the final true makes the popup focusable so
            // it takes input and Back closes it.
            final PopupWindow popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
            // tv_views serves only to supply a window token; Gravity.CENTER with zero offsets
            // positions the popup.
            popupWindow.showAtLocation(tv_views, Gravity.CENTER, 0, 0);

            final ZoomageView iv_image = popupView.findViewById(R.id.iv_image);

            final LinearLayout lnr_txtSuvichar = popupView.findViewById(R.id.lnr_txtSuvichar);

            final RelativeLayout rl_snap = popupView.findViewById(R.id.rl_snap);

            final TextView tv_suvichar = popupView.findViewById(R.id.tv_suvichar);
            final TextView tv_saidBy = popupView.findViewById(R.id.tv_saidBy);

            final GeometricProgressView progressView = popupView.findViewById(R.id.progressView);
            // Progress indicator setup: number of angles, a translucent colour and a one second
            // animation duration.
            progressView.setNumberOfAngles(40);
            progressView.setColor(Color.parseColor("#CCffffff"));
            progressView.setDuration(1000);

            tv_suvichar.setShadowLayer(0.01f, -2, 2, mContext.getResources().getColor(R.color.black));
            tv_suvichar.setShadowLayer(5.0f, 0f, 0f, Color.BLUE);

            tv_saidBy.setShadowLayer(0.01f, -2, 2, mContext.getResources().getColor(R.color.black));
            tv_saidBy.setShadowLayer(5.0f, 0f, 0f, Color.BLUE);

            // Popup taps advance the same tap count the row uses, so the list card's colour
            // matches after a refresh.
            lnr_txtSuvichar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SatnamApplication.getInstance().trackEvent("suvichar tap color change");

                    int tapCount = item.getTapCount();
                    tapCount++;
                    item.setTapCount(tapCount);

                    int color = colors.getResourceId(tapCount % 7, 0);
                    lnr_txtSuvichar.setBackgroundResource(color);
                }
            });

            // Same type split as the row: type "2" loads the URL with Picasso into the zoomable
            // view, other types show text.
            if (item.getType().equalsIgnoreCase("2")) {

                lnr_txtSuvichar.setVisibility(View.GONE);
                if (item.getSuvichar() != null && !item.getSuvichar().isEmpty()) {
                    Picasso.get().load(item.getSuvichar()).into(iv_image);
                    iv_image.setVisibility(View.VISIBLE);
                }

            } else {
                iv_image.setVisibility(View.GONE);
                lnr_txtSuvichar.setVisibility(View.VISIBLE);
                tv_suvichar.setText(item.getSuvichar());

                // A tap count of -1 is raised to 0 before use, since Java's -1 % 7 is -1 and would
                // be an invalid palette index.
                int tapCount = item.getTapCount();
                if (tapCount == -1)
                    tapCount++;
                item.setTapCount(tapCount);

                // Uses the stored count, so an item tapped three times in the list opens here with
                // palette index 3.
                int color = colors.getResourceId(item.getTapCount() % 7, 0);
                lnr_txtSuvichar.setBackgroundResource(color);
            }

            FloatingActionButton fab_favourite = popupView.findViewById(R.id.fab_favourite);
            FloatingActionButton fab_share = popupView.findViewById(R.id.fab_share);
            FloatingActionButton fab_download = popupView.findViewById(R.id.fab_download);
            FloatingActionButton fab_send = popupView.findViewById(R.id.fab_send);
            final LinearLayout lnr_progress = popupView.findViewById(R.id.lnr_progress);
            final ProgressBar progressBar = popupView.findViewById(R.id.progressBar);
            final ImageView iv_cancel = popupView.findViewById(R.id.iv_cancel);

            // Likes the item through likeThis; the list refreshes once the server confirms.
            fab_favourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    SatnamApplication.getInstance().trackEvent("suvichar like");

                    likeThis(item, tv_views);
                }
            });

            // Image items go through a ShareDownloadTask on their URL; text items are rendered
            // from the popup and shared as a PNG. Both paths need storage permissions first and
            // then bump the share counter.
            fab_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    SatnamApplication.getInstance().trackEvent("suvichar share");

                    if (item.getType().equalsIgnoreCase("2")) {

                        // Denied and forever-denied results have empty handlers, so refusing
                        // permission leaves the popup unchanged.
                        askCompactPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, new PermissionResult() {
                            @Override
                            public void permissionGranted() {

                                isDownloading = true;

                                // Share button is disabled once a share starts, so repeated taps
                                // in this popup cannot start another.
                                fab_share.setEnabled(false);
                                fab_share.setClickable(false);

                                // Constructed with the URL, the suvichar folder and media type and
                                // the popup's progress views; shareThis then posts the share
                                // count.
                                shareDownloadTask = new ShareDownloadTask(SuvicharListActivity.this, null, null, progressBar, lnr_progress, item.getSuvichar(), Global.FOLDER_SUVICHAR, Global.MEDIA_SUVICHAR);
                                shareThis(item);
                            }

                            @Override
                            public void permissionDenied() {

                            }

                            @Override
                            public void permissionForeverDenied() {

                            }
                        });

                    } else {

                        askCompactPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, new PermissionResult() {
                            @Override
                            public void permissionGranted() {

                                isDownloading = true;

                                fab_share.setEnabled(false);
                                fab_share.setClickable(false);

                                // Text share runs on the main thread: snapshot the card, save it,
                                // open the share chooser, then post the share count.
                                DialogUtils.displayProgressDialog(SuvicharListActivity.this);
                                lnr_progress.setVisibility(View.VISIBLE);
                                // rl_snap is laid out at its measured size and its drawing cache
                                // built so the card can be captured as a bitmap.
                                rl_snap.setDrawingCacheEnabled(true);

                                rl_snap.layout(0, 0, rl_snap.getMeasuredWidth(), rl_snap.getMeasuredHeight());
                                rl_snap.buildDrawingCache(true);
                                // createBitmap copies the cached bitmap, giving an image
                                // independent of later cache rebuilds.
                                Bitmap bitmap = Bitmap.createBitmap(rl_snap.getDrawingCache());

                                // true makes saveImage open the share chooser for the saved file.
                                saveImage(bitmap, true);

                                lnr_progress.setVisibility(View.GONE);
                                Global.showToast(SuvicharListActivity.this, "Downloaded Successfully!!");
                                shareThis(item);
                                DialogUtils.dismissDialog();
                            }

                            @Override
                            public void permissionDenied() {

                            }

                            @Override
                            public void permissionForeverDenied() {

                            }
                        });
                    }
                }
            });

            // Mirrors the share flow, but image items go to a DownloadTask and text cards are only
            // saved, then the download count is posted.
            fab_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    SatnamApplication.getInstance().trackEvent("suvichar download");

                    if (item.getType().equalsIgnoreCase("2")) {

                        askCompactPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, new PermissionResult() {
                            @Override
                            public void permissionGranted() {

                                isDownloading = true;

                                fab_download.setEnabled(false);
                                fab_download.setClickable(false);

                                // The final null is passed into the DownloadTask constructor along
                                // with the URL, folder, media type and progress views.
                                downloadTask = new DownloadTask(SuvicharListActivity.this, null, null, progressBar, lnr_progress, item.getSuvichar(), Global.FOLDER_SUVICHAR, Global.MEDIA_SUVICHAR, null);
                                downloadCount(item);

                            }

                            @Override
                            public void permissionDenied() {

                            }

                            @Override
                            public void permissionForeverDenied() {

                            }
                        });

                    } else {

                        askCompactPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, new PermissionResult() {
                            @Override
                            public void permissionGranted() {

                                isDownloading = true;

                                fab_download.setEnabled(false);
                                fab_download.setClickable(false);

                                DialogUtils.displayProgressDialog(SuvicharListActivity.this);
                                lnr_progress.setVisibility(View.VISIBLE);
                                rl_snap.setDrawingCacheEnabled(true);

                                rl_snap.layout(0, 0, rl_snap.getMeasuredWidth(), rl_snap.getMeasuredHeight());
                                rl_snap.buildDrawingCache(true);
                                Bitmap bitmap = Bitmap.createBitmap(rl_snap.getDrawingCache());

                                // false stores the PNG without opening any share chooser.
                                saveImage(bitmap, false);

                                lnr_progress.setVisibility(View.GONE);
                                Global.showToast(SuvicharListActivity.this, "Downloaded Successfully!!");
                                downloadCount(item);
                                DialogUtils.dismissDialog();
                            }

                            @Override
                            public void permissionDenied() {

                            }

                            @Override
                            public void permissionForeverDenied() {

                            }
                        });
                    }
                }
            });

            // This button only closes the popup.
            fab_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });

            // Cancel stops any download or share task and hides progress only while isDownloading
            // is set; it leaves the popup open.
            iv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isDownloading) {

                        if (downloadTask != null)
                            downloadTask.cancelTask(true);

                        if (shareDownloadTask != null)
                            shareDownloadTask.cancelTask(true);

                        if (WA_shareDownloadTask != null)
                            WA_shareDownloadTask.cancelTask(true);

                        isDownloading = false;
                        lnr_progress.setVisibility(View.GONE);
                    }
                }
            });
        }

        /**
         * Posts the item id and media type to the download-count endpoint. On a success status it
         * raises the item's stored download string by one and refreshes the whole list.
         */
        private void downloadCount(final MySuvichar suvichar) {

            APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);

            RequestBody pMediaId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(suvichar.getId()));
            RequestBody pType = RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_SUVICHAR);

            Call<RestResponse> call = apiInterface.downloadCount(pMediaId, pType);

            call.enqueue(new Callback<RestResponse>() {
                @Override
                public void onResponse(@NonNull Call<RestResponse> call, @NonNull Response<RestResponse> response) {
                    Global.hideKeyboard(SuvicharListActivity.this);
                    if (response.body() != null && !response.toString().trim().isEmpty()) {

                        if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {

                            // The stored count must be a decimal string; "12" becomes 13 and is
                            // stored back as "13".
                            int count = Integer.parseInt(suvichar.getDownload());
                            ++count;
                            Global.printLog("mCount====", "=====" + count);
                            suvichar.setDownload(count + "");
                            notifyDataSetChanged();

                        } else
                            Global.showToast(SuvicharListActivity.this, "Something went wrong!");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<RestResponse> call, @NonNull Throwable t) {
                    call.cancel();
                    t.printStackTrace();
                }
            });
        }

        /**
         * Same pattern as downloadCount against the share-count endpoint, updating the item's
         * share string; on success the whole list is refreshed.
         */
        private void shareThis(final MySuvichar suvichar) {
            APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);

            RequestBody pMediaId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(suvichar.getId()));
            RequestBody pType = RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_SUVICHAR);

            Call<RestResponse> call = apiInterface.shareCount(pMediaId, pType);

            call.enqueue(new Callback<RestResponse>() {
                @Override
                public void onResponse(@NonNull Call<RestResponse> call, @NonNull Response<RestResponse> response) {
                    Global.hideKeyboard(SuvicharListActivity.this);
                    if (response.body() != null && !response.toString().trim().isEmpty()) {

                        if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {

                            int count = Integer.parseInt(suvichar.getShare());
                            ++count;
                            Global.printLog("mCount====", "=====" + count);
                            suvichar.setShare(count + "");

                            notifyDataSetChanged();

                        } else
                            Global.showToast(SuvicharListActivity.this, "Something went wrong!");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<RestResponse> call, @NonNull Throwable t) {
                    call.cancel();
                    t.printStackTrace();
                }
            });
        }

        /**
         * Posts a view count for the item. On success it updates both the item and the passed
         * tv_views directly, so the row shows the new count even before the list refresh.
         */
        private void viewThisSuvichar(final MySuvichar item, final TextView tv_views) {

            APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);

            RequestBody pMediaId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(item.getId()));
            RequestBody pType = RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_SUVICHAR);

            Call<RestResponse> call = apiInterface.viewCount(pMediaId, pType);

            call.enqueue(new Callback<RestResponse>() {
                @Override
                public void onResponse(@NonNull Call<RestResponse> call, @NonNull Response<RestResponse> response) {
                    Global.hideKeyboard((Activity) mContext);
                    if (response.body() != null && !response.toString().trim().isEmpty()) {
                        if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {

                            // A view count of "999" becomes 1000 and is shown through
                            // Global.withSuffix.
                            int count = Integer.parseInt(item.getView());
                            ++count;
                            item.setView(count + "");

                            tv_views.setText(Global.withSuffix(count + ""));
                            notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<RestResponse> call, @NonNull Throwable t) {
                    call.cancel();
                    t.printStackTrace();
                }
            });
        }

        /**
         * Posts a like for the item; on success the like count goes up by one and the liked flag
         * is set, so the next bind draws the filled heart.
         */
        private void likeThis(final MySuvichar suvichar, final TextView tv_like) {

            APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);

            RequestBody pMediaId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(suvichar.getId()));
            RequestBody pType = RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_SUVICHAR);

            Call<RestResponse> call = apiInterface.likeCount(pMediaId, pType);

            call.enqueue(new Callback<RestResponse>() {
                @Override
                public void onResponse(@NonNull Call<RestResponse> call, @NonNull Response<RestResponse> response) {
                    Global.hideKeyboard((Activity) mContext);
                    if (response.body() != null && !response.toString().trim().isEmpty()) {

                        if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {

                            int count = Integer.parseInt(suvichar.getLikes());
                            ++count;
                            Global.printLog("mCount====", "=====" + count);
                            suvichar.setLikes(count + "");
                            // Setting liked keeps the filled heart after rebinds; without a
                            // success response the icon filled at tap time reverts on the next
                            // bind.
                            suvichar.setLiked(true);
                            notifyDataSetChanged();

                        } else
                            Global.showToast(mContext, "Something went wrong!");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<RestResponse> call, @NonNull Throwable t) {
                    call.cancel();
                    t.printStackTrace();
                }
            });
        }
    }

    // method to save image on sd-card
    private void saveImage(Bitmap finalBitmap, boolean isShare) {

        // Writes the bitmap as a PNG into the app's suvichar folder and, when isShare is true,
        // hands the file to shareImageFile. Every exception is printed and swallowed, so a failed
        // save shows no error to the caller.
        try {
            // Millisecond timestamps give each snapshot its own name, in the form SAT_ followed by
            // the millis and .png.
            String fileName = "SAT_" + System.currentTimeMillis() + ".png";

            // Folder is built from Global's save root, the app folder and the suvichar folder
            // joined with slashes.
            File mediaStorageDir = new File(Global.getRootFileForSave() + "/" + Global.App_FOLDER + "/" + Global.FOLDER_SUVICHAR);

            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                // mkdirs creates any missing parent folders as well; its result is not checked,
                // and a failure surfaces as an exception when the stream opens.
                mediaStorageDir.mkdirs();
            }

            File file = new File(mediaStorageDir, fileName);

            try {
                FileOutputStream out = new FileOutputStream(file);
                // PNG is lossless, so Android ignores the quality value of 100 for this format.
                finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

                // The chooser is started before the stream is flushed and closed below.
                if (isShare)
                    shareImageFile(file);

                out.flush();
                out.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares a saved PNG through an ACTION_SEND chooser with the app's short URL as text and the
     * app name as subject.
     */
    private void shareImageFile(File file) {

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = Uri.fromFile(file);

        shareIntent.setType("image/png");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.short_url));
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        // The chooser title comes from the choose_any string resource.
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.choose_any)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home/up button closes this screen; other items go to the base handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Each resume reports a screen view named by this class's simple name.
        super.onResume();

        // for screen view event track
        SatnamApplication.getInstance().trackScreenView(getClass().getSimpleName());
    }
}
