/*
 * Runs a search screen that sends the user's query to a server for media entries of one kind
 * (video, photo, satsang, YouTube or suvichar), chosen by the "isFor" intent extra, and lists the
 * results in a RecyclerView. The toolbar SearchView keeps searchQuery current. Submitting, or
 * typing more than three characters, posts the query together with isFor. The callback refills
 * arr_searchHistory, narrows it to the wanted kind with getFilteredData and binds a fresh
 * MySearchAdapter. A tap on a row goes through handleClick to a viewer: a popup for photos and
 * suvichars, or a detail, audio or YouTube player activity; most viewers first post a view count
 * through viewThis. isFor and type are set once in onCreate and steer filtering, binding and click
 * routing throughout.
 */
package com.pelvitix.satnam;

import android.app.ActivityOptions;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitix.model.MySatsang;
import com.pelvitix.model.MySearches;
import com.pelvitix.model.MyVideos;
import com.pelvitix.retroutil.APIClient;
import com.pelvitix.retroutil.APIInterface;
import com.pelvitix.retroutil.ListResponse;
import com.pelvitix.retroutil.RestResponse;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.Global;
import com.pelvitix.utils.PreferenceManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.joooonho.SelectableRoundedImageView;
import com.jsibbold.zoomage.ZoomageView;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;

import net.bohush.geometricprogressview.GeometricProgressView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import permission.auron.com.permissionhelper.ActivityManagePermission;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fields here are shared by the network callbacks, the two adapters and the viewer popups
 * below, so a change one path makes to a list or mode string is seen by the others.
 */
public class FixSearchActivity extends ActivityManagePermission {

    /**
     * Supplies the user ID and email that getSearchListByQuery sends with its request.
     */
    private PreferenceManager preferenceManager;

    /**
     * Assigned by customizeWhiteSearchView during onCreateOptionsMenu and null until then, so
     * every use of it depends on the menu having been created first.
     */
    private SearchView.SearchAutoComplete searchEditText;
    private RecyclerView recycler;
    /**
     * Main-looper handler; setRecyclerAdapter replaces it with a new one on each call before
     * posting.
     */
    Handler mThreadHandler;
    /**
     * Created in onCreate over arr_searchList, reused by getSearchListByQuery and replaced by
     * setRecyclerAdapter; getSearchHistoryListByQuery binds its own local adapter instead.
     */
    private MySearchAdapter mySearchAdapter;
    private TextView tv_currentLocation;
    private LinearLayout lnr_searchHistory, lnr_myLocation;
    /**
     * Colour resources loaded by viewPhoto and viewSuvichar; the suvichar tap handler indexes it
     * modulo 7.
     */
    TypedArray colors;
    /**
     * Result list of the query search, cleared and refilled in place so any adapter holding the
     * same reference sees the new rows after a notify.
     */
    public ArrayList<MySearches> arr_searchHistory = new ArrayList<>();
    /**
     * Backing list of mySearchAdapter from onCreate, refilled by getSearchListByQuery.
     */
    public ArrayList<MySearches> arr_searchList = new ArrayList<>();
    /**
     * Current trimmed query text, written by the TextWatcher and both SearchView listeners and
     * read whenever a request is built.
     */
    private String searchQuery = "";
    /**
     * isFor selects the media kind. type is read from the intent only when isFor is the satsang
     * kind, and then replaces isFor as the filter value. Both default to empty, which matches no
     * case in getStringData or handleClick.
     */
    private String type = "", isFor = "";
    /**
     * Sent as the page number by getSearchListByQuery; no code in this class changes it from 0.
     */
    private int page = 0;

    /**
     * Set to the newest instance in onCreate, so getInstance returns null until some instance has
     * run onCreate.
     */
    public static FixSearchActivity instance;

    public static FixSearchActivity getInstance() {
        return instance;
    }

    /**
     * Reads the mode from the intent, sets the heading and prepares the list; no request is sent
     * until the user searches.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The action bar exists here because setSupportActionBar was just given the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        instance = this;

        // Without the extra, isFor stays empty: the heading is empty and filtering keeps only
        // entries whose types or satsang type is itself empty.
        if (getIntent() != null && getIntent().hasExtra("isFor")) {
            isFor = getIntent().getStringExtra("isFor");
            // Satsang searches filter by the sub-type passed as "type", not by the media kind.
            if (isFor.equalsIgnoreCase(Global.MEDIA_SATSANG)) {
                type = getIntent().getStringExtra("type");
            }
        }

        preferenceManager = new PreferenceManager(this);

        // Loaded once and reapplied each time an adapter is set, so rows animate in on every new
        // result.
        animation = AnimationUtils.loadLayoutAnimation(FixSearchActivity.this, R.anim.layout_animation_fall_down);
        recycler = findViewById(R.id.recycler);
        tv_currentLocation = findViewById(R.id.tv_currentLocation);

        lnr_searchHistory = findViewById(R.id.lnr_searchHistory);
        // The heading text comes from getStringData for the current kind.
        tv_currentLocation.setText(getStringData(isFor));


        // Replaced again by setRecyclerAdapter before that method uses it.
        mThreadHandler = new Handler(Looper.getMainLooper());
        //we can set this for performance reasons, if the size of the RecyclerView
        //doesn't change

        //set a LinearLayoutManager with default vertical orientation
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(FixSearchActivity.this);
        recycler.setLayoutManager(linearLayoutManager);
        recycler.setHasFixedSize(true);
        // Built over arr_searchList but not attached here; the list stays empty until a search
        // callback or setRecyclerAdapter sets an adapter.
        mySearchAdapter = new MySearchAdapter(arr_searchList, FixSearchActivity.this);

    }

    /**
     * Maps a media kind to a fixed heading label, and any other kind to an empty string. The
     * switch compares exact, case-sensitive strings, unlike the equalsIgnoreCase checks elsewhere.
     */
    private String getStringData(String isFor) {
        Global.printLog("==isFor===", "===" + isFor);
        switch (isFor) {
            case "video":
                return "વિડિઓ શોધો";
            case "photo":
                return "ફોટો શોધો";
            case "satsangDetail":
                return "સત્સંગ શોધો";
            case "youtube":
                return "યુ-ટ્યુબ સત્સંગ શોધો";
            case "suvichar":
                return "સુવિચાર શોધો";
            default:
                return "";
        }
    }


