/*
 * Runs a search screen whose search field lives in the toolbar and opens as soon as the menu is
 * built. On start it loads a list of past searches from the server into arr_searchHistory, which
 * SearchTrendsAdapter shows. Typing filters that list locally; non-empty matches are handed to
 * setRecyclerAdapter, which later swaps a new MySearchAdapter into the same RecyclerView on the
 * main thread. Submitting a query calls the server again, fills arr_searchList and switches the
 * view to mySearchAdapter. Each network call is asynchronous and updates the shared lists and
 * views only from its response callback.
 */
package com.pelvitix.satnam;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitix.model.MySearches;
import com.pelvitix.model.MyVideos;
import com.pelvitix.retroutil.APIClient;
import com.pelvitix.retroutil.APIInterface;
import com.pelvitix.retroutil.ListResponse;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.PreferenceManager;

import java.lang.reflect.Field;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import permission.auron.com.permissionhelper.ActivityManagePermission;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.pelvitix.utils.DialogUtils.displayAlertWithTitle;
import static com.pelvitix.utils.Global.isNetworkConnectionAvailable;
import static com.pelvitix.utils.Global.printLog;
import static com.pelvitix.utils.Global.showToast;

public class SearchActivity extends ActivityManagePermission {
    /**
     * Handler bound to the main looper, used to run adapter swaps after a delay;
     * setRecyclerAdapter replaces it with a new instance on every call.
     */
    Handler mThreadHandler;

    private TextView tv_currentLocation;
    private SearchView searchView;
    private PreferenceManager preferenceManager;
    private RecyclerView recycler;
    private LinearLayout lnr_searchHistory, lnr_myLocation;

    private SearchTrendsAdapter searchTrendsAdapter;
    private MySearchAdapter mySearchAdapter;

    /**
     * Returns the activity most recently created, since onCreate stores itself in instance; it is
     * null until the first onCreate.
     */
    public static SearchActivity getInstance() {
        return instance;
    }

    public static SearchActivity instance;

    /**
     * Both lists are handed by reference to the adapters in onCreate, so clearing or refilling
     * them here changes what those adapters read.
     */
    public ArrayList<MySearches> arr_searchHistory = new ArrayList<>();
    public ArrayList<MySearches> arr_searchList = new ArrayList<>();

    /**
     * Assigned by customizeWhiteSearchView from onCreateOptionsMenu, so it stays null until the
     * options menu has been created.
     */
    private SearchView.SearchAutoComplete searchEditText;
    /**
     * searchQuery is rewritten on every keystroke and submit; type is sent unchanged with each
     * query request.
     */
    private String searchQuery = "", type = "";
    /**
     * Sent as text in the query request, so 0 goes out as the string "0".
     */
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        instance = this;

        preferenceManager = new PreferenceManager(this);
        recycler = findViewById(R.id.recycler);
        tv_currentLocation = findViewById(R.id.tv_currentLocation);
        lnr_searchHistory = findViewById(R.id.lnr_searchHistory);
        lnr_myLocation = findViewById(R.id.lnr_myLocation);

        printLog("arr_searchHistory", "======" + arr_searchHistory);

        //Handlers class is use for add delay efect
        mThreadHandler = new Handler(Looper.getMainLooper());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycler.setLayoutManager(layoutManager);
        recycler.setHasFixedSize(true);
        // Each adapter wraps its activity list itself rather than a copy; the trends adapter is
        // shown first and mySearchAdapter only replaces it once query results or filter matches
        // arrive.
        searchTrendsAdapter = new SearchTrendsAdapter(arr_searchHistory, this);
        mySearchAdapter = new MySearchAdapter(arr_searchList, this);

        recycler.setAdapter(searchTrendsAdapter);

