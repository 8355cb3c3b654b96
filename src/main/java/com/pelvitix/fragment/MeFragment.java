/*
 * Builds a personal screen with four horizontal rows: recently viewed, favourites and watch-later
 * items read from database tables, and media files found in two download folders. onViewCreated
 * binds the views, creates the tap callback and gives each row a layout manager. Each onResume
 * waits 200 ms, reloads the three database lists on the main thread, then starts GetMyCollection,
 * which scans the folders off the main thread into fileList. Its onPostExecute fills each row and
 * hides rows that are empty. Taps return through the callback as a source tag and a position,
 * which index into the same list that row's adapter was given, and open a player or detail
 * activity.
 */
package com.pelvitix.fragment;

import android.app.Activity;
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelvitix.InterFace.InterstitialAdView;
import com.pelvitix.adapter.DownloadedHorizontalAdapter;
import com.pelvitix.adapter.FavouriteHorizontalAdapter;
import com.pelvitix.base.BaseFragment;
import com.pelvitix.database.DatabaseHelper;
import com.pelvitix.model.MySatsang;
import com.pelvitix.satnam.DownloadedAudioDetailActivity;
import com.pelvitix.satnam.DownloadedVideoDetailActivity;
import com.pelvitix.satnam.SatVideoDetailActivity;
import com.pelvitix.satnam.SingleAudioPlayActivity;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.Global;
import com.pelvitix.utils.Method;

import java.io.File;
import java.util.ArrayList;

/**
 * Keeps every row's list in a field so the tap callback and onPostExecute read the same objects;
 * each refresh replaces the database lists and the download copy.
 */
public class MeFragment extends BaseFragment {
    /**
     * Created in onViewCreated and first used in onResume's delayed task, so the reload depends on
     * the view having been created first.
     */
    DatabaseHelper databaseHelper;
    @BindView(R.id.tvViewAllRecently)
    TextView tvViewAllRecently;
    @BindView(R.id.recycler_recently)
    RecyclerView recyclerRecently;
    @BindView(R.id.tvViewAllDownloads)
    TextView tvViewAllDownloads;
    @BindView(R.id.recycler_downloads)
    RecyclerView recyclerDownloads;
    @BindView(R.id.mCardRecent)
    CardView mCardRecent;
    @BindView(R.id.mCardLater)
    CardView mCardLater;
    @BindView(R.id.mCardDownloads)
    CardView mCardDownloads;
    @BindView(R.id.mCardFav)
    CardView mCardFav;
    @BindView(R.id.tvViewAllFavourites)
    TextView tvViewAllFavourites;
    @BindView(R.id.recycler_favourites)
    RecyclerView recyclerFavourites;
    @BindView(R.id.recycler_watchLater)
    RecyclerView recyclerWatchLater;
    @BindView(R.id.tvViewAllWatchLater)
    TextView tvViewAllWatchLater;
    @BindView(R.id.native_ad_container)
    LinearLayout nativeAdContainer;
    Unbinder unbinder;
    private LinearLayoutManager mLayoutManager;
    /**
     * Replaced on every resume by a fresh database read, and each adapter gets the list object
     * current at that moment, so a tapped position indexes the list that row is showing.
     */
    private ArrayList<MySatsang> favArrayList = new ArrayList<>();
    private ArrayList<MySatsang> recentArrayList = new ArrayList<>();
    private ArrayList<MySatsang> watchLaterArrayList = new ArrayList<>();
    /**
     * Built in onViewCreated as the save root, then the app folder, then the audio or video
     * subfolder, and read only by GetMyCollection.
     */
    private File audio_root, video_root;
    private Method method;
    private LayoutAnimationController animation;
    private InterstitialAdView interstitialAdView;
    /**
     * Shared accumulator written on the background thread by doInBackground and getfile; it is
     * cleared at the start of each scan.
     */
    private ArrayList<File> fileList = new ArrayList<File>();
    // What the downloads row shows and its taps read: a copy of fileList taken when a scan ends,
    // so a rescan never changes it under the row.
    private ArrayList<File> downloadList = new ArrayList<File>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before any bound view is touched; onDestroyView releases these bindings again.
        unbinder = ButterKnife.bind(this, view);
        databaseHelper = new DatabaseHelper(getContext());