    /**
     * Posts searchQuery and isFor as plain-text parts and handles the reply in the callback. On
     * status "1" it refills arr_searchHistory, filters it to the wanted kind and shows it. Any
     * other status leaves the existing rows as they are.
     */
    private void getSearchHistoryListByQuery() {
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<ListResponse<MySearches>> call = apiService.getSearchListByQuery(RequestBody.create(MediaType.parse("text/plain"), searchQuery), RequestBody.create(MediaType.parse("text/plain"), isFor));
        call.enqueue(new Callback<ListResponse<MySearches>>() {
            @Override
            public void onResponse(Call<ListResponse<MySearches>> call, Response<ListResponse<MySearches>> response) {
                // Without a body all list work is skipped, but the recycler is still made visible
                // below.
                if (response != null && !response.toString().trim().isEmpty() && response.body() != null) {
                    if (response.body().getResponseStatus().equalsIgnoreCase("1")) {
                        try {
                            // Refilled in place rather than replaced, so an adapter already
                            // holding this list picks up the new rows at the notify below.
                            arr_searchHistory.clear();
                            arr_searchHistory.addAll(response.body().getData());
                            Global.printLog("list==", "=====" + response.body().getData().size());
                            // For the satsang kind the intent's type is the filter value; for
                            // every other kind isFor is.
                            if (isFor.equalsIgnoreCase(Global.MEDIA_SATSANG)) {
                                getFilteredData(arr_searchHistory, type);
                            } else {
                                getFilteredData(arr_searchHistory, isFor);
                            }
                            // The adapter shown reads arr_searchHistory too; an empty result
                            // replaces no adapter, so its old rows must go.
                            if (recycler.getAdapter() != null) {
                                recycler.getAdapter().notifyDataSetChanged();
                            }
                            // Only a non-empty result gets a new adapter. An empty one keeps the
                            // current adapter, which shows no rows after the notify above.
                            if (arr_searchHistory != null && !arr_searchHistory.isEmpty()) {
                                lnr_searchHistory.setVisibility(View.VISIBLE);
                                recycler.setVisibility(View.VISIBLE);
                                // A local adapter, so the mySearchAdapter field keeps its own
                                // list.
                                MySearchAdapter mySearchAdapter = new MySearchAdapter(arr_searchHistory, FixSearchActivity.this);
                                recycler.setAdapter(mySearchAdapter);
                                recycler.setLayoutAnimation(animation);
                            }
                        } catch (Exception e) {
                            // An exception while filling or binding is printed, and the screen
                            // keeps whatever it showed.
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
                // A failed request only logs; the list and screen are left unchanged and nothing
                // is shown to the user.
                call.cancel();
                t.printStackTrace();
            }
        });
    }

    /**
     * Posts the query with page, kind, user ID and email. On status "1" it refills arr_searchList,
     * filters it by isFor and hands it to the shared mySearchAdapter. Any other status that comes
     * with a body shows the server's message as a toast.
     */
    private void getSearchListByQuery() {
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<ListResponse<MySearches>> call = apiService.getSrchListByQuery(RequestBody.create(MediaType.parse("text/plain"), searchQuery), RequestBody.create(MediaType.parse("text/plain"), page + ""), RequestBody.create(MediaType.parse("text/plain"), isFor), RequestBody.create(MediaType.parse("text/plain"), preferenceManager.getUSerID()), RequestBody.create(MediaType.parse("text/plain"), preferenceManager.getUSerEmailID()));
        call.enqueue(new Callback<ListResponse<MySearches>>() {
            @Override
            public void onResponse(Call<ListResponse<MySearches>> call, Response<ListResponse<MySearches>> response) {
                if (response != null && !response.toString().trim().isEmpty()) {
                    if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                        try {
                            arr_searchList.clear();
                            arr_searchList.addAll(response.body().getData());
                            // Unlike the history search, this one filters by isFor even for
                            // satsang searches.
                            getFilteredData(arr_searchList, isFor);
                            if (arr_searchList != null && !arr_searchList.isEmpty()) {
                                // addAll points both of the adapter's lists at arr_searchList and
                                // redraws before the adapter is attached.
                                mySearchAdapter.addAll(arr_searchList);
                                lnr_searchHistory.setVisibility(View.VISIBLE);
                                recycler.setAdapter(mySearchAdapter);
                                recycler.setLayoutAnimation(animation);
                                recycler.setVisibility(View.VISIBLE);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (response.body() != null) {
                        Global.showToast(FixSearchActivity.this, response.body().getMessage());
                    }
                }

                try {
                    // The recycler is made visible on every response, including an error status.
                    recycler.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ListResponse<MySearches>> call, Throwable t) {
                // On failure arr_searchList and the screen stay as they were.
                call.cancel();
                t.printStackTrace();
            }
        });
    }

    /**
     * Keeps only the entries of the given list whose getTypes, or satsang type (what a satsang
     * search filters by), matches categoryID, ignoring case, and replaces the list contents in
     * place. It returns how many remain; an empty list stays empty and returns 0.
     */
    private int getFilteredData(ArrayList<MySearches> list, final String categoryID) {
        // Matching on either field lets one predicate serve both kind filters and satsang sub-type
        // filters. Example: categoryID "photo" keeps an entry whose types is "PHOTO", whatever its
        // satsang type is.
        Global.Predicate<MySearches> predicate = new Global.Predicate<MySearches>() {
            @Override
            public boolean apply(MySearches type) {
                return categoryID.equalsIgnoreCase(type.getTypes()) || categoryID.equalsIgnoreCase(type.getSatsang_type());
            }
        };
        Collection<MySearches> filtered = Global.filter(list, predicate);
        // The filtered result is taken before the clear, because the list is both the source and
        // the destination.
        list.clear();
        list.addAll(filtered);
        Global.printLog("filtered list", "===" + list.size());
        return filtered.size();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Re-tints the cursor white each time the menu is prepared and drops focus from the search
        // field.
        setCursorColor(searchEditText, getResources().getColor(R.color.white));
        searchEditText.clearFocus();
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Reaches into TextView's private cursor fields by reflection. It reads the cursor drawable
     * resource ID, loads and tints that drawable, and stores it as a two-slot array in the
     * editor's cursor field. Any exception, such as a field the running platform lacks, is
     * swallowed and the default cursor stays.
     */
    public static void setCursorColor(EditText view, int color) {
        try {
            Field cursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursorDrawableRes.setAccessible(true);
            int cursorDrawableResId = cursorDrawableRes.getInt(view);
            Field editor = TextView.class.getDeclaredField("mEditor");
            editor.setAccessible(true);
            Object textEditor = editor.get(view);
            Drawable drawable = ContextCompat.getDrawable(view.getContext(), cursorDrawableResId);
            // SRC_IN keeps the drawable's shape and replaces its colour with the given one.
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            // Both slots hold the same tinted instance.
            Drawable[] drawables = {drawable, drawable};
            Field cursorDrawable = textEditor.getClass().getDeclaredField("mCursorDrawable");
            cursorDrawable.setAccessible(true);
            cursorDrawable.set(textEditor, drawables);
        } catch (Exception ignored) {
        }
    }

    /**
     * Taken from the menu's action view in onCreateOptionsMenu.
     */
    private SearchView searchView;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Cleared first so that repeated calls do not add duplicate items.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Links the view to this activity's searchable configuration.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Must come before setCursorColor and addTextChangedListener below, because it assigns
        // searchEditText, which is null until this call.
        customizeWhiteSearchView(searchView, FixSearchActivity.this, getString(R.string.search_your_videos));
        setCursorColor(searchEditText, getResources().getColor(R.color.white));

        MenuItemCompat.setShowAsAction(searchItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(searchItem, searchView);
        // Keeps searchQuery in step with every edit, including the clear done by the close button.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchQuery = s.toString().trim();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit always searches, whatever the length. Returning false leaves the
                // SearchView to run its own submit handling as well.
                searchQuery = query.trim();
                getSearchHistoryListByQuery();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchQuery = newText.trim();

                // Live search needs more than three characters after trimming: "abc" sends
                // nothing, "abcd" sends a request. Each qualifying keystroke sends its own
                // request.
                if (!searchQuery.trim().isEmpty() && searchQuery.trim().length() > 3) {
                    getSearchHistoryListByQuery();
                }
                return false;
            }

        });
        // search_close_btn is the SearchView's built-in clear button. Clearing the text fires the
        // listeners with an empty query, which sends no request.
        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        closeButton.getDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText("");
            }
        });

        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing the search view closes the screen, so the field stays open for the
                // whole life of the screen.
                finish();
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }
        });
        // Start in expanded mode
        searchItem.expandActionView();
        // Returning true makes the menu show.
        return true;
    }

    /**
     * Styles the SearchView's text field white, hides its search icon and sets a hint with three
     * leading spaces as padding. As a side effect it stores the field in searchEditText, and it
     * returns the same view it was given.
     */
    public SearchView customizeWhiteSearchView(SearchView searchView, Context context, String hintText) {
        //change search text color and hint
        searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(Color.parseColor("#ffffff"));
        searchEditText.setHintTextColor(context.getResources().getColor(R.color.white));
        ImageView searchIcon = searchView.findViewById(R.id.search_button);
        searchIcon.setVisibility(View.GONE);
        SpannableStringBuilder hint = new SpannableStringBuilder("   ");
        if (hintText != null) {
            hint.append(hintText);
        }
        searchEditText.setHint(hint);
        return searchView;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_search:
                // The toolbar search action sends a request only when a network is available;
                // without one the tap is consumed and nothing happens.
                if (Global.isNetworkConnectionAvailable(FixSearchActivity.this)) {
                    getSearchHistoryListByQuery();
                }
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                // Items not handled here go to the superclass, and its result is returned.
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Rebinds the list on the main looper after 500 ms, so the Filter's background
     * performFiltering can call it without touching views off the main thread. A non-null list
     * gets a new layout manager and a new mySearchAdapter; a null list hides the history section.
     */
    public void setRecyclerAdapter(final ArrayList resultList) {
        mThreadHandler = new Handler(Looper.getMainLooper());
        mThreadHandler.removeCallbacksAndMessages(null);
        mThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Global.printLog("setRecyclerAdapter", "===");
                if (resultList != null) {
                    Global.printLog("setRecyclerAdapter", "=if==");
                    try {
                        recycler.setHasFixedSize(true);
                        //set a LinearLayoutManager with default vertical orientation
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(FixSearchActivity.this);
                        recycler.setLayoutManager(linearLayoutManager);

                        mySearchAdapter = new MySearchAdapter(resultList, FixSearchActivity.this);
                        recycler.setAdapter(mySearchAdapter);
                        recycler.setLayoutAnimation(animation);
                        lnr_searchHistory.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Global.printLog("setRecyclerAdapter", "=else==");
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

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a screen view under the class's simple name each time the screen comes back to
        // the foreground.
        SatnamApplication.getInstance().trackScreenView(this.getClass().getSimpleName());
    }


    /**
     * Hides the soft keyboard when a touch that began while an EditText had focus ends outside
     * that field. The event is dispatched first, so any focus change the touch causes is already
     * applied when the check runs.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(event);

        if (v instanceof EditText) {
            // Falls back to that field when the touch cleared focus during dispatch.
            View w = getCurrentFocus() == null ? v : getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Converts the raw screen point into the field's parent coordinates so it can be
            // compared with getLeft and getRight. Example: a field at screen x 100 with left 20,
            // touched at raw x 50, gives 50 + 20 - 100 = -30, which is left of 20 and so outside.
            float x = event.getRawX() + w.getLeft() - scrcoords[0];
            float y = event.getRawY() + w.getTop() - scrcoords[1];

            // The check runs only on ACTION_UP, so a drag that returns into the field before
            // lifting keeps the keyboard.
            if (event.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom())) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(w.getWindowToken(), 0);
            }
        }
        return ret;
    }

    /**
     * Declared here but loaded in onCreate, before any adapter applies it.
     */
    private LayoutAnimationController animation;

    /**
     * Binds each entry's name into item_search rows and offers a case-insensitive name filter;
     * tapping a row calls startNewActivity.
     */
    public class SearchTrendsAdapter extends RecyclerView.Adapter<SearchTrendsAdapter.ListItemViewHolder> implements Filterable {
        private ArrayList<MySearches> itemList, filteredList;
        private SparseBooleanArray selectedItems;
        public Context mContext;


        public SearchTrendsAdapter(ArrayList<MySearches> modelData, Context mContext) {
            // A null list is rejected at once instead of failing later while counting or binding.
            if (modelData == null) {
                throw new IllegalArgumentException("array list must not be null");
            }
            // itemList and filteredList start as the same list; the filter later gives
            // filteredList a list of its own.
            this.itemList = modelData;
            this.filteredList = modelData;
            this.mContext = mContext;
            selectedItems = new SparseBooleanArray();
        }


        // Create new views (invoked by the layout manager)
        @Override
        public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, parent, false);
            return new ListItemViewHolder(itemView);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(final ListItemViewHolder viewHolder, final int position) {
            viewHolder.tv_search.setText(itemList.get(position).getName());
            viewHolder.tv_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startNewActivity(itemList.get(position), viewHolder.tv_search);
                }
            });
            viewHolder.itemView.setActivated(selectedItems.get(position, false));
        }


        // Return the size of your data set (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // The count comes from filteredList. A null list, which publishResults stores after a
            // null constraint, counts as 0 through the catch.
            int count = 0;
            try {
                count = filteredList.size();
            } catch (Exception e) {
            }
            return count;
        }

        /**
         * Each call returns a new Filter that keeps itemList entries whose name contains the
         * constraint, ignoring case. Example: "tal" keeps "Morning Talk" and "Totally". A null
         * constraint returns results whose values are null.
         */
        public Filter getFilter() {
            return new Filter() {
                @SuppressWarnings("unchecked")
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    FilterResults filterResults = new FilterResults();
                    if (charSequence != null) {
                        ArrayList<MySearches> resultArrayList = new ArrayList<>();
                        for (int i = 0; i < itemList.size(); i++) {
                            if (itemList.get(i).getName().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                                resultArrayList.add(itemList.get(i));
                            }
                        }
                        // filteredList is set here on the filter's worker thread and again in
                        // publishResults. A non-empty match also rebinds through
                        // setRecyclerAdapter, which posts to the main looper.
                        filteredList = resultArrayList;
                        if (!filteredList.isEmpty()) {
                            setRecyclerAdapter(filteredList);
                        }

                        filterResults.values = filteredList;
                        filterResults.count = filteredList.size();
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // Now we have to inform the adapter about the new list filtered
                    filteredList = (ArrayList<MySearches>) filterResults.values;
                    notifyDataSetChanged();
                }
            };

        }


        /**
         * Points both lists at the argument without copying and redraws, so later edits to that
         * list appear after the next notify.
         */
        public void addAll(ArrayList<MySearches> list) {
            this.itemList = list;
            this.filteredList = list;
            notifyDataSetChanged();
        }


        private void startNewActivity(MySearches item, View view) {
        }


        public final class ListItemViewHolder extends RecyclerView.ViewHolder {

            TextView tv_search;


            public ListItemViewHolder(View itemView) {
                super(itemView);
                tv_search = itemView.findViewById(R.id.tv_search);
            }
        }
    }

    /**
     * View types for MySearchAdapter. getItemViewType returns VIEW_TYPE_PHOTO for every position,
     * so the rows that appear are item_search_help rows bound by ImageViewHolder.
     */
    private static final int VIEW_TYPE_PHOTO = 1;
    private static final int VIEW_TYPE_ADS = 2;

    /**
     * Main results adapter. Rows show name, view count, place and thumbnail, or for the suvichar
     * kind an image or quote text, and clicks open the matching viewer.
     */
    public class MySearchAdapter extends RecyclerView.Adapter implements Filterable {
        private ArrayList<MySearches> itemList, filteredList;
        private SparseBooleanArray selectedItems;
        public Context mContext;


        public MySearchAdapter(ArrayList<MySearches> modelData, Context mContext) {
            if (modelData == null) {
                throw new IllegalArgumentException("array list must not be null");
            }
            this.itemList = modelData;
            this.filteredList = modelData;
            this.mContext = mContext;
            selectedItems = new SparseBooleanArray();
        }


        @Override
        public int getItemViewType(int position) {
            MySearches feed = this.itemList.get(position);
            return VIEW_TYPE_PHOTO;
        }


        // Create new views (invoked by the layout manager)
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            if (viewType == VIEW_TYPE_PHOTO) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_help, parent, false);
                viewHolder = new ImageViewHolder(itemView);
            } else if (viewType == VIEW_TYPE_ADS) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, parent, false);
                viewHolder = new TextItemViewHolder(itemView);
            }
            return viewHolder;
        }


        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final MySearches item = itemList.get(position);
            // Only the photo type is bound; holders of any other type are left as inflated.
            switch (holder.getItemViewType()) {
                case VIEW_TYPE_PHOTO:
                    ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                    imageViewHolder.bind(item, position);
                    break;
            }
        }

        // Return the size of your data set (invoked by the layout manager)
        @Override
        public int getItemCount() {
            int count = 0;
            try {
                count = filteredList.size();
            } catch (Exception e) {
            }
            return count;
        }

        /**
         * Same name filter as SearchTrendsAdapter's, with the matches logged. A non-empty match
         * rebinds the screen through setRecyclerAdapter with a new MySearchAdapter, so this
         * adapter is replaced rather than just redrawn.
         */
        public Filter getFilter() {
            return new Filter() {
                @SuppressWarnings("unchecked")
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    FilterResults filterResults = new FilterResults();
                    if (charSequence != null) {
                        ArrayList<MySearches> resultArrayList = new ArrayList<>();
                        for (int i = 0; i < itemList.size(); i++) {
                            if (itemList.get(i).getName().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                                resultArrayList.add(itemList.get(i));
                            }
                        }
                        Global.printLog("getFilter resultArrayList", "" + resultArrayList);
                        filteredList = resultArrayList;
                        Global.printLog("getFilter filteredVideoArrayList", "" + filteredList.size());
                        if (!filteredList.isEmpty()) {
                            setRecyclerAdapter(filteredList);
                        }

                        filterResults.values = filteredList;
                        filterResults.count = filteredList.size();
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // Now we have to inform the adapter about the new list filtered
                    filteredList = (ArrayList<MySearches>) filterResults.values;
                    notifyDataSetChanged();
                }
            };

        }


        /**
         * Used by getSearchListByQuery. Like the constructor, it points both fields at the
         * argument.
         */
        public void addAll(ArrayList<MySearches> list) {
            this.itemList = list;
            this.filteredList = list;
            notifyDataSetChanged();
        }


        /**
         * Holds the views of a search-help row; bind fills them according to the current mode.
         */
        public final class ImageViewHolder extends RecyclerView.ViewHolder {


            TextView tv_Name;

            TextView tv_views;
            TextView tv_placeName;
            TextView tv_searchType;
            LinearLayout lnr_main, lnr_main2;
            SelectableRoundedImageView iv_left;

            public ImageViewHolder(View itemView) {
                super(itemView);

                iv_left = itemView.findViewById(R.id.iv_left);
                tv_Name = itemView.findViewById(R.id.tv_Name);
                tv_views = itemView.findViewById(R.id.tv_views);
                tv_placeName = itemView.findViewById(R.id.tv_placeName);
                tv_searchType = itemView.findViewById(R.id.tv_searchType);
                lnr_main = itemView.findViewById(R.id.lnr_main);
                lnr_main2 = itemView.findViewById(R.id.lnr_main2);

            }

            /**
             * Fills a recycled row for the current isFor. The suvichar kind shows a fixed author
             * name and either an image or the quote text. Every other kind shows name, view count,
             * place and thumbnail.
             */
            public void bind(final MySearches model, final int position) {
                // Cleared first because the suvichar branch never sets a place, and a recycled
                // holder would otherwise keep another row's text.
                tv_placeName.setText("");
                if (isFor.equalsIgnoreCase(Global.MEDIA_SUVICHAR)) {
                    tv_Name.setText("" + mContext.getResources().getString(R.string.sadguru_kaludas_saheb));
                    if (model.getName() != null && !model.getName().trim().isEmpty()) {
                        // A name that holds an upload path is an image. A relative path gets the
                        // fixed base URL put in front; a path already containing "mediahost" is
                        // used as it is.
                        if (model.getName().contains("assets/upload/")) {
                            String url = model.getName();
                            Global.printLog("url=getThumbnail=", "=00=" + url);
                            if (!model.getName().contains("mediahost")) {
                                url = "https://www.mediahost.example/satsang/" + url;
                            }
                            // The full URL is written back into the model. A later rebind then
                            // sees "mediahost" and does not add the prefix twice, and viewSuvichar
                            // loads the same full URL.
                            model.setName("" + url);
                            // Spaces are escaped as %20 for the image URL; Picasso shows the
                            // launcher icon until the image loads.
                            Picasso.get().load(url.replaceAll(" ", "%20")).placeholder(R.mipmap.ic_launcher)
                                    .into(iv_left);
                        } else {
                            tv_Name.setText("" + model.getName());
                        }
                    }


                    // Both row areas open the same popup.
                    lnr_main.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewSuvichar(model, tv_views);
                        }
                    });
                    lnr_main2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewSuvichar(model, tv_views);
                        }
                    });
                } else {
                    tv_Name.setText("" + model.getName());
                    tv_views.setText("" + model.getView());
                    // Satsang entries keep their place in a separate field.
                    if (isFor.equalsIgnoreCase(Global.MEDIA_SATSANG)) {
                        tv_placeName.setText("" + model.getPlace1());
                    } else {
                        tv_placeName.setText("" + model.getPlace());
                    }
                    if (model.getThumbnail() != null && !model.getThumbnail().trim().isEmpty()) {

                        Picasso.get().load(model.getThumbnail().replaceAll(" ", "%20")).placeholder(R.mipmap.ic_launcher)
                                .into(iv_left);
                    }
                    lnr_main.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            handleClick(model, iv_left, tv_views);

                        }
                    });
                    lnr_main2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            handleClick(model, iv_left, tv_views);

                        }
                    });
                }

                // Every non-empty label from getStringData ends in the same trailing word.
                // Stripping it leaves a short tag; an unknown type gives an empty tag.
                tv_searchType.setText(getStringData(model.getTypes()).replaceAll(" શોધો", ""));

            }
        }

        /**
         * Routes a row tap by the exact, case-sensitive isFor string; any other value does
         * nothing.
         */
        private void handleClick(MySearches model, SelectableRoundedImageView iv_left, TextView tv_views) {
            switch (isFor) {
                case "photo":
                    viewPhoto(model, iv_left);
                    break;
                case "video":
                    viewVideo(model, iv_left);
                    break;
                case "satsangDetail":
                    viewSatsang(model, iv_left);
                    break;
                case "youtube":
                    viewUTubeVideo(model);
                    break;
                case "suvichar":
                    viewSuvichar(model, tv_views);
                    break;
            }
        }

        /**
         * Holder for plain text rows, created by onCreateViewHolder for VIEW_TYPE_ADS.
         */
        public final class TextItemViewHolder extends RecyclerView.ViewHolder {

            TextView tv_search;


            public TextItemViewHolder(View itemView) {
                super(itemView);
                tv_search = itemView.findViewById(R.id.tv_search);
            }
        }
    }

    private void checkAdapterIsEmpty() {
    }

    /**
     * Records a view and copies the entry into a MySatsang, completing relative thumbnail and file
     * paths with the fixed base URL. It then opens the audio or video player by the entry's
     * satsang type and closes the search screen.
     */
    private void viewSatsang(MySearches satsang, SelectableRoundedImageView iv_left) {
        viewThis(satsang);
        MySatsang mediaSatsang = new MySatsang();
        mediaSatsang.setId(satsang.getId());
        mediaSatsang.setCategory_id(satsang.getCategory_id());
        mediaSatsang.setName(satsang.getName());
        mediaSatsang.setThumbnail(satsang.getThumbnail());
        // Paths already containing "mediahost" are kept as they are; others are prefixed. Example:
        // "a/b.jpg" becomes the base URL followed by "a/b.jpg".
        if (satsang.getThumbnail() != null && !satsang.getThumbnail().isEmpty()) {
            String thumbUrl = satsang.getThumbnail();
            Global.printLog("url=getThumbnail=", "=00=" + thumbUrl);
            if (!satsang.getThumbnail().contains("mediahost")) {
                thumbUrl = "https://www.mediahost.example/satsang/" + thumbUrl;
                Global.printLog("url=getThumbnail=", "=11=" + thumbUrl);
            }
            mediaSatsang.setThumbnail(thumbUrl);
        }
        // The raw value is copied first, so an empty or null files value still reaches the player
        // unchanged.
        mediaSatsang.setFiles(satsang.getFiles());
        if (satsang.getFiles() != null && !satsang.getFiles().isEmpty()) {
            String imageUrl = satsang.getFiles();
            Global.printLog("url=getFiles=", "=00=" + imageUrl);
            if (!satsang.getFiles().contains("mediahost")) {
                imageUrl = "https://www.mediahost.example/satsang/" + imageUrl;
                Global.printLog("url=getFiles=", "=11=" + imageUrl);
            }
            mediaSatsang.setFiles(imageUrl);
        }

        mediaSatsang.setDownload(satsang.getDownload());
        mediaSatsang.setLikes(satsang.getLikes());
        mediaSatsang.setView(satsang.getView());
        mediaSatsang.setShare(satsang.getShare());
        mediaSatsang.setSatsang_type(satsang.getSatsang_type());
        mediaSatsang.setSatsang_by(satsang.getSatsang_by());
        Global.printLog("sat_files==", "==" + mediaSatsang.getFiles());
        Global.printLog("sat_thumbnail==", "==" + mediaSatsang.getThumbnail());

        // One type label opens the audio player and two others open the video player. Any other
        // type opens nothing, and the screen still closes below.
        switch (satsang.getSatsang_type()) {
            case "ઓડિયો":
                startAudioSatsangActivity(mediaSatsang, iv_left);
                break;
            case "વિડિયો":
            case "મારો અનુભવ":
                startVideoSatsangActivity(mediaSatsang, iv_left);
                break;
        }
        // finish runs right after startActivity, so the search screen leaves the back stack while
        // the player opens.
        finish();
    }

    /**
     * Opens the satsang video screen. On API 21 and above it uses a shared-element transition
     * named "transit" from the tapped view; older versions start it plainly.
     */
    private void startVideoSatsangActivity(MySatsang mVideo, View view) {
        Intent intent = new Intent(FixSearchActivity.this, SatVideoDetailActivity.class);
        intent.putExtra("mVideo", mVideo);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(FixSearchActivity.this, view, "transit").toBundle());
        } else {
            startActivity(intent);
        }

    }


    /**
     * Same transition rule, but the model is passed as "mAudio" to the single audio player.
     */
    private void startAudioSatsangActivity(MySatsang satsang, View view) {
        Intent intent = new Intent(FixSearchActivity.this, SingleAudioPlayActivity.class);
        intent.putExtra("mAudio", satsang);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(FixSearchActivity.this, view, "transit").toBundle());
        } else {
            startActivity(intent);
        }

    }


    /**
     * Copies the entry into a MyVideos and opens the video detail screen. Because the argument is
     * a MyVideos, the overload that targets VideoDetailActivity is chosen, not the satsang screen.
     */
    private void viewVideo(MySearches video, SelectableRoundedImageView iv_left) {
        MyVideos mVideo = new MyVideos();
        mVideo.setId(video.getId());
        mVideo.setCategory_id(video.getCategory_id());
        mVideo.setName(video.getName());
        mVideo.setFiles(video.getFiles());
        mVideo.setThumbnail(video.getThumbnail());
        mVideo.setDownload(video.getDownload());
        mVideo.setLikes(video.getLikes());
        mVideo.setView(video.getView());
        mVideo.setShare(video.getShare());

        Global.printLog("files==", "==" + mVideo.getFiles());
        Global.printLog("thumbnail==", "==" + mVideo.getThumbnail());

        startVideoSatsangActivity(mVideo, iv_left);
        finish();
    }


    /**
     * This overload finishes the search screen itself after starting the detail screen.
     */
    private void startVideoSatsangActivity(MyVideos mVideo, View view) {
        Intent intent = new Intent(FixSearchActivity.this, VideoDetailActivity.class);
        intent.putExtra("mVideo", mVideo);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(FixSearchActivity.this, view, "transit").toBundle());
        } else {
            startActivity(intent);
        }
        finish();
    }


    /**
     * Records a view and shows the thumbnail in a full-screen, focusable popup with a zoomable
     * image. The quote text view is hidden, and the floating button dismisses the popup.
     */
    private void viewPhoto(MySearches item, SelectableRoundedImageView iv_left) {
        viewThis(item);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        colors = getResources().obtainTypedArray(R.array.colors);
        View customView = layoutInflater.inflate(R.layout.alert_selected_image, null);
        //instantiate popup window
        final PopupWindow popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Displaying the popup at the specified location, + offsets.
        popupWindow.showAtLocation(iv_left, Gravity.CENTER, 0, 0);
        //find the widget views
        ZoomageView iv_image = customView.findViewById(R.id.iv_image);
        final TextView tv_suvichar = customView.findViewById(R.id.tv_suvichar);
        tv_suvichar.setShadowLayer(0.01f, -2, 2, getResources().getColor(R.color.black));
        // A TextView holds one shadow, so this call replaces the one above: a blue glow of radius
        // 5 with no offset.
        tv_suvichar.setShadowLayer(5, 0.0f, 0.0f, Color.BLUE);
        // Never reassigned, so the click handler always picks colour index 1.
        int btnIndex = 1;
        tv_suvichar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int backgroundColor = colors.getResourceId(btnIndex, 0);
                tv_suvichar.setBackgroundResource(backgroundColor);
            }
        });

        FloatingActionButton fab_send = customView.findViewById(R.id.fab_send);

        tv_suvichar.setVisibility(View.GONE);
        iv_image.setVisibility(View.VISIBLE);

        Global.printLog("thumbnail====", "====" + item.getThumbnail());

        // Without a thumbnail the image view stays empty. Unlike in the list rows, the URL is
        // loaded as given, with spaces not escaped.
        if (item.getThumbnail() != null && !item.getThumbnail().isEmpty()) {
            String imageUrl = item.getThumbnail();

            Picasso.get().load(imageUrl)
                    .placeholder(R.drawable.ic_dada)
                    .into(iv_image);
        }

        //close the popup window on button click
        fab_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Records a view, reduces the files URL to a video ID and opens the player with that ID and
     * the entry ID as strings.
     */
    private void viewUTubeVideo(MySearches item) {
        viewThis(item);
        String videoId = item.getFiles().trim();
        if (item.getFiles().trim().startsWith("https://www.youtube.com/watch?v=")) {
            videoId = videoId.replace("https://www.youtube.com/watch?v=", "");
        } else if (item.getFiles().trim().startsWith("https://youtu.be/")) {
            videoId = videoId.replace("https://youtu.be/", "");

        }

        startActivity(new Intent(FixSearchActivity.this, YoutubePlayerActivity.class)
                .putExtra("murl", "" + videoId)
                .putExtra("mID", "" + item.getId()));
    }

    /**
     * Colour step of the open suvichar popup; shared by all popups and reset to 0 each time one
     * opens.
     */
    int tapCount = 0;

    /**
     * Records a view and opens the full-screen suvichar popup. A name holding an upload path shows
     * as a zoomable image; any other name shows as quote text on a coloured panel that changes
     * colour on each tap. The floating button closes the popup.
     */
    private void viewSuvichar(MySearches item, TextView tv_views) {
        viewThis(item);
        tapCount = 0;
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        colors = getResources().obtainTypedArray(R.array.colors);
        View customView = layoutInflater.inflate(R.layout.alert_selected_image, null);
        //instantiate popup window
        final PopupWindow popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Displaying the popup at the specified location, + offsets.
        popupWindow.showAtLocation(tv_views, Gravity.CENTER, 0, 0);
        //find the widget views
        GeometricProgressView progressView = customView.findViewById(R.id.progressView);
        // Spinner settings; the spinner stays visible for image entries and is hidden for text
        // ones.
        progressView.setNumberOfAngles(40);
        progressView.setColor(Color.parseColor("#CCffffff"));
        progressView.setDuration(1000);
        RelativeLayout rl_snap = customView.findViewById(R.id.rl_snap);
        LinearLayout lnr_txtSuvichar = customView.findViewById(R.id.lnr_txtSuvichar);
        ZoomageView iv_image = customView.findViewById(R.id.iv_image);
        TextView tv_saidBy = customView.findViewById(R.id.tv_saidBy);
        TextView tv_suvichar = customView.findViewById(R.id.tv_suvichar);

        // Both content views start hidden, so an empty name leaves only the spinner and the close
        // button.
        lnr_txtSuvichar.setVisibility(View.GONE);
        iv_image.setVisibility(View.GONE);

        tv_suvichar.setShadowLayer(0.01f, -2, 2, getResources().getColor(R.color.black));
        tv_suvichar.setShadowLayer(5, 0.0f, 0.0f, Color.BLUE);

        tv_saidBy.setShadowLayer(0.01f, -2, 2, getResources().getColor(R.color.black));
        tv_saidBy.setShadowLayer(5, 0.0f, 0.0f, Color.BLUE);

        Global.printLog("url===", "====" + item.getName());
        if (item.getName() != null && !item.getName().trim().isEmpty()) {
            // When the popup is opened from a row, bind has already completed this name with the
            // base URL, so it is loaded as it is.
            if (item.getName().contains("assets/upload/")) {
                String imageUrl = item.getName();
                Picasso.get().load(imageUrl.replaceAll(" ", "%20")).placeholder(R.mipmap.ic_launcher)
                        .into(iv_image);
                iv_image.setVisibility(View.VISIBLE);
                lnr_txtSuvichar.setVisibility(View.GONE);
            } else {
                tv_suvichar.setText("" + item.getName());
                iv_image.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
                lnr_txtSuvichar.setVisibility(View.VISIBLE);
                if (tapCount == -1) {
                    tapCount = tapCount + 1;
                }
                // Text-only entries open on colour index tapCount % 7, which is 0 because
                // tapCount is reset above.
                lnr_txtSuvichar.setBackgroundResource(colors.getResourceId(tapCount % 7, 0));
            }
        }
        lnr_txtSuvichar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pre-increment means the first tap moves to colour 1. Indices cycle 0 to 6:
                // after tapCount 6 the next tap gives 7 % 7 = 0. R.array.colors must hold at
                // least seven entries.
                int backgroundColor = colors.getResourceId(++tapCount % 7, 0);
                lnr_txtSuvichar.setBackgroundResource(backgroundColor);
            }
        });


        FloatingActionButton fab_send = customView.findViewById(R.id.fab_send);
        //close the popup window on button click
        fab_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Posts the entry's ID and type as a view count and does not wait on the result. A response
     * only hides the keyboard, and a failure is logged.
     */
    private void viewThis(MySearches item) {
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<RestResponse> call = apiService.viewCount(
                RequestBody.create(MediaType.parse("text/plain"), String.valueOf(item.getId())),
                RequestBody.create(MediaType.parse("text/plain"), item.getTypes())
        );
        call.enqueue(new Callback<RestResponse>() {
            @Override
            public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                Global.hideKeyboard(FixSearchActivity.this);
                if (response.body() != null && !response.toString().trim().isEmpty()) {
                    if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {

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

}
