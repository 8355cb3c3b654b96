/*
 * Shows the user's downloaded media as a vertical list of category rows, where each row holds its
 * own horizontal list of files. inItViews sets up the toolbar and the outer RecyclerView, backed
 * by a PopularAdapter over categoryRows, and then asks for storage permissions. Once permission is
 * granted, GetPhotosCollection walks six download folders on a background thread and fills one
 * File list per category. Back on the main thread, it turns the non-empty lists into
 * DownloadedDataModel rows and refreshes the adapter. PopularAdapter chooses each row's inner
 * adapter by comparing the row title with string resources, so the titles set in onPostExecute and
 * the matches in onBindViewHolder must stay in step.
 */
package com.pelvitix.satnam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvitix.adapter.DownloadedAudioStsngAdapter;
import com.pelvitix.adapter.DownloadedPhotoAdapter;
import com.pelvitix.adapter.DownloadedSuvi4Adapter;
import com.pelvitix.adapter.DownloadedVideoAdapter;
import com.pelvitix.adapter.DownloadedVideoStsngAdapter;
import com.pelvitix.base.BaseWithStatusActivity;
import com.pelvitix.model.DownloadedDataModel;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.DialogUtils;
import com.pelvitix.utils.Global;
import com.pelvitix.utils.Method;

import java.io.File;
import java.util.ArrayList;

import permission.auron.com.permissionhelper.PermissionResult;

/**
 * The six File lists are filled by GetPhotosCollection.doInBackground off the main thread and read
 * later in onPostExecute. categoryRows is held by the outer adapter by reference, so it is cleared
 * and refilled in place rather than replaced.
 */
public class MyDownloadsActivity extends BaseWithStatusActivity {