        // Adapters call position with the tag they were given in onPostExecute and the tapped
        // index; the tag selects the list to read and the row used as the shared-element source.
        interstitialAdView = new InterstitialAdView() {
            @Override
            public void position(int pos, String from, String title) {
                // downloadList has the video folder's entries first, then the audio folder's, in
                // the order GetMyCollection added them.
                if (from.equals("downloads")) {
                    // Example: video root holds a.mp4 and audio root holds b.mp3, giving [a.mp4,
                    // b.mp3]; position 1 does not end in ".mp4", so it opens the audio screen.
                    // Every entry not ending in ".mp4", including a folder entry, goes to the
                    // audio screen.
                    File videoData = downloadList.get(pos);
                    Uri dataUri = Uri.fromFile(videoData);
                    if (dataUri != null && dataUri.toString().endsWith(".mp4")) {
                        startNewActivityUri(dataUri, recyclerDownloads);
                    } else {
                        startAudioNewActivity(dataUri, recyclerDownloads);
                    }

                } else if (from.equals("fav")) {
                    // Items with an empty type open nothing, and neither does a type matching none
                    // of the three labels; the first label opens the audio player and the other
                    // two open the video detail screen.
                    if (!favArrayList.get(pos).getSatsang_type().equals("")) {
                        MySatsang listItem = favArrayList.get(pos);
                        switch (listItem.getSatsang_type()) {
                            case "ઓડિયો":
                                startAudioSatsangActivity(listItem, recyclerFavourites);
                                break;
                            case "વિડિયો":
                            case "મારો અનુભવ":
                                startNewActivity(listItem, recyclerFavourites);
                                break;
                        }
                    }
                } else if (from.equals("recent")) {
                    // Same dispatch as the favourites branch, using the recently viewed list and
                    // row.
                    if (!recentArrayList.get(pos).getSatsang_type().equals("")) {
                        MySatsang listItem = recentArrayList.get(pos);
                        switch (listItem.getSatsang_type()) {
                            case "ઓડિયો":
                                startAudioSatsangActivity(listItem, recyclerRecently);
                                break;
                            case "વિડિયો":
                            case "મારો અનુભવ":
                                startNewActivity(listItem, recyclerRecently);
                                break;
                        }
                    }
                } else if (from.equals("watchLater")) {
                    // Same dispatch again, using the watch-later list and row.
                    if (!watchLaterArrayList.get(pos).getSatsang_type().equals("")) {
                        MySatsang listItem = watchLaterArrayList.get(pos);
                        switch (listItem.getSatsang_type()) {
                            case "ઓડિયો":
                                startAudioSatsangActivity(listItem, recyclerWatchLater);
                                break;
                            case "વિડિયો":
                            case "મારો અનુભવ":
                                startNewActivity(listItem, recyclerWatchLater);
                                break;
                        }
                    }
                }

            }
        };

        method = new Method(getActivity(), interstitialAdView);
        method.showPersonalizedAds(getActivity(), nativeAdContainer);