        // Without a connection the history is never requested and only the alert is shown, leaving
        // the lists empty.
        if (isNetworkConnectionAvailable(this)) {
            getSearchHistoryList();
        } else {
            displayAlertWithTitle(this);
        }
    }

    // Wraps a value as a plain-text multipart body
    private RequestBody getRequestBody(String value) {
        // Every form field of the multipart requests goes out as its own text/plain part built
        // here.
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * Fetches the history list asynchronously; Retrofit delivers the callbacks on the main thread,
     * so the views can be touched directly inside them.
     */
    private void getSearchHistoryList() {
        final APIInterface api = APIClient.getClient().create(APIInterface.class);
        Call<ListResponse<MySearches>> call = api.getSearchList();
        call.enqueue(new Callback<ListResponse<MySearches>>() {
            @Override
            public void onResponse(Call<ListResponse<MySearches>> call, Response<ListResponse<MySearches>> response) {
                if (response != null && !response.toString().trim().isEmpty()) {
                    // Only a status of "1", compared ignoring case, counts as success; any other
                    // status leaves the list and views as they were.
                    if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                        try {
                            // Clears and refills the same list the trends adapter holds, then
                            // addAll points both of its lists at it and notifies the view.
                            arr_searchHistory.clear();
                            arr_searchHistory.addAll(response.body().getData());

                            if (arr_searchHistory != null && !arr_searchHistory.isEmpty()) {
                                printLog("arr_searchHistory", "===" + arr_searchHistory);
                                searchTrendsAdapter.addAll(arr_searchHistory);
                                lnr_searchHistory.setVisibility(View.VISIBLE);
                                recycler.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The recycler is made visible after every response, whether or not data arrived,
                // so an empty list still shows the view.
                try {
                    recycler.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ListResponse<MySearches>> call, Throwable t) {
                // On failure nothing on screen changes; the error only goes to the stack trace.
                call.cancel();
                t.printStackTrace();
            }
        });
    }

    /**
     * Reached from the toolbar search item; it sends the current searchQuery and fills the same
     * history list and trends adapter as getSearchHistoryList.
     */
    private void getSearchHistoryListByQuery() {
        final APIInterface api = APIClient.getClient().create(APIInterface.class);
        Call<ListResponse<MySearches>> call = api.getSearchListByQuery(getRequestBody(searchQuery), getRequestBody(""));

        call.enqueue(new Callback<ListResponse<MySearches>>() {
            @Override
            public void onResponse(Call<ListResponse<MySearches>> call, Response<ListResponse<MySearches>> response) {
                if (response != null && !response.toString().trim().isEmpty()) {
                    if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                        try {
                            arr_searchHistory.clear();
                            arr_searchHistory.addAll(response.body().getData());

                            if (arr_searchHistory != null && !arr_searchHistory.isEmpty()) {
                                searchTrendsAdapter.addAll(arr_searchHistory);
                                lnr_searchHistory.setVisibility(View.VISIBLE);
                                recycler.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                try {
                    recycler.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ListResponse<MySearches>> call, Throwable t) {
                call.cancel();
                t.printStackTrace();
            }
        });
    }

    /**
     * Sends five text parts: the query, the page, the type, and the user ID and email read from
     * preferences, then shows the results in mySearchAdapter.
     */
    private void getSearchListByQuery() {
        final APIInterface api = APIClient.getClient().create(APIInterface.class);
        Call<ListResponse<MySearches>> call = api.getSrchListByQuery(getRequestBody(searchQuery), getRequestBody(page + ""), getRequestBody(type), getRequestBody(preferenceManager.getUSerID()), getRequestBody(preferenceManager.getUSerEmailID()));

        call.enqueue(new Callback<ListResponse<MySearches>>() {
            @Override
            public void onResponse(Call<ListResponse<MySearches>> call, Response<ListResponse<MySearches>> response) {
                if (response != null && !response.toString().trim().isEmpty()) {
                    if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                        try {
                            arr_searchList.clear();
                            arr_searchList.addAll(response.body().getData());

                            if (arr_searchList != null && !arr_searchList.isEmpty()) {
                                printLog("arr_searchList", "===" + arr_searchHistory);
                                mySearchAdapter.addAll(arr_searchList);
                                lnr_searchHistory.setVisibility(View.VISIBLE);
                                // The recycler switches to mySearchAdapter only when results are
                                // non-empty; an empty result keeps whichever adapter was showing.
                                recycler.setAdapter(mySearchAdapter);
                                recycler.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (response.body() != null) {
                        showToast(SearchActivity.this, response.body().getMessage());
                    }
                }
                try {
                    recycler.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ListResponse<MySearches>> call, Throwable t) {
                call.cancel();
                t.printStackTrace();
            }
        });
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Relies on onCreateOptionsMenu having already set searchEditText; clearing focus here
        // keeps the field from holding focus each time the menu is prepared.
        setCursorColor(searchEditText, getResources().getColor(R.color.white));
        searchEditText.clearFocus();

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Reaches private TextView fields by reflection: it reads the cursor drawable resource ID,
     * tints that drawable with SRC_IN, and stores it twice in the editor's cursor drawable array.
     * Any exception is swallowed, so the cursor keeps its default look when a field is not found.
     */
    public static void setCursorColor(EditText view, @ColorInt int color) {
        try {
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            int drawableResId = field.getInt(view);
            field = TextView.class.getDeclaredField("mEditor");
            field.setAccessible(true);
            Object editor = field.get(view);
            Drawable drawable = ContextCompat.getDrawable(view.getContext(), drawableResId);
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            Drawable[] drawables = {drawable, drawable};
            field = editor.getClass().getDeclaredField("mCursorDrawable");
            field.setAccessible(true);
            field.set(editor, drawables);
        } catch (Exception ignored) {

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first stops items from being added twice when the menu is rebuilt.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_search, menu);

        final MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Has to run before setCursorColor and the text watcher below, because it is what assigns
        // searchEditText.
        customizeWhiteSearchView(searchView, this, getString(R.string.search_your_videos));
        setCursorColor(searchEditText, getResources().getColor(R.color.white));
        MenuItemCompat.setShowAsAction(searchItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(searchItem, searchView);
        // Filter the trends list as the search text changes.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchQuery = s.toString().trim();

                // The location row is shown only while the field is empty and hidden as soon as
                // any character is typed.
                if (s.length() == 0) {
                    lnr_myLocation.setVisibility(View.VISIBLE);
                } else {
                    lnr_myLocation.setVisibility(View.GONE);
                }
                printLog("searchTrendsAdapter", "" + searchTrendsAdapter);

                if (searchTrendsAdapter != null) {
                    // Filters on the trimmed text; an empty string matches every item, so clearing
                    // the field lists the whole history again.
                    searchTrendsAdapter.getFilter().filter(s.toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Listen to search view query submit and text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Trims the submitted text, so "  bhajan " is sent as "bhajan".
                searchQuery = query.trim();
                getSearchListByQuery();
                // Returning false lets the SearchView also run its own default submit handling
                // after the request starts.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                searchQuery = s.trim();
                return false;
            }
        });

        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        closeButton.getDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);

        // Clearing the text fires the text watcher with empty input, which shows the location row
        // and resets the filter.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText("");
            }
        });
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            // Method invoked on search icon click.
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            // Method invoked on cancel(X) icon click.
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing the search view closes the whole screen, because the search field is
                // its only way in.
                finish();
                return true;
            }
        });
        // Expands the search field as soon as the menu is built, so the user can type without
        // tapping the icon.
        searchItem.expandActionView();
        return true;
    }

    /**
     * Also stores the inner text field in searchEditText for the other menu code, as well as
     * styling it.
     */
    public SearchView customizeWhiteSearchView(SearchView searchView, Context mContext, String hintText) {
        searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(Color.WHITE);
        searchEditText.setHintTextColor(mContext.getResources().getColor(R.color.white));

        ImageView searchIcon = searchView.findViewById(R.id.search_button);
        searchIcon.setVisibility(View.GONE);

        // The hint is prefixed with three spaces, so a hint of "Search" shows as "   Search".
        SpannableStringBuilder sb = new SpannableStringBuilder("   ");
        if (hintText != null) {
            sb.append(hintText);
        }
        searchEditText.setHint(sb);

        return searchView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow finishes the activity; the search item reloads the history with the current
        // query.
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_search:
                getSearchHistoryListByQuery();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Called from the filters with their matches; the work is posted to the main looper with a 500
     * ms delay, so it also works when the caller is off the main thread.
     */
    public void setRecyclerAdapter(final ArrayList resultList) {
        mThreadHandler = new Handler(Looper.getMainLooper());
        mThreadHandler.removeCallbacksAndMessages(null);
        mThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                printLog("setRecyclerAdapter", "===");
                // A null list hides the history section; any other list, even an empty one, gets a
                // fresh layout manager and adapter.
                if (resultList != null) {
                    printLog("setRecyclerAdapter", "=if==");
                    try {
                        recycler.setHasFixedSize(true);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(SearchActivity.this);
                        recycler.setLayoutManager(layoutManager);

                        // Replacing the field means later calls to mySearchAdapter.addAll reach
                        // this new adapter, not the one built in onCreate.
                        mySearchAdapter = new MySearchAdapter(resultList, SearchActivity.this);
                        recycler.setAdapter(mySearchAdapter);
                        lnr_searchHistory.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    printLog("setRecyclerAdapter", "=else==");
                    try {
                        lnr_searchHistory.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mThreadHandler.sendEmptyMessage(1);
            }
        }, 500);
    }


    /**
     * Hides the history section when the trends adapter has no rows, otherwise refreshes it and
     * shows the section.
     */
    private void checkAdapterIsEmpty() {
        if (searchTrendsAdapter.getItemCount() == 0) {
            lnr_searchHistory.setVisibility(View.GONE);
        } else {
            searchTrendsAdapter.notifyDataSetChanged();
            lnr_searchHistory.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen to the application's tracker under the simple class name,
        // SearchActivity.
        SatnamApplication.getInstance().trackScreenView(getClass().getSimpleName());

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The focused view is read before dispatch because the touch may move or clear focus.
        View view = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(event);

        if (view instanceof EditText) {
            // Falls back to that field when the touch cleared focus during dispatch.
            View currentFocus = getCurrentFocus() == null ? view : getCurrentFocus();
            int scrcoords[] = new int[2];
            currentFocus.getLocationOnScreen(scrcoords);
            // Converts the raw screen point into the view's parent coordinates: with the view at
            // screen x 100 and left 20, a touch at raw x 50 gives 50 + 20 - 100 = -30, which is
            // left of 20 and so counts as outside.
            float x = event.getRawX() + currentFocus.getLeft() - scrcoords[0];
            float y = event.getRawY() + currentFocus.getTop() - scrcoords[1];

            // The keyboard is hidden only when the finger lifts outside the focused field, so taps
            // inside it keep the keyboard open.
            if (event.getAction() == MotionEvent.ACTION_UP
                    && (x < currentFocus.getLeft() || x >= currentFocus.getRight() || y < currentFocus.getTop() || y > currentFocus.getBottom())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
        return ret;
    }

    /**
     * Shows the history names from filteredList, which starts as the list passed in and is
     * narrowed by the filter.
     */
    public class SearchTrendsAdapter extends RecyclerView.Adapter<SearchTrendsAdapter.ListItemViewHolder>
            implements Filterable {
        public Context mContext;
        private ArrayList<MySearches> itemList;
        private ArrayList<MySearches> filteredList;
        private SparseBooleanArray selectedItems;

        /**
         * A null list is rejected at once; the given list is kept by reference for both itemList
         * and filteredList.
         */
        public SearchTrendsAdapter(ArrayList<MySearches> arrayList, Context context) {
            if (arrayList == null) {
                throw new IllegalArgumentException("array list must not be null");
            } else {
                itemList = arrayList;
                filteredList = arrayList;
                mContext = context;
                selectedItems = new SparseBooleanArray();
            }
        }

        @Override
        public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_search, parent, false);
            return new ListItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ListItemViewHolder viewHolder, final int position) {
            viewHolder.tv_search.setText(filteredList.get(position).getName());
            viewHolder.tv_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time to pick the item from filteredList.
                    startNewActivity(filteredList.get(position), viewHolder.tv_search);
                }
            });
            viewHolder.itemView.setActivated(selectedItems.get(position, false));
        }

        /**
         * Falls back to 0 if reading the size throws, for example when publishResults has set
         * filteredList to null for a null constraint.
         */
        @Override
        public int getItemCount() {
            try {
                return filteredList.size();
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public Filter getFilter() {
            // A new Filter is built on each call; Android runs performFiltering on a worker thread
            // and publishResults on the main thread.
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();

                    if (constraint != null) {
                        ArrayList<MySearches> resultArrayList = new ArrayList<>();

                        for (int i = 0; i < itemList.size(); i++) {
                            // Matching is a case-insensitive substring test: with items "Bhajan"
                            // and "Satsang", the constraint "SAT" becomes "sat" and keeps only
                            // "Satsang".
                            if (itemList.get(i).getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                                resultArrayList.add(itemList.get(i));
                            }
                        }
                        printLog("getFilter resultArrayList", "" + resultArrayList);
                        filteredList = resultArrayList;
                        printLog("getFilter filteredVideoArrayList", "" + filteredList.size());
                        // Non-empty matches are also sent to setRecyclerAdapter, which later swaps
                        // a MySearchAdapter holding them into the recycler.
                        if (!filteredList.isEmpty()) {
                            setRecyclerAdapter(filteredList);
                        }
                        results.values = filteredList;
                        results.count = filteredList.size();
                    }

                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Replaces the shown list with the filter's result and redraws all rows.
                    filteredList = (ArrayList<MySearches>) results.values;
                    notifyDataSetChanged();
                }
            };
        }

        /**
         * Points both lists at the given list, dropping any active filter, and redraws.
         */
        public void addAll(ArrayList<MySearches> list) {
            itemList = list;
            filteredList = list;
            notifyDataSetChanged();
        }

        private void startNewActivity(MySearches item, View viewImg) {
        }

        /**
         * Holds the single text view of each item_search row.
         */
        public final class ListItemViewHolder extends RecyclerView.ViewHolder {
            TextView tv_search;

            public ListItemViewHolder(View itemView) {
                super(itemView);
                tv_search = itemView.findViewById(R.id.tv_search);
            }
        }
    }

    /**
     * Shows query results using the same row layout; names are read from itemList while the row
     * count comes from filteredList, and the two are the same list until a filter runs.
     */
    public class MySearchAdapter extends RecyclerView.Adapter<MySearchAdapter.ListItemViewHolder>
            implements Filterable {
        public Context mContext;
        private ArrayList<MySearches> itemList;
        private ArrayList<MySearches> filteredList;
        private SparseBooleanArray selectedItems;

        /**
         * A null list is rejected at once; the given list is kept by reference in both fields.
         */
        public MySearchAdapter(ArrayList<MySearches> arrayList, Context context) {
            if (arrayList == null) {
                throw new IllegalArgumentException("array list must not be null");
            } else {
                itemList = arrayList;
                filteredList = arrayList;
                mContext = context;
                selectedItems = new SparseBooleanArray();
            }
        }

        @Override
        public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_search, parent, false);
            return new ListItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ListItemViewHolder viewHolder, final int position) {
            // The text comes from itemList at this position, so it matches filteredList only while
            // both refer to the same list.
            viewHolder.tv_search.setText(itemList.get(position).getName());
            viewHolder.tv_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            viewHolder.itemView.setActivated(selectedItems.get(position, false));
        }

        @Override
        public int getItemCount() {
            try {
                return filteredList.size();
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public Filter getFilter() {
            // Filters the same way as the trends adapter: a case-insensitive substring match over
            // itemList, with non-empty matches also passed to setRecyclerAdapter.
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();

                    if (constraint != null) {
                        ArrayList<MySearches> resultArrayList = new ArrayList<>();

                        for (int i = 0; i < itemList.size(); i++) {
                            if (itemList.get(i).getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                                resultArrayList.add(itemList.get(i));
                            }
                        }
                        printLog("getFilter resultArrayList", "" + resultArrayList);
                        filteredList = resultArrayList;
                        printLog("getFilter filteredVideoArrayList", "" + filteredList.size());
                        if (!filteredList.isEmpty()) {
                            setRecyclerAdapter(filteredList);
                        }
                        results.values = filteredList;
                        results.count = filteredList.size();
                    }

                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Replaces the counted list with the filter's result and redraws all rows.
                    filteredList = (ArrayList<MySearches>) results.values;
                    notifyDataSetChanged();
                }
            };
        }

        /**
         * Resets both lists to the given one so all of its items are shown, then redraws.
         */
        public void addAll(ArrayList<MySearches> list) {
            itemList = list;
            filteredList = list;
            notifyDataSetChanged();
        }

        private void startNewActivity(MyVideos item, View viewImg) {
        }

        /**
         * Holds the single text view of each result row.
         */
        public final class ListItemViewHolder extends RecyclerView.ViewHolder {
            TextView tv_search;

            public ListItemViewHolder(View itemView) {
                super(itemView);
                tv_search = itemView.findViewById(R.id.tv_search);
            }
        }
    }
}
