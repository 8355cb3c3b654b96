/*
 * Shows the user's collection screen as four horizontal rows: recently played, watch later,
 * favourites and downloaded files. Each resume waits 200 ms, reloads three saved lists from
 * DatabaseHelper tables, then starts GetMyCollection. That task walks the video and audio save
 * folders on a background thread and, back on the main thread, binds each non-empty list to its
 * RecyclerView and hides the heading and card of each empty one. Every adapter gets the same
 * InterstitialAdView callback plus a tab tag; the callback maps a tapped position back to the list
 * behind that tag and opens the matching detail or player activity.
 */
package com.pelvitix.satnam;

import android.app.ActivityOptions;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvitix.InterFace.InterstitialAdView;
import com.pelvitix.adapter.DownloadedHorizontalAdapter;
import com.pelvitix.adapter.FavouriteHorizontalAdapter;
import com.pelvitix.base.BaseWithStatusActivity;
import com.pelvitix.database.DatabaseHelper;
import com.pelvitix.model.MySatsang;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.Global;
import com.pelvitix.utils.Method;

import java.io.File;
import java.util.ArrayList;

public class MyFavouritesActivity extends BaseWithStatusActivity {

    /**
     * Created in inItViews and read by the runnable that onResume posts, so it must be set before
     * that runnable fires.
     */
    DatabaseHelper databaseHelper;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tvViewAllRecently)
    TextView tvViewAllRecently;
    @BindView(R.id.recycler_recently)
    RecyclerView recyclerRecently;
    @BindView(R.id.tvViewAllWatchLater)
    TextView tvViewAllWatchLater;
    @BindView(R.id.recycler_watchLater)
    RecyclerView recyclerWatchLater;
    @BindView(R.id.tvViewAllFavourites)
    TextView tvViewAllFavourites;
    @BindView(R.id.recycler_favourites)
    RecyclerView recyclerFavourites;
    @BindView(R.id.tvViewAllDownloads)
    TextView tvViewAllDownloads;
    @BindView(R.id.recycler_downloads)
    RecyclerView recyclerDownloads;
    @BindView(R.id.mCardDownloads)
    CardView mCardDownloads;
    @BindView(R.id.mCardFav)
    CardView mCardFav;
    @BindView(R.id.mCardLater)
    CardView mCardLater;
    @BindView(R.id.mCardRecent)
    CardView mCardRecent;
    /**
     * Handed to method.showPersonalizedAds in inItViews; nothing else in this class touches it.
     */
    @BindView(R.id.native_ad_container)
    LinearLayout nativeAdContainer;
    /**
     * Loaded once in inItViews and shared by all four rows, each of which replays it when its
     * adapter is replaced.
     */
    private LayoutAnimationController animation;
    /**
     * The three saved lists are replaced wholesale on every resume by fresh results from the
     * database, not edited in place.
     */
    private ArrayList<MySatsang> favArrayList = new ArrayList<>();
    private ArrayList<MySatsang> recentArrayList = new ArrayList<>();
    private ArrayList<MySatsang> watchLaterArrayList = new ArrayList<>();
    /**
     * Filled off the main thread by doInBackground and getfile; it holds folder entries as well as
     * matching media files, in depth-first order.
     */
    private ArrayList<File> fileList = new ArrayList<>();
    // What the downloads row shows: a copy of fileList taken on the main thread once a scan has
    // finished, so the next scan's clear and refill never reach the live adapter or its taps.
    private ArrayList<File> shownFileList = new ArrayList<>();
    /**
     * Built in inItViews as the save root, the app folder and a per-type subfolder joined with
     * "/".
     */
    private File audio_root, video_root;
    private Method method;
    /**
     * One instance serves all four adapters; the tab tag each adapter passes back decides which
     * list a position indexes.
     */
    private InterstitialAdView interstitialAdView;

    @Override
    protected void inItViews() {
        setToolbar(toolbar, toolbarTitle, getResources().getString(R.string.my_collection).trim());
        databaseHelper = new DatabaseHelper(this);
        interstitialAdView = new InterstitialAdView() {
            @Override
            public void position(int pos, String tabType, String from) {
                // Indexes shownFileList, the same list object given to
                // DownloadedHorizontalAdapter, so a position from that adapter always matches its
                // row.
                if (tabType.equals("downloads")) {
                    Uri uri = Uri.fromFile(shownFileList.get(pos));
                    // Chosen by URI suffix only: ".../talk.mp4" opens the video detail screen,
                    // while anything else, including ".mp3" files and folder entries, opens the
                    // audio detail screen.
                    if (uri != null && uri.toString().endsWith(".mp4")) {
                        startNewActivityUri(uri, recyclerDownloads);
                    } else {
                        startAudioNewActivity(uri, recyclerDownloads);
                    }
                } else if (tabType.equals("fav")) {
                    final MySatsang item = favArrayList.get(pos);
                    String type = item.getSatsang_type();
                    // Two type labels open the video screen and one opens the audio player; any
                    // other value opens nothing. The type must be non-null, since a switch on a
                    // null String throws NullPointerException.
                    switch (type) {
                        case "ઓડિયો":
                            startAudioSatsangActivity(item, recyclerFavourites);
                            break;
                        case "વિડિયો":
                        case "મારો અનુભવ":
                            startNewActivity(item, recyclerFavourites);
                            break;
                    }
                } else if (tabType.equals("recent")) {
                    // Same dispatch as the favourites branch, reading the recently played list and
                    // animating from its row.
                    final MySatsang item = recentArrayList.get(pos);
                    String type = item.getSatsang_type();
                    switch (type) {
                        case "ઓડિયો":
                            startAudioSatsangActivity(item, recyclerRecently);
                            break;
                        case "વિડિયો":
                        case "મારો અનુભવ":
                            startNewActivity(item, recyclerRecently);
                            break;
                    }
                } else if (tabType.equals("watchLater")) {
                    // Same dispatch again for the watch later list and its row.
                    final MySatsang item = watchLaterArrayList.get(pos);
                    String type = item.getSatsang_type();
                    switch (type) {
                        case "ઓડિયો":
                            startAudioSatsangActivity(item, recyclerWatchLater);
                            break;
                        case "વિડિયો":
                        case "મારો અનુભવ":
                            startNewActivity(item, recyclerWatchLater);
                            break;
                    }
                }
            }
        };
        // Method receives the same callback, so taps it forwards follow the same tab dispatch.
        method = new Method(this, interstitialAdView);
        method.showPersonalizedAds(this, nativeAdContainer);
        animation = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);
        // For a save root of "/storage/x" this gives "/storage/x/" + App_FOLDER + "/" +
        // FOLDER_AUDIO_SAT; the folder need not exist yet.
        audio_root = new File(Global.getRootFileForSave().getAbsolutePath() + "/" + Global.App_FOLDER + "/" + Global.FOLDER_AUDIO_SAT);
        video_root = new File(Global.getRootFileForSave().getAbsolutePath() + "/" + Global.App_FOLDER + "/" + Global.FOLDER_VIDEO_SAT);
        Global.printLog("audio_root >> ", " >> " + audio_root);
        Global.printLog("video_root >> ", " >> " + video_root);

        try {

            // Each RecyclerView needs its own LinearLayoutManager, because a layout manager can be
            // attached to only one RecyclerView at a time; all four scroll horizontally and are
            // not reversed.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recyclerRecently.setLayoutManager(linearLayoutManager);
            LinearLayoutManager linearWatchLayout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recyclerWatchLater.setLayoutManager(linearWatchLayout);
            LinearLayoutManager linearFavLayout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recyclerFavourites.setLayoutManager(linearFavLayout);
            LinearLayoutManager linearDownloadLayout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recyclerDownloads.setLayoutManager(linearDownloadLayout);
            // Nested scrolling is turned off on every row so horizontal lists do not start nested
            // scrolls with their parent.
            recyclerRecently.setNestedScrollingEnabled(false);
            recyclerWatchLater.setNestedScrollingEnabled(false);
            recyclerFavourites.setNestedScrollingEnabled(false);
            recyclerDownloads.setNestedScrollingEnabled(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_my_fav;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {

            // The runnable runs on the main thread after 200 ms; the three database reads happen
            // there, and only the folder scan moves to the background task.
            recyclerRecently.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // All three tables are queried with the same Global.TYPE_VIDEO argument.
                    recentArrayList = databaseHelper.getSatsangList("stsng_table_history", Global.TYPE_VIDEO);
                    favArrayList = databaseHelper.getSatsangList("stsng_table_favourites", Global.TYPE_VIDEO);
                    watchLaterArrayList = databaseHelper.getSatsangList("stsng_table_watch_later", Global.TYPE_VIDEO);
                    new GetMyCollection().execute("");
                }
            }, 200);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind wires the @BindView fields and the @OnClick handler; until it runs
        // every bound view field is null.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * The String parameter and result carry nothing: doInBackground ignores its argument and
     * returns "", and all output travels through fileList and the three list fields.
     */
    private class GetMyCollection extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Cleared first so a repeat scan on a later resume does not keep entries from the
                // previous one.
                fileList.clear();

                // listFiles returns null when the folder is missing or unreadable, so that root
                // simply adds nothing. Videos are scanned before audio, so video entries come
                // first in the downloads row.
                File[] list_Videofile = video_root.listFiles();
                if (list_Videofile != null && list_Videofile.length > 0) {
                    for (int j = 0; j < list_Videofile.length; j++) {
                        // A top-level folder is added itself and then searched recursively for
                        // ".mp4"; a top-level file is kept only if its name ends with ".mp4", a
                        // case-sensitive test that skips ".MP4". Example: folder A holding a.mp4,
                        // b.mp4 and c.txt yields A, a.mp4, b.mp4.
                        if (list_Videofile[j].isDirectory()) {

                            fileList.add(list_Videofile[j]);
                            getfile(list_Videofile[j], ".mp4");

                        } else {

                            String name = list_Videofile[j].getName();
                            if (name.endsWith(".mp4")) {
                                fileList.add(list_Videofile[j]);
                            }

                        }
                    }

                }

                File[] list_AudioFile = audio_root.listFiles();
                if (list_AudioFile != null && list_AudioFile.length > 0) {
                    for (int j = 0; j < list_AudioFile.length; j++) {
                        if (list_AudioFile[j].isDirectory()) {

                            fileList.add(list_AudioFile[j]);
                            getfile(list_AudioFile[j], ".mp3");

                        } else {

                            String name = list_AudioFile[j].getName();
                            if (name.endsWith(".mp3")) {
                                fileList.add(list_AudioFile[j]);
                            }

                        }
                    }

                }

            } catch (Exception e) {
                // An exception partway through keeps whatever was added before it, and
                // onPostExecute still shows that partial list.
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            try {

                // Runs on the main thread after the scan, so touching views here is allowed.
                if (fileList == null || fileList.size() == 0) {

                    tvViewAllDownloads.setVisibility(View.GONE);
                    mCardDownloads.setVisibility(View.GONE);

                } else {

                    shownFileList = new ArrayList<>(fileList);
                    DownloadedHorizontalAdapter downloadedAdapter = new DownloadedHorizontalAdapter(MyFavouritesActivity.this, shownFileList, interstitialAdView, "downloads");
                    recyclerDownloads.setAdapter(downloadedAdapter);
                    recyclerDownloads.setLayoutAnimation(animation);
                    // The count is fileList.size(), which includes folder entries; with the
                    // example of folder A above, the heading reads "3 >".
                    tvViewAllDownloads.setText(fileList.size() + " >");
                    tvViewAllDownloads.setVisibility(View.VISIBLE);
                    mCardDownloads.setVisibility(View.VISIBLE);

                }


                // Each saved list follows the same pattern: empty hides its heading and card,
                // otherwise a new adapter is built with the tag the callback expects, here "fav".
                if (favArrayList == null || favArrayList.size() <= 0) {

                    Global.printLog("favArrayList", "==22===" + favArrayList);
                    tvViewAllFavourites.setVisibility(View.GONE);
                    mCardFav.setVisibility(View.GONE);

                } else {

                    FavouriteHorizontalAdapter adapter = new FavouriteHorizontalAdapter(MyFavouritesActivity.this, favArrayList, interstitialAdView, "fav");
                    recyclerFavourites.setAdapter(adapter);
                    recyclerFavourites.setLayoutAnimation(animation);
                    tvViewAllFavourites.setText(favArrayList.size() + " >");
                    tvViewAllFavourites.setVisibility(View.VISIBLE);
                    mCardFav.setVisibility(View.VISIBLE);

                }


                if (recentArrayList == null || recentArrayList.size() <= 0) {

                    tvViewAllRecently.setVisibility(View.GONE);
                    mCardRecent.setVisibility(View.GONE);

                } else {

                    // Tag "recent" routes taps from this row to the recentArrayList branch of the
                    // callback.
                    FavouriteHorizontalAdapter adapter = new FavouriteHorizontalAdapter(MyFavouritesActivity.this, recentArrayList, interstitialAdView, "recent");
                    recyclerRecently.setAdapter(adapter);
                    recyclerRecently.setLayoutAnimation(animation);
                    tvViewAllRecently.setText(recentArrayList.size() + " >");
                    tvViewAllRecently.setVisibility(View.VISIBLE);
                    mCardRecent.setVisibility(View.VISIBLE);

                }


                if (watchLaterArrayList == null || watchLaterArrayList.size() <= 0) {

                    tvViewAllWatchLater.setVisibility(View.GONE);
                    mCardLater.setVisibility(View.GONE);

                } else {

                    // Tag "watchLater" routes taps from this row to the watchLaterArrayList
                    // branch.
                    FavouriteHorizontalAdapter adapter = new FavouriteHorizontalAdapter(MyFavouritesActivity.this, watchLaterArrayList, interstitialAdView, "watchLater");
                    recyclerWatchLater.setAdapter(adapter);
                    recyclerWatchLater.setLayoutAnimation(animation);
                    tvViewAllWatchLater.setText(watchLaterArrayList.size() + " >");
                    tvViewAllWatchLater.setVisibility(View.VISIBLE);
                    mCardLater.setVisibility(View.VISIBLE);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Walks dir depth-first, appending each subfolder before its own contents and each file whose
     * name ends with extension. It writes into the shared fileList and returns that same list,
     * which the callers here ignore; recursion depth equals folder depth, and an exception at one
     * level stops only that level's loop.
     */
    public ArrayList<File> getfile(File dir, String extension) {
        try {

            File[] listFile = dir.listFiles();
            if (listFile != null && listFile.length > 0) {
                for (int i = 0; i < listFile.length; i++) {
                    if (listFile[i].isDirectory()) {
                        fileList.add(listFile[i]);
                        getfile(listFile[i], extension);
                    } else {
                        if (listFile[i].getName().endsWith(extension)) {
                            fileList.add(listFile[i]);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileList;
    }

    @OnClick({R.id.tvViewAllRecently, R.id.tvViewAllWatchLater, R.id.tvViewAllFavourites, R.id.tvViewAllDownloads})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvViewAllRecently:
                break;
            case R.id.tvViewAllWatchLater:
                break;
            case R.id.tvViewAllFavourites:
                break;
            case R.id.tvViewAllDownloads:
                break;
        }
    }

    /**
     * The file URI travels as a string under the "mVideo" extra. On API 21 and later the tapped
     * row animates in as the shared element named "transit"; older versions get a plain start.
     */
    private void startNewActivityUri(Uri myFileUri, View view) {

        Global.printLog("myVideoUri", "" + myFileUri);
        Intent intent = new Intent(this, DownloadedVideoDetailActivity.class);
        intent.putExtra("mVideo", "" + myFileUri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(MyFavouritesActivity.this, view, "transit");
            startActivity(intent, options.toBundle());
        } else {
            startActivity(intent);
        }

    }

    /**
     * Uses the same "mVideo" key as the video path, with DownloadedAudioDetailActivity as the
     * target; the try block logs a failed start instead of crashing.
     */
    private void startAudioNewActivity(Uri myFileUri, View view) {

        Global.printLog("dataUri Audio===", "==" + myFileUri);
        try {

            Intent intent = new Intent(this, DownloadedAudioDetailActivity.class);
            intent.putExtra("mVideo", "" + myFileUri);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(MyFavouritesActivity.this, view, "transit");
                startActivity(intent, options.toBundle());
            } else {
                startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The whole MySatsang is put under "mAudio", which compiles only because putExtra accepts it
     * as Serializable or Parcelable.
     */
    private void startAudioSatsangActivity(MySatsang satsang, View view) {
        Intent intent = new Intent(this, SingleAudioPlayActivity.class);
        intent.putExtra("mAudio", satsang);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(MyFavouritesActivity.this, view, "transit");
            startActivity(intent, options.toBundle());
        } else {
            startActivity(intent);
        }
    }

    /**
     * Sends the MySatsang under "mVideo" to SatVideoDetailActivity, with the same version check
     * and shared element name as the other launchers.
     */
    private void startNewActivity(MySatsang satsang, View view) {
        Intent intent = new Intent(this, SatVideoDetailActivity.class);
        intent.putExtra("mVideo", satsang);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(MyFavouritesActivity.this, view, "transit");
            startActivity(intent, options.toBundle());
        } else {
            startActivity(intent);
        }
    }
}