        animation = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_fall_down);
        // If either folder does not exist, listFiles returns null for it, the scan adds nothing
        // from it, and with both empty the downloads row stays hidden.
        audio_root = new File(Global.getRootFileForSave().getAbsolutePath() + "/" + Global.App_FOLDER + "/" + Global.FOLDER_AUDIO_SAT);
        video_root = new File(Global.getRootFileForSave().getAbsolutePath() + "/" + Global.App_FOLDER + "/" + Global.FOLDER_VIDEO_SAT);
        Global.printLog("audio_root >> ", " >> " + audio_root);
        Global.printLog("video_root >> ", " >> " + video_root);

        askForPermission();

        try {
            // Each row gets a new manager because a LinearLayoutManager can be attached to only
            // one RecyclerView at a time; after this block the field holds the downloads row's
            // manager.
            mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerRecently.setLayoutManager(mLayoutManager);
            mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerWatchLater.setLayoutManager(mLayoutManager);
            mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerFavourites.setLayoutManager(mLayoutManager);
            mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerDownloads.setLayoutManager(mLayoutManager);
            recyclerRecently.setNestedScrollingEnabled(false);
            recyclerWatchLater.setNestedScrollingEnabled(false);
            recyclerFavourites.setNestedScrollingEnabled(false);
            recyclerDownloads.setNestedScrollingEnabled(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Passes the file URI as a string under "mVideo". On Lollipop and later it adds a scene
     * transition that uses the tapped row as the shared element named "transit". getContext must
     * be an Activity, or the cast fails.
     */
    private void startNewActivityUri(Uri dataUri, View upViewMain) {
        Global.printLog("myVideoUri", "" + dataUri);
        Intent intent = new Intent(getContext(), DownloadedVideoDetailActivity.class);
        intent.putExtra("mVideo", "" + dataUri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Bundle bundle = ActivityOptions.makeSceneTransitionAnimation(
                    ((Activity) getContext()), upViewMain, "transit").toBundle();
            ((Activity) getContext()).startActivity(intent, bundle);
        } else {
            ((Activity) getContext()).startActivity(intent);
        }
    }


    /**
     * Same launch as the video case and under the same "mVideo" key, but any launch failure is
     * caught and printed, so the tap shows nothing.
     */
    private void startAudioNewActivity(Uri dataUri, View upViewMain) {
        Global.printLog("dataUri Audio===", "==" + dataUri);
        try {
            Intent intent = new Intent(getContext(), DownloadedAudioDetailActivity.class);
            intent.putExtra("mVideo", "" + dataUri);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Bundle bundle = ActivityOptions.makeSceneTransitionAnimation(
                        ((Activity) getContext()), upViewMain, "transit").toBundle();
                ((Activity) getContext()).startActivity(intent, bundle);
            } else {
                ((Activity) getContext()).startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Hands the whole MySatsang item to the audio player under "mAudio", with the same transition
     * rule as the downloaded-file screens.
     */
    private void startAudioSatsangActivity(MySatsang mySatsang, View upViewMain) {
        Intent intent = new Intent(getContext(), SingleAudioPlayActivity.class);
        intent.putExtra("mAudio", mySatsang);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Bundle bundle = ActivityOptions.makeSceneTransitionAnimation(
                    ((Activity) getContext()), upViewMain, "transit").toBundle();
            ((Activity) getContext()).startActivity(intent, bundle);
        } else {
            ((Activity) getContext()).startActivity(intent);
        }
    }

    /**
     * Hands the whole MySatsang item to the video detail screen under "mVideo".
     */
    private void startNewActivity(MySatsang mySatsang, View upViewMain) {
        Intent intent = new Intent(getContext(), SatVideoDetailActivity.class);
        intent.putExtra("mVideo", mySatsang);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Bundle bundle = ActivityOptions.makeSceneTransitionAnimation(
                    ((Activity) getContext()), upViewMain, "transit").toBundle();
            ((Activity) getContext()).startActivity(intent, bundle);
        } else {
            ((Activity) getContext()).startActivity(intent);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            // View.postDelayed runs the task on the main thread after 200 ms. The three lists are
            // assigned before the task starts, so onPostExecute binds the fresh lists, and every
            // resume rebuilds all four rows. Each read passes Global.TYPE_VIDEO and differs only
            // in table name.
            recyclerRecently.postDelayed(new Runnable() {
                @Override
                public void run() {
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

    /**
     * Depth-first walk that appends to the shared fileList: each subdirectory is added before its
     * own contents, and a file is kept only if its name ends with fileType, compared
     * case-sensitively. Example: a folder sub holding x.mp4 and y.txt, with ".mp4", adds sub and
     * then x.mp4. A folder listFiles cannot read adds nothing. It returns fileList itself, and
     * callers ignore the return.
     */
    public ArrayList<File> getfile(File dir, String fileType) {


        try {
            File listFile[] = dir.listFiles();
            if (listFile != null && listFile.length > 0) {
                for (int i = 0; i < listFile.length; i++) {
                    if (listFile[i].isDirectory()) {
                        fileList.add(listFile[i]);
                        getfile(listFile[i], fileType);
                    } else {
                        if (listFile[i].getName().endsWith(fileType)) {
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


    private void openIntent_(Intent intent) {
        startActivity(intent);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; the binding object throws if this runs a second time.
        unbinder.unbind();
    }


    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_me;
    }


    /**
     * doInBackground runs off the main thread and onPostExecute runs on it; the string argument
     * and result carry nothing.
     */
    private class GetMyCollection extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... uri) {

            try {
                // Without this, every resume would add the same files again to the previous scan's
                // entries.
                fileList.clear();
                //get all files
                File listVideo[] = video_root.listFiles();
                // Top level of the video root, with the same rule as getfile for ".mp4". Scanning
                // video first puts all video entries ahead of the audio ones, in listFiles order
                // within each folder.
                if (listVideo != null && listVideo.length > 0) {
                    for (int i = 0; i < listVideo.length; i++) {

                        if (listVideo[i].isDirectory()) {
                            fileList.add(listVideo[i]);
                            getfile(listVideo[i], ".mp4");
                        } else {
                            if (listVideo[i].getName().endsWith(".mp4")) {
                                fileList.add(listVideo[i]);
                            }
                        }
                    }
                }


                // Top level of the audio root, keeping ".mp3" files and every folder entry.
                File listAudio[] = audio_root.listFiles();
                if (listAudio != null && listAudio.length > 0) {
                    for (int i = 0; i < listAudio.length; i++) {

                        if (listAudio[i].isDirectory()) {
                            fileList.add(listAudio[i]);
                            getfile(listAudio[i], ".mp3");
                        } else {
                            if (listAudio[i].getName().endsWith(".mp3")) {
                                fileList.add(listAudio[i]);
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return "";

        }


        @Override
        protected void onPostExecute(String s) {
            try {
                //Local Files
                downloadList = new ArrayList<File>(fileList);
                // Example: four entries set the label to "4 >". With none, both the card and its
                // label are hidden.
                if (downloadList.size() != 0) {
                    // The tag "downloads" must match the branch of the same name in position.
                    recyclerDownloads.setAdapter(new DownloadedHorizontalAdapter(getContext(), downloadList, interstitialAdView,"downloads"));
                    recyclerDownloads.setLayoutAnimation(animation);
                    tvViewAllDownloads.setText(downloadList.size() + " >");
                    tvViewAllDownloads.setVisibility(View.VISIBLE);
                    mCardDownloads.setVisibility(View.VISIBLE);
                } else {
                    tvViewAllDownloads.setVisibility(View.GONE);
                    mCardDownloads.setVisibility(View.GONE);

                }

                //Favourites
                if (favArrayList != null && favArrayList.size() > 0) {
                    // A null or empty list hides the card and its label; the tag "fav" ties taps
                    // to favArrayList.
                    FavouriteHorizontalAdapter horizontalAdapter = new FavouriteHorizontalAdapter(getContext(), favArrayList,interstitialAdView,"fav");
                    recyclerFavourites.setAdapter(horizontalAdapter);
                    recyclerFavourites.setLayoutAnimation(animation);
                    tvViewAllFavourites.setText(favArrayList.size() + " >");
                    tvViewAllFavourites.setVisibility(View.VISIBLE);
                    mCardFav.setVisibility(View.VISIBLE);
                } else {
                    Global.printLog("favArrayList", "==22===" + String.valueOf(favArrayList));
                    tvViewAllFavourites.setVisibility(View.GONE);
                    mCardFav.setVisibility(View.GONE);

                }

                //Continue Watching
                if (recentArrayList != null && recentArrayList.size() > 0) {
                    // The tag "recent" ties taps to recentArrayList.
                    FavouriteHorizontalAdapter horizontalAdapter = new FavouriteHorizontalAdapter(getContext(), recentArrayList,interstitialAdView,"recent");
                    recyclerRecently.setAdapter(horizontalAdapter);
                    recyclerRecently.setLayoutAnimation(animation);
                    tvViewAllRecently.setText(recentArrayList.size() + " >");
                    tvViewAllRecently.setVisibility(View.VISIBLE);
                    mCardRecent.setVisibility(View.VISIBLE);
                } else {
                    tvViewAllRecently.setVisibility(View.GONE);
                    mCardRecent.setVisibility(View.GONE);

                }

                //Watch Later
                if (watchLaterArrayList != null && watchLaterArrayList.size() > 0) {
                    // The tag "watchLater" ties taps to watchLaterArrayList.
                    FavouriteHorizontalAdapter horizontalAdapter = new FavouriteHorizontalAdapter(getContext(), watchLaterArrayList,interstitialAdView,"watchLater");
                    recyclerWatchLater.setAdapter(horizontalAdapter);
                    recyclerWatchLater.setLayoutAnimation(animation);
                    tvViewAllWatchLater.setText(watchLaterArrayList.size() + " >");
                    tvViewAllWatchLater.setVisibility(View.VISIBLE);
                    mCardLater.setVisibility(View.VISIBLE);
                } else {
                    tvViewAllWatchLater.setVisibility(View.GONE);
                    mCardLater.setVisibility(View.GONE);

                }

            } catch (Exception e) {
                // An exception in one row's block skips every row after it in this pass, and those
                // rows keep their earlier state.
                e.printStackTrace();
            }

        }
    }

}
