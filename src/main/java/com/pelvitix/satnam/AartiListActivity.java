/*
 * Shows a single-column list of aarti items fetched from the server, and lets the user open, like
 * or refresh them. inItViews reads the "type", "id" and "name" extras and stores the current time
 * as last seen. It then attaches the inner CategoryListAdapter to the static arr_searchList and
 * calls getSearchListByQuery. That query posts the search fields through Retrofit, replaces the
 * list contents with the returned items, sorts them by numeric id and refreshes the adapter. The
 * adapter binds each item's text, counts, duration and thumbnail. A row tap opens
 * SingleAartiPlayActivity with only the row position, and a like tap sends a like request and
 * raises the local count when the server answers with status "1".
 */
package com.pelvitix.satnam;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvitix.adshelper.AdHelper;
import com.pelvitix.base.BaseWithStatusActivity;
import com.pelvitix.database.DatabaseHelper;
import com.pelvitix.model.MySearches;
import com.pelvitix.retroutil.APIClient;
import com.pelvitix.retroutil.APIInterface;
import com.pelvitix.retroutil.ListResponse;
import com.pelvitix.retroutil.RestResponse;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.Global;
import com.pelvitix.utils.Method;
import com.pelvitix.utils.PreferenceManager;
import com.pelvitix.widgets.MusicVisualizer;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Formatter;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AartiListActivity extends BaseWithStatusActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.fl_adplaceholder)
    LinearLayout flAdplaceholder;
    @BindView(R.id.ivRefresh)
    ImageView ivRefresh;
    /**
     * Created in inItViews; getSearchListByQuery reads the user id and email from it, so the query
     * can only run after this is set.
     */
    private PreferenceManager preferenceManager;
    String catID = "";
    DatabaseHelper databaseHelper;
    @BindView(R.id.ivSearch)
    ImageView ivSearch;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.tv_noData)
    TextView tvNoData;
    GridLayoutManager gridLayoutManager;
    /**
     * Sent as text in the page field of every list request; nothing in this class changes it from
     * 0.
     */
    private int page = 0;
    private LayoutAnimationController animation;
    /**
     * Filled from the "type" extra and sent as the first request field; it stays empty when the
     * extra is absent.
     */
    private String searchBy = "";
    /**
     * Holds the timestamp stored before this visit, read just before the stored value is
     * overwritten with now.
     */
    private long lastSeenTime = 0;
    /**
     * setFillAfter keeps the animated view at the animation's final state once it ends.
     */
    private Animation rotation;
    /**
     * Position of the row last tapped to play; -1 until the first tap.
     */
    int currentClicked = -1;
    /**
     * Scratch value written by onBindViewHolder for each bound row, so it only reflects the most
     * recent bind.
     */
    int play_duration = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void inItViews() {
        {
            // Places a native ad inside flAdplaceholder before the list is set up.
            AdHelper.showNativeAds(AartiListActivity.this, flAdplaceholder, null, true);
            databaseHelper = new DatabaseHelper(this);
            setToolbar(toolbar, toolbarTitle, getResources().getString(R.string.aarti_).trim());
            ivSearch.setVisibility(View.GONE);
            if (getIntent() != null && getIntent().hasExtra("type")) {
                searchBy = getIntent().getStringExtra("type");
                Global.printLog("searchBy--- ", "-- " + searchBy);
            }
            animation = AnimationUtils.loadLayoutAnimation(AartiListActivity.this, R.anim.layout_animation_fall_down);

            preferenceManager = new PreferenceManager(this);
            // The stored time is read before it is overwritten. Swapping these two steps would
            // make lastSeenTime equal the current time.
            lastSeenTime = preferenceManager.getLastSeen(PreferenceManager.AUDIO_SAT_TIME_SEEN);
            preferenceManager.setLastSeen(PreferenceManager.AUDIO_SAT_TIME_SEEN, System.currentTimeMillis());

            rotation = AnimationUtils.loadAnimation(AartiListActivity.this, R.anim.rotate);
            rotation.setFillAfter(true);

            // The adapter holds the static list itself, so clearing or filling arr_searchList
            // changes what it shows once notified.
            adapter = new CategoryListAdapter(AartiListActivity.this, arr_searchList);
            recycler.setPadding(0, 10, 0, 10);
            // A span count of 1 with vertical orientation gives a plain one-column list.
            gridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
            recycler.setLayoutManager(gridLayoutManager);
            recycler.setItemAnimator(new DefaultItemAnimator());
            recycler.setAdapter(adapter);
            recycler.setNestedScrollingEnabled(false);

            if (getIntent() != null && getIntent().hasExtra("id")) {
                catID = getIntent().getStringExtra("id");
                // The "name" extra replaces the title set from the aarti_ string a few lines
                // above.
                toolbarTitle.setText(getIntent().getStringExtra("name"));
            }
            // Runs last because the callback uses adapter and recycler, and the request reads from
            // preferenceManager.
            getSearchListByQuery();
        }

    }

    /**
     * Sends five text parts in this order: searchBy, page, the fixed value "satsangDetail", user
     * id and email. The callback runs later, when the server answers, and only a body with status
     * "1" changes the list.
     */
    private void getSearchListByQuery() {

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ListResponse<MySearches>> call = apiInterface.getSrchListByQuery(
                RequestBody.create(MediaType.parse("text/plain"), searchBy),
                RequestBody.create(MediaType.parse("text/plain"), "" + page),
                RequestBody.create(MediaType.parse("text/plain"), "satsangDetail"),
                RequestBody.create(MediaType.parse("text/plain"), preferenceManager.getUSerID()),
                RequestBody.create(MediaType.parse("text/plain"), preferenceManager.getUSerEmailID())
        );
        call.enqueue(new Callback<ListResponse<MySearches>>() {
            @Override
            public void onResponse(@NonNull Call<ListResponse<MySearches>> call, @NonNull final Response<ListResponse<MySearches>> response) {
                if (response != null && !response.toString().trim().isEmpty()) {
                    if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                        try {
                            // Each success replaces the whole list instead of appending, so
                            // pressing refresh again never duplicates items. The first notify
                            // shows the items in server order, before the sort below.
                            arr_searchList.clear();
                            arr_searchList.addAll(response.body().getData());
                            adapter.notifyDataSetChanged();
                            // Order items by their numeric id, ascending
                            Collections.sort(arr_searchList, new Comparator<MySearches>() {
                                // Subtraction orders ids numerically. For example, "3" against
                                // "12" gives 3 - 12 = -9, so "3" sorts first, whereas string order
                                // would put "12" first.
                                @Override
                                public int compare(MySearches mySearches, MySearches t1) {
                                    // Ids must parse as int. A non-numeric id throws
                                    // NumberFormatException into the catch below. The list then
                                    // keeps the new items unsorted.
                                    return Integer.parseInt(mySearches.getId()) - Integer.parseInt(t1.getId());
                                }
                            });

                            // A non-empty result is shown again in its sorted order.
                            if (arr_searchList != null && !arr_searchList.isEmpty()) {
                                adapter.notifyDataSetChanged();
                                recycler.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (response.body() != null) {
                        // A body with any status other than "1" shows the server's message as a
                        // toast and leaves the current list as it was.
                        Global.showToast(AartiListActivity.this, response.body().getMessage());
                    }
                }
                try {
                    // The list view is made visible after every response, including error statuses
                    // and empty bodies.
                    recycler.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ListResponse<MySearches>> call, @NonNull Throwable t) {
                // A network failure only logs; the list keeps its previous contents and the user
                // sees nothing.
                call.cancel();
                t.printStackTrace();
            }
        });
    }

    @Override
    protected int setLayout() {
        // Layout resource for this screen; it contains the views that the binding class looks up
        // by id.
        return R.layout.activity_aarti_list;
    }

    @OnClick({R.id.ivRefresh, R.id.ivSearch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivRefresh:
                if (Global.isNetworkConnectionAvailable(this)) {
                    getSearchListByQuery();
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
     * Turns milliseconds into "m:ss"-style text, cutting off any fraction of a second. For
     * example, 3725000 gives 3725 s, then 1 h, 2 min and 5 s, shown as "1:02:05". 125000 has no
     * hours and gives "02:05". Hours are not capped at 24.
     */
    private String stringForTime(int timeMs) {
        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Inner class, so it can call the activity's getString, stringForTime and startActivity, and
     * write currentClicked and play_duration.
     */
    public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.MyViewHolder> {
        private Context mContext;

        /**
         * The same list object passed to the constructor, which here is the static arr_searchList.
         */
        private ArrayList<MySearches> aartisList;
        private Method method;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            CircleImageView profile_image;
            ImageView iv_watchLater, iv_playThis, iv_like;
            private TextView tv_Name, tv_recordBy, tv_place, tv_catName, tv_playTimeLeft, tv_like, tv_other, tv_views, tv_downloads;
            LinearLayout lnr_main, lnr_download, lnr_like, lnr_watchLater, lnr_bannerAds;
            MusicVisualizer visualizer;

            public MyViewHolder(View view) {
                super(view);
                profile_image = view.findViewById(R.id.profile_image);
                iv_watchLater = view.findViewById(R.id.iv_watchLater);
                tv_Name = view.findViewById(R.id.tv_Name);
                tv_recordBy = view.findViewById(R.id.tv_recordBy);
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
                visualizer = view.findViewById(R.id.visualizer);
                iv_playThis = view.findViewById(R.id.iv_playThis);
                iv_like = view.findViewById(R.id.iv_like);
            }
        }

        public CategoryListAdapter(Context mContext, ArrayList<MySearches> arrayList) {
            this.mContext = mContext;
            this.aartisList = arrayList;
            // The context is cast to Activity, so passing any other kind of Context throws
            // ClassCastException here.
            method = new Method((Activity) mContext);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent for its layout params, but not attached; RecyclerView
            // attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate
                    (R.layout.item_aarti, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // Any exception while binding, such as a null getOther or a non-numeric duration, is
            // caught here. The recycled row then keeps whatever the later steps would have set.
            try {
                final MySearches item = aartisList.get(position);
                holder.visualizer.setVisibility(View.GONE);
                // getOther must not be null: calling trim on null throws into the catch below.
                if (item.getOther().trim().isEmpty()) {
                    holder.tv_other.setVisibility(View.GONE);
                } else {
                    holder.tv_other.setVisibility(View.VISIBLE);
                    holder.tv_other.setText(item.getOther());
                }
                // Both branches set an icon, so a recycled row never keeps the like state of the
                // item it showed before.
                if (item.isLiked()) {
                    holder.iv_like.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_filled_red));
                } else {
                    holder.iv_like.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite));
                }

                // The image is loaded only when the thumbnail is not null, not empty and not the
                // literal text "null". Spaces become %20 so the URL stays valid. Otherwise the
                // image view keeps its earlier picture.
                if (item.getThumbnail() != null && !item.getThumbnail().trim().equalsIgnoreCase("null") && !item.getThumbnail().isEmpty()) {
                    Picasso.get().load("https://media.example/satsang/" + item.getThumbnail().replaceAll(" ", "%20"))
                            .placeholder(R.drawable.bg_drawer).into(holder.profile_image);
                }
                // An empty or missing duration shows the jay_gurudev text. Otherwise the value is
                // milliseconds, since stringForTime divides by 1000. A value of -1 leaves the
                // previous text in place.
                if (item.getDuration() == null || item.getDuration().trim().isEmpty()) {
                    holder.tv_playTimeLeft.setText(getString(R.string.jay_gurudev));
                } else if (item.getDuration() != null && !item.getDuration().isEmpty()) {
                    // A non-numeric duration throws NumberFormatException and ends the bind in the
                    // catch. For example, "245000" becomes "04:05".
                    play_duration = Integer.parseInt(item.getDuration());
                    if (play_duration != -1) {
                        holder.tv_playTimeLeft.setText(stringForTime(play_duration));
                    }
                }
                // A playing item shows the visualizer in place of the play icon, and vice versa.
                if (!item.isPlaying()) {
                    holder.visualizer.setVisibility(View.GONE);
                    holder.iv_playThis.setVisibility(View.VISIBLE);
                } else {
                    holder.visualizer.setVisibility(View.VISIBLE);
                    holder.iv_playThis.setVisibility(View.GONE);
                }

                holder.tv_recordBy.setVisibility(View.GONE);
                holder.tv_Name.setText(item.getName());
                holder.tv_place.setText(item.getPlace1());
                holder.tv_catName.setText(getResources().getString(R.string.aarti_));
                if (item.getOther().trim().isEmpty()) {
                    holder.tv_other.setText("");
                } else {
                    holder.tv_other.setText(item.getOther());
                }
                // Counts are stored as strings and shown unchanged; likeThis parses the like count
                // when it adds one.
                holder.tv_like.setText(item.getLikes());
                holder.tv_views.setText(item.getView());
                holder.tv_downloads.setText(item.getDownload());

                holder.iv_playThis.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The bound position is recorded as currentClicked and becomes the mPos
                        // extra for the player.
                        currentClicked = position;
                        listenSatsang(item, holder.lnr_main, position);
                    }
                });

                holder.lnr_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        currentClicked = position;
                        listenSatsang(item, holder.lnr_main, position);

                    }
                });

                holder.lnr_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row's own icon is passed in so likeThis can change it at once and
                        // reset it if the server rejects the like.
                        likeThis(item, holder.iv_like, position);
                    }
                });
                holder.lnr_watchLater.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Only the position travels in the intent, as mPos. lnr_main is the shared element, under
         * the name "transit", and the item argument is not read.
         */
        private void listenSatsang(MySearches item, LinearLayout lnr_main, int position) {
            {
                Intent intentMR = new Intent(AartiListActivity.this, SingleAartiPlayActivity.class);
                intentMR.putExtra("mPos", position);
                // Scene transitions need API 21 or higher; older devices start the player without
                // the shared-element animation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Shared-element transition from the tapped row
                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(AartiListActivity.this, lnr_main, "transit");
                    Bundle bundle = options.toBundle();
                    startActivity(intentMR, bundle);
                } else {
                    startActivity(intentMR);
                }
            }
        }

        /**
         * Posts the item id and MEDIA_SATSANG to the view-count endpoint. On status "1" it adds
         * one to the stored view string and shows it; for example, "41" becomes "42".
         */
        private void viewThisSatsang(MySearches item, TextView tv_views) {
            APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
            Call<RestResponse> call = apiInterface.viewCount(RequestBody.create(MediaType.parse("text/plain"), String.valueOf(item.getId())),
                    RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_SATSANG));
            call.enqueue(new Callback<RestResponse>() {
                @Override
                public void onResponse(@NonNull Call<RestResponse> call, @NonNull final Response<RestResponse> response) {
                    // Hides the keyboard before the result is applied.
                    Global.hideKeyboard((Activity) mContext);
                    if (response.body() != null && !response.toString().trim().isEmpty()) {
                        if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                            int mCount = Integer.parseInt(item.getView());
                            mCount = mCount + 1;
                            item.setView("" + mCount);
                            tv_views.setText("" + (mCount));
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

        @Override
        public int getItemCount() {
            // The count follows the shared list directly, so each change must be followed by a
            // notify to keep rows and data in step.
            return aartisList.size();
        }

        /**
         * Turns the icon red before the request is sent. On status "1" the like count goes up by
         * one (for example "7" becomes "8"), the item is marked liked and the row is rebound. Any
         * other status resets the icon to the white outline and shows a toast. A network failure
         * leaves the icon red and the count unchanged.
         */
        private void likeThis(final MySearches item, final ImageView iv_favourite, final int position) {
            iv_favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_filled_red));
            APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
            Call<RestResponse> call = apiInterface.likeCount(RequestBody.create(MediaType.parse("text/plain"), String.valueOf(item.getId())),
                    RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_SATSANG));
            call.enqueue(new Callback<RestResponse>() {
                @Override
                public void onResponse(@NonNull Call<RestResponse> call, @NonNull final Response<RestResponse> response) {
                    Global.hideKeyboard((Activity) mContext);
                    if (response.body() != null && !response.toString().trim().isEmpty()) {
                        if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                            int mCount = Integer.parseInt(item.getLikes());
                            mCount = mCount + 1;
                            Global.printLog("mCount====", "=====" + mCount);
                            item.setLikes("" + mCount);
                            item.setLiked(true);
                            // The rebind makes onBindViewHolder show the new count and the filled
                            // icon from the updated item.
                            notifyItemChanged(position);
                        } else {
                            iv_favourite.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_favorite_white));
                            Global.showToast(mContext, "Something went wrong!");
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


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen under the simple class name, "AartiListActivity".
        SatnamApplication.getInstance().trackScreenView(getClass().getSimpleName());
    }

    /**
     * Created in inItViews; the query callback uses it, so a response arriving before that point
     * would find it null.
     */
    CategoryListAdapter adapter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list is static, so clearing it here also empties it for every holder of the same
        // reference, and the next instance starts with an empty list.
        arr_searchList.clear();
    }

    /**
     * Static, so it lives as long as the process rather than one activity instance; the adapter
     * reads it by reference.
     */
    public static ArrayList<MySearches> arr_searchList = new ArrayList<>();

}