    PopularAdapter adapter;
    /**
     * The same list object is passed to PopularAdapter in inItViews, and changes to it reach the
     * screen only after adapter.notifyDataSetChanged().
     */
    ArrayList<DownloadedDataModel> categoryRows = new ArrayList<>();
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.tv_noData)
    TextView tvNoData;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Each category list gets the folders and files found under that category's download folder,
     * with every folder added before its own contents.
     */
    private ArrayList<File> photosList = new ArrayList<>();
    private ArrayList<File> videosList = new ArrayList<>();
    private ArrayList<File> audioSatList = new ArrayList<>();
    private ArrayList<File> expList = new ArrayList<>();
    private ArrayList<File> videoSatList = new ArrayList<>();
    private ArrayList<File> suvicharList = new ArrayList<>();
    private LayoutAnimationController animation;
    private String title;
    private int page;

    @Override
    protected void inItViews() {
        // Cleared before the adapter is built over it, so rows from an earlier call do not
        // reappear; the list stays empty until askPermission's grant starts the folder scan.
        setToolbar(toolbar, toolbarTitle, "મારા ડાઉનલોડ્સ");
        categoryRows.clear();
        adapter = new PopularAdapter(this, categoryRows);
        // Loaded once here and applied to the recycler in onPostExecute, after the rows have been
        // filled.
        animation = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler.setBackgroundColor(getResources().getColor(R.color.bg));


        recycler.setLayoutManager(linearLayoutManager);
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.setAdapter(adapter);
        recycler.setNestedScrollingEnabled(false);


        askPermission();

    }

    /**
     * Requests write and read storage access. Only permissionGranted starts the scan; on denial or
     * permanent denial this activity changes nothing on screen, so neither the rows nor the
     * no-data text are set.
     */
    private void askPermission() {
        askCompactPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, new PermissionResult() {
            @Override
            public void permissionGranted() {

                // A new task object is created on every grant because an AsyncTask instance can
                // run only once. The empty-string argument is never read by doInBackground.
                new GetPhotosCollection().execute("");

            }

            @Override
            public void permissionDenied() {
            }

            @Override
            public void permissionForeverDenied() {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields through MyDownloadsActivity_ViewBinding; recycler, tvNoData
        // and the toolbar views are null until this call.
        ButterKnife.bind(this);


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Track screen view
        SatnamApplication.getInstance().trackScreenView(this.getClass().getSimpleName());
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_my_downloads;
    }

    /**
     * Outer adapter with one row per category: a title, a banner ad slot and a horizontal
     * RecyclerView over that category's files.
     */
    public class PopularAdapter extends RecyclerView.Adapter<PopularAdapter.ItemRowHolder> {
        private Context mContext;
        private Method method;
        private ArrayList<DownloadedDataModel> dataList;

        public PopularAdapter(Context context, ArrayList<DownloadedDataModel> dataList) {
            this.dataList = dataList;
            this.mContext = context;
            // The context is cast to Activity, so this adapter must be created with an Activity; a
            // plain Context would throw ClassCastException here.
            method = new Method((Activity) context);

        }

        @Override
        public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the item root's layout_ attributes are not resolved
            // against the RecyclerView.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popular_main, null);
            return new ItemRowHolder(v);
        }

        @Override
        public void onBindViewHolder(final ItemRowHolder holder, final int position) {
            try {
                // The whole bind runs inside one try, so any exception is printed and the row is
                // left partly bound instead of crashing the list.
                final DownloadedDataModel downloadDatamodel = dataList.get(position);

                // Both this title and the resource strings below are trimmed, and the comparison
                // ignores case, so surrounding spaces or letter case never change which branch
                // matches.
                String headerName = downloadDatamodel.getHeaderTitle().trim();
                holder.itemTitle.setText(headerName);

                holder.itemTitle.setShadowLayer(.01f, -2.0f, 2.0f, mContext.getResources().getColor(R.color.primary));
                // An ad is requested only when position 0 is bound, giving the first category row
                // the banner.
                if (position == 0) {
                    method.showPersonalizedAds(mContext, holder.lnr_bannerAds);
                }
                holder.recycler_view_list.setHasFixedSize(true);
                // Horizontal with reverseLayout set to true, so adapter item 0 is drawn at the
                // right end and later items run leftward.
                holder.recycler_view_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, true));
                holder.recycler_view_list.setNestedScrollingEnabled(false);
                holder.tv_more.setVisibility(View.GONE);

                // Row titles are set in onPostExecute from these same six string resources, so
                // each row's title matches one branch and gets the inner adapter for its category.
                if (headerName.equalsIgnoreCase(mContext.getResources().getString(R.string.photos).trim())) {
                    DownloadedPhotoAdapter downloadedPhotoAdapter = new DownloadedPhotoAdapter(mContext, downloadDatamodel.getPhoto());
                    holder.recycler_view_list.setAdapter(downloadedPhotoAdapter);


                } else if (headerName.equalsIgnoreCase(mContext.getResources().getString(R.string.video).trim())) {
                    DownloadedVideoAdapter downloadedVideoAdapter = new DownloadedVideoAdapter(mContext, downloadDatamodel.getVideo());
                    holder.recycler_view_list.setAdapter(downloadedVideoAdapter);


                } else if (headerName.equalsIgnoreCase(mContext.getResources().getString(R.string.suvichar).trim())) {
                    DownloadedSuvi4Adapter downloadedSuvichar = new DownloadedSuvi4Adapter(mContext, downloadDatamodel.getSuvichar());
                    holder.recycler_view_list.setAdapter(downloadedSuvichar);


                } else if (headerName.equalsIgnoreCase(mContext.getResources().getString(R.string.gj_audio_satsang).trim())) {
                    DownloadedAudioStsngAdapter adapter = new DownloadedAudioStsngAdapter(mContext, downloadDatamodel.getAudioSatsang());
                    holder.recycler_view_list.setAdapter(adapter);

                } else if (headerName.equalsIgnoreCase(mContext.getResources().getString(R.string.gj_video_satsang).trim())) {
                    DownloadedVideoStsngAdapter adapter = new DownloadedVideoStsngAdapter(mContext, downloadDatamodel.getVideoSatsangs());
                    holder.recycler_view_list.setAdapter(adapter);

                } else if (headerName.equalsIgnoreCase(mContext.getResources().getString(R.string.my_experience).trim())) {
                    // Experience rows are read through getVideoSatsangs because onPostExecute
                    // stores expList with setVideoSatsangs.
                    DownloadedVideoStsngAdapter adapter = new DownloadedVideoStsngAdapter(mContext, downloadDatamodel.getVideoSatsangs());
                    holder.recycler_view_list.setAdapter(adapter);

                }
                // Brings the last item, which the reversed layout places at the left end, into
                // view. With 5 files this is scrollToPosition(4); rows are built only from
                // non-empty lists, so the index is never below 0.
                holder.recycler_view_list.scrollToPosition(holder.recycler_view_list.getAdapter().getItemCount() - 1);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null list, so the RecyclerView shows no rows instead of throwing.
            return (null != dataList ? dataList.size() : 0);
        }

        /**
         * Looks up the four child views once per holder, so binding does not repeat findViewById.
         */
        public class ItemRowHolder extends RecyclerView.ViewHolder {
            protected TextView itemTitle;
            protected RecyclerView recycler_view_list;
            protected TextView tv_more;
            protected LinearLayout lnr_bannerAds;

            public ItemRowHolder(View view) {
                super(view);

                this.itemTitle = view.findViewById(R.id.tv_mainTitle);
                this.recycler_view_list = view.findViewById(R.id.recycler_view_list);
                this.tv_more = view.findViewById(R.id.tv_more);
                this.lnr_bannerAds = view.findViewById(R.id.lnr_bannerAds);

            }

        }
    }

    /**
     * Walks dir depth-first and appends every entry to resultsMedia, adding each folder before its
     * contents, then returns that same list. For a dir holding folder a (containing x.jpg) and
     * file y.jpg, the result is [a, a/x.jpg, y.jpg] in the order listFiles gives. listFiles
     * returns null for a missing folder or an I/O error, and then nothing is added. If an
     * exception is caught, the entries added before it stay in the list.
     */
    public ArrayList<File> getfile(File dir, String mediaType, final ArrayList<File> resultsMedia) {
        try {

            File listFile[] = dir.listFiles();

            if (listFile != null && listFile.length > 0) {
                for (int i = 0; i < listFile.length; i++) {
                    if (listFile[i].isDirectory()) {
                        resultsMedia.add(listFile[i]);
                        // Recursion depth equals the folder nesting depth below dir.
                        getfile(listFile[i], mediaType, resultsMedia);
                    } else {
                        resultsMedia.add(listFile[i]);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultsMedia;
    }

    /**
     * overridePendingTransition must come right after startActivity for the fade to apply to that
     * transition.
     */
    private void openIntent_(Intent intent) {
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker, so the
     * progress dialog covers the whole scan. The shared lists are read only after the scan
     * returns.
     */
    private class GetPhotosCollection extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            DialogUtils.displayProgressDialog(MyDownloadsActivity.this);
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // Each list is cleared before its scan, so running the task again does not
                // duplicate entries.
                photosList.clear();

                // Each category folder is the save root, then Global.App_FOLDER, then the
                // category's folder. A missing folder makes listFiles() return null and leaves
                // that category empty.
                File directory = new File(Global.getRootFileForSave().getAbsolutePath() + "/" + Global.App_FOLDER + "/" + Global.FOLDER_PHOTOS);

                // get files from selected Dir
                File listFile[] = directory.listFiles();

                // The top level is listed here and each subfolder is added, then passed to
                // getfile, which walks it and everything below it.
                if (listFile != null && listFile.length > 0) {
                    for (int i = 0; i < listFile.length; i++) {
                        if (listFile[i].isDirectory()) {
                            photosList.add(listFile[i]);
                            getfile(listFile[i], Global.MEDIA_PHOTO, photosList);
                        } else {
                            photosList.add(listFile[i]);
                        }
                    }
                }

                videosList.clear();
                File videoDirectory = new File(Global.getRootFileForSave().getAbsolutePath() + "/" + Global.App_FOLDER + "/" + Global.FOLDER_VIDEO);

                // get files from selected Dir
                File listVideoFile[] = videoDirectory.listFiles();

                if (listVideoFile != null && listVideoFile.length > 0) {
                    for (int i = 0; i < listVideoFile.length; i++) {
                        if (listVideoFile[i].isDirectory()) {
                            videosList.add(listVideoFile[i]);
                            getfile(listVideoFile[i], ".mp3", videosList);
                        } else {
                            videosList.add(listVideoFile[i]);
                        }
                    }
                }


                suvicharList.clear();
                File suvicharDirectory = new File(Global.getRootFileForSave().getAbsolutePath() + "/" + Global.App_FOLDER + "/" + Global.FOLDER_SUVICHAR);

                // get files from selected Dir
                File listSuvicharFile[] = suvicharDirectory.listFiles();

                if (listSuvicharFile != null && listSuvicharFile.length > 0) {
                    for (int i = 0; i < listSuvicharFile.length; i++) {
                        if (listSuvicharFile[i].isDirectory()) {
                            suvicharList.add(listSuvicharFile[i]);
                            getfile(listSuvicharFile[i], ".mp3", suvicharList);
                        } else {
                            suvicharList.add(listSuvicharFile[i]);
                        }
                    }
                }

                videoSatList.clear();
                // videoDirectory and listVideoFile are reused for the video satsang, audio satsang
                // and experience folders.
                videoDirectory = new File(Global.getRootFileForSave().getAbsolutePath() + "/" + Global.App_FOLDER + "/" + Global.FOLDER_VIDEO_SAT);

                // get files from selected Dir
                listVideoFile = videoDirectory.listFiles();

                if (listVideoFile != null && listVideoFile.length > 0) {
                    for (int i = 0; i < listVideoFile.length; i++) {
                        if (listVideoFile[i].isDirectory()) {
                            videoSatList.add(listVideoFile[i]);
                            getfile(listVideoFile[i], ".mp3", videoSatList);
                        } else {
                            videoSatList.add(listVideoFile[i]);
                        }
                    }
                }

                audioSatList.clear();
                videoDirectory = new File(Global.getRootFileForSave().getAbsolutePath() + "/" + Global.App_FOLDER + "/" + Global.FOLDER_AUDIO_SAT);

                Global.printLog("MyDownloadsRoot audioSatList >> ", " >> " + videoDirectory.getAbsolutePath());
                // get files from selected Dir
                listVideoFile = videoDirectory.listFiles();

                if (listVideoFile != null && listVideoFile.length > 0) {
                    for (int i = 0; i < listVideoFile.length; i++) {
                        if (listVideoFile[i].isDirectory()) {
                            audioSatList.add(listVideoFile[i]);
                            getfile(listVideoFile[i], ".mp3", audioSatList);
                        } else {
                            audioSatList.add(listVideoFile[i]);
                        }
                    }
                }

                expList.clear();
                videoDirectory = new File(Global.getRootFileForSave().getAbsolutePath() + "/" + Global.App_FOLDER + "/" + Global.FOLDER_EXPERIENCE);

                // get files from selected Dir
                listVideoFile = videoDirectory.listFiles();

                if (listVideoFile != null && listVideoFile.length > 0) {
                    for (int i = 0; i < listVideoFile.length; i++) {
                        if (listVideoFile[i].isDirectory()) {
                            expList.add(listVideoFile[i]);
                            getfile(listVideoFile[i], ".mp3", expList);
                        } else {
                            expList.add(listVideoFile[i]);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The result string is not used by onPostExecute.
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // The dialog is dismissed before either branch, so it closes whether or not
                // anything was found.
                DialogUtils.dismissDialog();
                // Any of these six categories being non-empty switches to the list; otherwise the
                // no-downloads text is shown.
                if ((videoSatList != null && !videoSatList.isEmpty()) || (audioSatList != null && !audioSatList.isEmpty()) ||
                        (photosList != null && !photosList.isEmpty()) ||
                        (videosList != null && !videosList.isEmpty()) || (suvicharList != null && !suvicharList.isEmpty()) ||
                        (expList != null && !expList.isEmpty())) {

                    // Rows are rebuilt from scratch on every run of the task.
                    categoryRows.clear();
                    // Rows appear in this order: photos, video, suvichar, audio satsang, video
                    // satsang, experience. Each title is what onBindViewHolder matches on.
                    if (photosList != null && !photosList.isEmpty()) {
                        // adding photos to the category rows
                        DownloadedDataModel downloadedDataModel = new DownloadedDataModel();
                        downloadedDataModel.setHeaderTitle(getResources().getString(R.string.photos));
                        downloadedDataModel.setPhoto(photosList);
                        categoryRows.add(downloadedDataModel);

                    }

                    if (videosList != null && !videosList.isEmpty()) {
                        // adding videos to the category rows
                        DownloadedDataModel downloadedDataModel = new DownloadedDataModel();
                        downloadedDataModel.setHeaderTitle(getResources().getString(R.string.video));
                        downloadedDataModel.setVideo(videosList);
                        categoryRows.add(downloadedDataModel);
                    }

                    if (suvicharList != null && !suvicharList.isEmpty()) {
                        // adding suvichar to the category rows
                        DownloadedDataModel downloadedDataModel = new DownloadedDataModel();
                        downloadedDataModel.setHeaderTitle(getResources().getString(R.string.suvichar));
                        downloadedDataModel.setSuvichar(suvicharList);
                        categoryRows.add(downloadedDataModel);
                    }
                    if (audioSatList != null && !audioSatList.isEmpty()) {
                        // adding audio satsang to the category rows
                        DownloadedDataModel downloadedDataModel = new DownloadedDataModel();
                        downloadedDataModel.setHeaderTitle(getResources().getString(R.string.gj_audio_satsang));
                        downloadedDataModel.setAudioSatsang(audioSatList);
                        categoryRows.add(downloadedDataModel);
                    }
                    if (videoSatList != null && !videoSatList.isEmpty()) {
                        // adding video satsang to the category rows
                        DownloadedDataModel downloadedDataModel = new DownloadedDataModel();
                        downloadedDataModel.setHeaderTitle(getResources().getString(R.string.gj_video_satsang));
                        downloadedDataModel.setVideoSatsangs(videoSatList);
                        categoryRows.add(downloadedDataModel);
                    }
                    if (expList != null && !expList.isEmpty()) {
                        // experience videos are shown like video satsangs, under their own title
                        DownloadedDataModel downloadedDataModel = new DownloadedDataModel();
                        downloadedDataModel.setHeaderTitle(getResources().getString(R.string.my_experience));
                        downloadedDataModel.setVideoSatsangs(expList);
                        categoryRows.add(downloadedDataModel);
                    }
                    recycler.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);
                    // Called after all rows are added, so the outer adapter rebinds every row
                    // against the new list.
                    adapter.notifyDataSetChanged();

                    // Set after the data change, so the fall-down animation applies when the
                    // recycler next lays out its children.
                    recycler.setLayoutAnimation(animation);
                } else {
                    recycler.setVisibility(View.GONE);
                    // The no-downloads message is set in code each time this branch runs.
                    tvNoData.setText("તમે કંઈપણ ડાઉનલોડ કર્યું નથી");
                    tvNoData.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // An exception here leaves the dialog already dismissed but the list or the
                // no-data text possibly unchanged.
                e.printStackTrace();
            }

        }
    }

}
