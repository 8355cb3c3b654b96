/*
 * Shows a paged list of news messages fetched from a server, with a toolbar search that filters
 * the list and highlights matching text. inItViews records the last-seen time and loads page 0
 * through getNewsList, which builds the adapter and installs a bottom-of-scroll listener. That
 * listener calls getMoreNews, which appends the next page while needToCallAPI allows it. The
 * adapter always displays the activity field shownList: filter results replace it, while typing in
 * the search box swaps in a new adapter that highlights the typed text over the current shownList.
 * Items updated at or after the previous visit's time show a label.
 */
package com.pelvitix.satnam;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvitix.base.BaseWithStatusActivity;
import com.pelvitix.model.Dashboard;
import com.pelvitix.retroutil.APIClient;
import com.pelvitix.retroutil.APIInterface;
import com.pelvitix.retroutil.ListResponse;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.Global;
import com.pelvitix.utils.Method;
import com.pelvitix.utils.PreferenceManager;
import com.flyco.labelview.LabelView;

import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsListActivity extends BaseWithStatusActivity {


    @BindView(R.id.ivSearch)
    ImageView ivSearch;
    @BindView(R.id.ivRefresh)
    ImageView ivRefresh;
    @BindView(R.id.progressBar1)
    ProgressBar progressBar1;
    @BindView(R.id.recycler_popular)
    RecyclerView recyclerPopular;
    @BindView(R.id.lnr_msg)
    LinearLayout lnrMsg;
    /**
     * Spins the refresh icon while a request is out; setFillAfter keeps the icon at its end
     * position after the animation finishes.
     */
    private Animation rotation;
    private LayoutAnimationController animation;
    private PreferenceManager preferenceManager;
    /**
     * Counts the pages received so far and doubles as the page number sent with the next request;
     * getNewsList resets it to 0.
     */
    private int page;

    /**
     * Set to false once no more pages should be requested, and while a page request is out.
     */
    private boolean needToCallAPI = true;
    private boolean userScrolled = true;

    @BindView(R.id.nestedScroll)
    NestedScrollView nestedScroll;

    /**
     * Sent unchanged as the fourth form part of every list request.
     */
    private String status = "1";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    private SearchView searchView;
    private EditText searchEditText;
    PhotoListAdapter adapter;

    /**
     * Set only when a query is submitted, so collapsing the search view filters the list only
     * after a submit; cleared once that filter completes.
     */
    private boolean isSearchedNotes;
    /**
     * Last trimmed search text, kept from both typing and submit; the collapse listener filters by
     * it and shows it as the toolbar title.
     */
    private String searchQuery;
    /**
     * Every item downloaded so far: the first page replaces its contents and later pages append to
     * it. Both the first-page adapter and the highlight adapter use it as their source list.
     */
    ArrayList<Dashboard.Latestnews> latestNewsList = new ArrayList<>();
    /**
     * The list the adapter actually displays and counts; it is either latestNewsList itself or a
     * filtered copy produced by the adapter's Filter.
     */
    private ArrayList<Dashboard.Latestnews> shownList;


    /**
     * Previous visit's time in milliseconds, read from preferences; rows whose update time is
     * earlier than this hide their label.
     */
    private long lastSeenTime = 0;

    int visibleItemCount, totalItemCount, pastVisiblesItems;

    @Override
    protected int setLayout() {
        return R.layout.activity_satsang_news;
    }

    @Override
    protected void inItViews() {
        setToolbar(toolbar, toolbarTitle, getResources().getString(R.string.satsang_program_list).trim());
        rotation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        rotation.setFillAfter(true);

        animation = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);
        preferenceManager = new PreferenceManager(this);
        // Read the stored time before overwriting it with now; in the reverse order every item
        // older than this moment would lose its label.
        lastSeenTime = preferenceManager.getLastSeen(PreferenceManager.UPCOMING_NEWS_TIME_SEEN);
        preferenceManager.setLastSeen(PreferenceManager.UPCOMING_NEWS_TIME_SEEN, System.currentTimeMillis());


        // The standalone search icon is hidden; search runs through the toolbar menu item instead.
        ivSearch.setVisibility(View.GONE);
        // Offline, no request is made and the list stays empty until the refresh icon is tapped.
        if (Global.isNetworkConnectionAvailable(this)) {
            getNewsList();
        }
    }


    /**
     * Loads the first page and rebuilds the list from scratch; resetting page and needToCallAPI
     * here is what lets a refresh resume paging after it stopped.
     */
    private void getNewsList() {
        ivRefresh.startAnimation(rotation);
        page = 0;
        needToCallAPI = true;


        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        // Four text/plain form parts: the page number, the sort order "desc", an empty third value
        // and status. getMoreNews sends the same parts with the current page.
        Call<ListResponse<Dashboard.Latestnews>> call = apiInterface.getNewsList(
                RequestBody.create(MediaType.parse("text/plain"), page + ""),
                RequestBody.create(MediaType.parse("text/plain"), "desc"),
                RequestBody.create(MediaType.parse("text/plain"), ""),
                RequestBody.create(MediaType.parse("text/plain"), status + ""));
        call.enqueue(new Callback<ListResponse<Dashboard.Latestnews>>() {
            @Override
            public void onResponse(Call<ListResponse<Dashboard.Latestnews>> call, Response<ListResponse<Dashboard.Latestnews>> response) {
                Global.hideKeyboard(NewsListActivity.this);


                // A call only counts as a success when the body exists and its response status
                // equals "1", ignoring case; any other body stops paging and shows the server's
                // message.
                if (response != null && !response.toString().trim().isEmpty()) {
                    if (response.body() != null && (response.body().getResponseStatus()).equalsIgnoreCase("1")) {

                        // Clearing before adding makes a refresh replace the list rather than
                        // append to it.
                        latestNewsList.clear();
                        latestNewsList.addAll(response.body().getData());

                        // A non-empty first page makes page 1, so the next request asks for page
                        // 1. If the server reports a total page count of 1, page equals it and
                        // paging stops at once.
                        if (latestNewsList.isEmpty()) {
                            needToCallAPI = false;
                        } else {
                            page++;
                        }
                        if (response.body().getTotalPage() == page) {
                            needToCallAPI = false;
                        }

                        if (latestNewsList != null && !latestNewsList.isEmpty()) {
                            // Built with replaceShownList true, so shownList becomes
                            // latestNewsList itself and items appended later by getMoreNews are
                            // visible through it.
                            adapter = new PhotoListAdapter(NewsListActivity.this, latestNewsList, true, "");

                            recyclerPopular.setPadding(5, 10, 5, 10);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(NewsListActivity.this, LinearLayoutManager.VERTICAL, false);
                            recyclerPopular.setLayoutManager(layoutManager);
                            recyclerPopular.setItemAnimator(new DefaultItemAnimator());
                            recyclerPopular.setAdapter(adapter);
                            // With nested scrolling off, the NestedScrollView scrolls the whole
                            // list, so its scroll listener sees the bottom of the content and
                            // drives paging.
                            recyclerPopular.setNestedScrollingEnabled(false);
                            recyclerPopular.setLayoutAnimation(animation);
                            // Called after every successful first page; setOnScrollChangeListener
                            // replaces any previous listener, so repeated refreshes don't stack
                            // listeners.
                            implementScrollListener();
                            recyclerPopular.setVisibility(View.VISIBLE);
                            lnrMsg.setVisibility(View.GONE);
                        } else {
                            // An empty first page hides the list and shows the message layout
                            // instead.
                            recyclerPopular.setVisibility(View.GONE);
                            lnrMsg.setVisibility(View.VISIBLE);
                        }

                        ivRefresh.clearAnimation();
                    } else {
                        needToCallAPI = false;
                        if (response.body() != null)
                            Global.showToast(NewsListActivity.this, response.body().getMessage());
                    }
                    ivRefresh.clearAnimation();
                } else {
                    needToCallAPI = false;
                }
            }

            @Override
            public void onFailure(Call<ListResponse<Dashboard.Latestnews>> call, Throwable t) {
                // On a failed first load the list and the paging flag are left as they were.
                ivRefresh.clearAnimation();
                call.cancel();
                t.printStackTrace();
            }
        });
    }

    private void implementScrollListener() {

        nestedScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Load the next page once scrolled down to the bottom
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // The bottom is reached when scrollY is at least the child's height minus the
                    // viewport height, while moving down. With 3000 px of content in a 1200 px
                    // viewport, this fires from scrollY 1800. Requiring scrollY > oldScrollY
                    // ignores upward scrolls.
                    if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) &&
                            scrollY > oldScrollY) {
                        userScrolled = false;

                        // Further pages are requested only until the last page, an empty page, an
                        // error or a failure clears this flag; a page request clears it until a
                        // page with items arrives.
                        if (needToCallAPI) {
                            getMoreNews();
                        }
                    }
                }
            }
        });
    }


    /**
     * Requests the page numbered by page and appends its items to latestNewsList, updating the
     * existing adapter in place.
     */
    private void getMoreNews() {

        ivRefresh.startAnimation(rotation);
        // Cleared before the request so further bottom-scroll events during the call don't ask for
        // the same page again.
        needToCallAPI = false;

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ListResponse<Dashboard.Latestnews>> call = apiInterface.getNewsList(
                RequestBody.create(MediaType.parse("text/plain"), page + ""),
                RequestBody.create(MediaType.parse("text/plain"), "desc"),
                RequestBody.create(MediaType.parse("text/plain"), ""),
                RequestBody.create(MediaType.parse("text/plain"), status + ""));
        call.enqueue(new Callback<ListResponse<Dashboard.Latestnews>>() {
            @Override
            public void onResponse(Call<ListResponse<Dashboard.Latestnews>> call, Response<ListResponse<Dashboard.Latestnews>> response) {
                Global.hideKeyboard(NewsListActivity.this);


                if (response != null && !response.toString().trim().isEmpty()) {
                    if (response.body() != null && (response.body().getResponseStatus()).equalsIgnoreCase("1")) {

                        // The size is taken before appending so the notified range is exact: with
                        // 20 items and 10 new ones, positions 20 to 29 are reported as inserted.
                        int insertStart = latestNewsList.size();
                        latestNewsList.addAll(response.body().getData());
                        adapter.notifyItemRangeInserted(insertStart, latestNewsList.size() - insertStart);
                        recyclerPopular.setLayoutAnimation(animation);

                       // Advanced even when the page came back empty; in that case the flag below
                       // stops paging, so the extra count is never sent.
                       page++;

                        // Here paging ends only on an empty page, a non-"1" status, a blank
                        // response or a failure; the total page count is not checked on later
                        // pages.
                        if (response.body().getData().isEmpty()) {
                            needToCallAPI = false;
                        } else {
                            needToCallAPI = true;
                        }

                    } else {
                        needToCallAPI = false;
                    }
                    ivRefresh.clearAnimation();
                } else {
                    needToCallAPI = false;
                }
                ivRefresh.clearAnimation();
            }

            @Override
            public void onFailure(Call<ListResponse<Dashboard.Latestnews>> call, Throwable t) {
                call.cancel();
                ivRefresh.clearAnimation();
                // A network failure while paging stops all further page loads until a refresh.
                needToCallAPI = false;
                t.printStackTrace();
            }
        });
    }


    /**
     * Tapping refresh reloads from page 0, which also re-enables paging after it stopped.
     */
    @OnClick(R.id.ivRefresh)
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.ivRefresh:
                if (Global.isNetworkConnectionAvailable(this)) {
                    getNewsList();
                }
                break;
        }
    }

    /**
     * Sets up the search action view: styling, submit and close handling, and filtering when the
     * view collapses.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        searchView = (SearchView) item.getActionView();


        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        customizeWhiteSearchView(searchView, getString(R.string.search));
        MenuItemCompat.setShowAsAction(item,
                MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW | MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        MenuItemCompat.setActionView(item, searchView);
        // Typing only records the query, and submitting marks it and collapses the view; the
        // filtering itself happens in the collapse listener. Returning false leaves the default
        // handling to SearchView.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                searchQuery = newText.trim();

                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {

                // Set before collapsing so the collapse listener sees that a query was submitted.
                isSearchedNotes = true;
                searchQuery = query.trim();
                item.collapseActionView();


                return false;
            }
        });

        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        closeButton.getDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
        // Collapses the search and filters with an empty string, which makes shownList the
        // adapter's full source list again.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.collapseActionView();
                adapter.getFilter().filter("");

            }
        });
        MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {

                // Only a submitted query filters; a collapse without a submit leaves the displayed
                // list unchanged.
                if (isSearchedNotes) {
                    toolbarTitle.setText(searchQuery);
                    adapter.getFilter().filter(searchQuery, new Filter.FilterListener() {
                        @Override
                        public void onFilterComplete(int count) {
                            Global.printLog("resultCount==================================", "==============" + count + "====" + adapter.getFilteredList().size());
                            // Runs on the main thread after publishResults, so the flag is cleared
                            // only once shownList holds the filtered items.
                            isSearchedNotes = false;
                        }
                    });


                }
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }
        });

        // The search view starts collapsed each time the menu is created.
        item.collapseActionView();

        return true;
    }

    /**
     * Styles the search field in white and builds a hint with an inline search icon. It also
     * attaches a watcher that re-highlights the list after every edit; it returns the same
     * SearchView it was given.
     */
    public SearchView customizeWhiteSearchView(SearchView searchView,
                                               String searchHint) {

        searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(Color.WHITE);
        searchEditText.setHintTextColor(getResources().getColor(R.color.white));

        ImageView searchButton = searchView.findViewById(R.id.search_button);
        searchButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_search));


        // The hint starts with three spaces so the ImageSpan at index 1 to 2 can replace the
        // middle one with the icon, leaving a space on each side before the hint text.
        SpannableStringBuilder hint = new SpannableStringBuilder("   ");

        if (searchHint != null)
            hint.append(searchHint);

        // Set the new hint text
        Drawable searchIcon = getResources().getDrawable(R.drawable.ic_search);
        // The icon is scaled to 1.25 times the text size: 40 px text gives a 50 px square icon.
        int iconSize = (int) (searchEditText.getTextSize() * 1.25);
        searchIcon.setBounds(0, 0, iconSize, iconSize);
        hint.setSpan(new ImageSpan(searchIcon), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        searchEditText.setHint(hint);


        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {


                // Every edit, including clearing the field, replaces the adapter with one that
                // highlights the current text.
                highLightSearch(latestNewsList, recyclerPopular, searchEditText.getText().toString());


            }
        });
        return searchView;
    }


    /**
     * Builds a highlighting adapter over the full downloaded list and installs it on the given
     * RecyclerView.
     */
    private void highLightSearch(ArrayList<Dashboard.Latestnews> newsArrayList, RecyclerView recyclerView, String searchWord) {

        // The new adapter's source list is the full download, so later filters (and the empty
        // filter of the close button) start from it. Passing false keeps shownList as
        // it is.
        adapter = new PhotoListAdapter(this, newsArrayList, false, searchWord);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen by its class's simple name each time it resumes.
        SatnamApplication.getInstance().trackScreenView(getClass().getSimpleName());
    }


    /**
     * Binds news items from the activity's shownList, optionally highlights a search string, and
     * filters its source list by substring.
     */
    public class PhotoListAdapter extends RecyclerView.Adapter<PhotoListAdapter.MyViewHolder> implements Filterable {

        private Context mContext;
        /**
         * Source list for filtering; an empty filter restores exactly this list to shownList.
         */
        private ArrayList<Dashboard.Latestnews> newsList;
        /**
         * Text to highlight in each message; null or empty turns highlighting off.
         */
        private String searchString;
        private Method method;

        public class MyViewHolder extends RecyclerView.ViewHolder {


            ImageView iv_copy, iv_share;
            private TextView tv_satsangMsg;
            LinearLayout lnr_msg;
            LabelView tv_new_left;

            public MyViewHolder(View view) {
                super(view);

                iv_copy = view.findViewById(R.id.iv_copy);
                iv_share = view.findViewById(R.id.iv_share);
                tv_satsangMsg = view.findViewById(R.id.tv_satsangMsg);
                lnr_msg = view.findViewById(R.id.lnr_msg);
               tv_new_left = view.findViewById(R.id.tv_new_left);

            }
        }


        /**
         * replaceShownList true makes the given list the displayed list. replaceShownList false keeps
         * the current displayed list and only adds highlighting.
         */
        public PhotoListAdapter(Context mContext, ArrayList<Dashboard.Latestnews> newsList, boolean replaceShownList, String searchString) {
            this.mContext = mContext;
            this.newsList = newsList;
            this.searchString = searchString;
            // The context is cast to Activity, so an adapter built with a non-Activity context
            // throws ClassCastException here.
            method = new Method((Activity) mContext);


            if (replaceShownList) {
                // shownList is an activity field that every adapter instance reads. Only
                // adapters built with replaceShownList true reset it to their own list. The
                // highlight adapter keeps whatever the last filter left there.
                shownList = newsList;
            }


        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_latest_satsang, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // Any exception while binding is printed, and the row keeps whatever the previous bind
            // left on it.
            try {


                Global.printLog("latestNews==", "===" + position);
                // Rows are taken from shownList rather than newsList, so the binding stays in step
                // with getItemCount.
                final Dashboard.Latestnews item = shownList.get(position);
                holder.tv_satsangMsg.setText(item.getMessage());


                SpannableString wordToSpan = null;

                if (searchString != null && !searchString.isEmpty()) {
                    wordToSpan = new SpannableString(item.getMessage());
                    // Pattern.quote makes characters such as dots or brackets match literally, and
                    // CASE_INSENSITIVE matches regardless of case. Searching "ab" in "Abcab" gives
                    // yellow backgrounds at 0 to 2 and 3 to 5.
                    Pattern wordPattern = Pattern.compile(Pattern.quote(searchString), Pattern.CASE_INSENSITIVE);
                    Matcher matcher = wordPattern.matcher(item.getMessage());

                    wordToSpan.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, wordToSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    while (matcher.find()) {
                        wordToSpan.setSpan(new BackgroundColorSpan(Color.YELLOW), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                // Without a highlight string the plain message is shown.
                if (wordToSpan != null) {
                    holder.tv_satsangMsg.setText(wordToSpan);
                } else {
                    if (item != null) {
                        holder.tv_satsangMsg.setText(item.getMessage());
                    }
                }


                // Both values are read as milliseconds. The label shows when the item's update
                // time is at or after the last visit: lastSeen 1000 and updatedOn 1000 is not
                // "before", so the label is visible.
                Date lastSeen = new Date(lastSeenTime);
                Date updatedOn = new Date(item.getUpdatedon());
                if (updatedOn.before(lastSeen)) {
                    holder.tv_new_left.setVisibility(View.GONE);
                } else {
                    holder.tv_new_left.setVisibility(View.VISIBLE);
                }

                // Listeners are set again on each bind because holders are recycled; each one
                // captures the item bound at this position.
                holder.iv_copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        SatnamApplication.getInstance().trackEvent("Satsang news Copy");

                        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        // The copied text places the message between a fixed heading and a fixed
                        // footer, followed by a store link built from this app's package name.
                        ClipData clip = ClipData.newPlainText("Copied Text", "\u0ab8\u0aa6\u0acd\u0aa6\u0a97\u0ac1\u0ab0\u0ac1 \u0a95\u0abe\u0ab3\u0ac1\u0aa6\u0abe\u0ab8 \u0ab8\u0abe\u0ab9\u0ac7\u0aac\u0aa8\u0abe \u0ab9\u0ab5\u0ac7 \u0aaa\u0a9b\u0ac0\u0aa8\u0abe \u0ab8\u0aa4\u0acd\u0ab8\u0a82\u0a97\u0aa8\u0ac0 \u0aae\u0abe\u0ab9\u0abf\u0aa4\u0ac0:\n\n" + item.getMessage() + "\n\n" +
                                "\u0ab5\u0aa7\u0abe\u0ab0\u0ac7 \u0aae\u0abe\u0ab9\u0abf\u0aa4\u0ac0 \u0a85\u0aa8\u0ac7 \u0aa6\u0abe\u0aa6\u0abe\u0aa8\u0abe \u0ab8\u0aa4\u0acd\u0ab8\u0a82\u0a97 \u0aa8\u0acb \u0ab2\u0abe\u0aad \u0aae\u0ac7\u0ab3\u0ab5\u0ab5\u0abe \u0aae\u0abe\u0a9f\u0ac7 \u0aa4\u0aae\u0ac7 \u0a86 \u0a8f\u0aaa\u0acd\u0ab2\u0abf\u0a95\u0ac7\u0ab6\u0aa8\u0aa8\u0acb \u0a89\u0aaa\u0aaf\u0acb\u0a97 \u0a95\u0ab0\u0ac0 \u0ab6\u0a95\u0acb \u0a9b\u0acb. \u0aa8\u0ac0\u0a9a\u0ac7\u0aa8\u0ac0 \u0ab2\u0abf\u0a82\u0a95 \u0aaa\u0ab0 \u0a95\u0acd\u0ab2\u0abf\u0a95 \u0a95\u0ab0\u0acb \u0a85\u0aa8\u0ac7 \u0a87\u0aa8\u0acd\u0ab8\u0a9f\u0acb\u0ab2 \u0a95\u0ab0\u0acb.\n\n" +
                                "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n");
                        clipboard.setPrimaryClip(clip);
                        Global.showToast(mContext, "\u0a95\u0acb\u0aaa\u0ac0 \u0aa5\u0a88 \u0a97\u0aaf\u0ac1\u0a82!!");
                    }
                });
                holder.iv_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        SatnamApplication.getInstance().trackEvent("Satsang news share");
                        // Sharing sends the same heading followed by the trimmed message, without
                        // the footer or link.
                        Global.shareText(mContext, "\u0ab8\u0aa6\u0acd\u0aa6\u0a97\u0ac1\u0ab0\u0ac1 \u0a95\u0abe\u0ab3\u0ac1\u0aa6\u0abe\u0ab8 \u0ab8\u0abe\u0ab9\u0ac7\u0aac\u0aa8\u0abe \u0ab9\u0ab5\u0ac7 \u0aaa\u0a9b\u0ac0\u0aa8\u0abe \u0ab8\u0aa4\u0acd\u0ab8\u0a82\u0a97\u0aa8\u0ac0 \u0aae\u0abe\u0ab9\u0abf\u0aa4\u0ac0:\n\n" + item.getMessage().trim());

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public int getItemCount() {
            // The count comes from shownList, so the item count changes whenever a filter replaces
            // that list.
            Global.printLog("shownList", "==size====" + shownList.size());
            return shownList.size();
        }

        public ArrayList<Dashboard.Latestnews> getFilteredList() {
            return shownList;
        }


        /**
         * A new Filter is returned on each call. Filter runs performFiltering on a worker thread
         * and publishResults on the main thread.
         */
        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {

                    FilterResults filteredResults = new FilterResults();
                    ArrayList<Dashboard.Latestnews> tempList = new ArrayList<Dashboard.Latestnews>();

                    // Lowercasing both the constraint and each message makes the substring match
                    // case-insensitive: "seva" matches "Daily Seva". An empty constraint returns
                    // newsList itself, not a copy.
                    constraint = constraint.toString().toLowerCase();

                    if (constraint == null || constraint.length() == 0) {

                        filteredResults.values = newsList;
                        filteredResults.count = newsList.size();
                    } else {

                        for (int i = 0; i < newsList.size(); i++) {
                            Dashboard.Latestnews data = newsList.get(i);
                            String message = data.getMessage();
                            // A null message is treated as empty, so it never matches a non-empty
                            // constraint.
                            if (message == null) {
                                message = "";
                            }
                            try {
                                if (message.toLowerCase().contains(constraint.toString())) {
                                    tempList.add(newsList.get(i));

                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        filteredResults.count = tempList.size();
                        filteredResults.values = tempList;
                    }
                    return filteredResults;
                }

                @Override
                protected void publishResults(CharSequence constraint,
                                              FilterResults results) {

                    // shownList is an activity field, so replacing it changes what every adapter
                    // instance displays; notifyDataSetChanged then redraws all rows.
                    shownList = (ArrayList<Dashboard.Latestnews>) results.values;
                    notifyDataSetChanged();
                }
            };
        }


    }
}
