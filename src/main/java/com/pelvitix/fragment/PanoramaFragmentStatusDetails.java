/*
 * Shows one photo as a page of a swipeable pager and ties its like, download and share buttons to
 * count requests on the server. onCreateView reads the MyPhotos model that newInstance stored in
 * the arguments, loads the image with Glide, fills the button labels from the model's count
 * strings and sends a view-count request straight away. Like, download and share each send their
 * own count request through the shared Retrofit client. When a reply has status "1", the callback
 * adds one to the model's count string and shows the new number on the label. Download and share
 * first ask for storage permission and start a task held in a field, which the cancel button stops
 * while isDownloading is set.
 */
package com.pelvitix.fragment;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.pelvitix.model.MyPhotos;
import com.pelvitix.retroutil.APIClient;
import com.pelvitix.retroutil.APIInterface;
import com.pelvitix.retroutil.RestResponse;
import com.pelvitix.satnam.PagerPhotosActivity;
import com.pelvitix.satnam.SatnamApplication;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.tasks.DownloadTask;
import com.pelvitix.tasks.ShareDownloadTask;
import com.pelvitix.tasks.WAShareDownloadTask;
import com.pelvitix.utils.Global;
import com.github.clans.fab.FloatingActionButton;

import java.io.File;

import net.bohush.geometricprogressview.GeometricProgressView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import permission.auron.com.permissionhelper.PermissionResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the details interface so the pager host can tell this page when it becomes visible or
 * hidden, which drives the video start and pause.
 */
public class PanoramaFragmentStatusDetails extends PanoramaBaseFragment implements PanoramaFragmentInterfaceDetails {

    private ImageView imgStatus, iv_cancel;
    private MyPhotos modelStatus;
    private View clickLeft, clickRight;
    private VideoView video_view;
    /**
     * Only onPause sets this, and only when it stopped a video that was playing. onResume restarts
     * the video and clears the flag, so a video the user paused stays paused.
     */
    private boolean pauseWhilePlaying = false;
    private FloatingActionButton fab_like, fab_download, fab_share;
    private ShareDownloadTask shareDownloadTask;
    private DownloadTask downloadTask;
    private WAShareDownloadTask WA_shareDownloadTask;
    private LinearLayout lnr_main, lnr_progress;
    /**
     * Set to true when storage permission is granted for a download or share. The cancel button
     * acts only while it is true and then clears it.
     */
    boolean isDownloading;
    ProgressBar progressBar;
    GeometricProgressView progressView;
    /**
     * Key under which newInstance stores the model and onCreateView reads it back.
     */
    public static String EXTRA_MODEL_STATUS = "model";

    /**
     * The model travels as a Serializable argument rather than a field, so a fragment the system
     * rebuilds still finds it. A fragment made with the plain constructor has no arguments and
     * fails in onCreateView.
     */
    public static PanoramaFragmentStatusDetails newInstance(MyPhotos model) {

        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_MODEL_STATUS, model);
        PanoramaFragmentStatusDetails photoFragment = new PanoramaFragmentStatusDetails();
        photoFragment.setArguments(bundle);
        return photoFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_status_details_, container, false);
        // Needs the arguments set by newInstance; every later step reads from this model.
        modelStatus = (MyPhotos) getArguments().getSerializable(EXTRA_MODEL_STATUS);
        imgStatus = view.findViewById(R.id.iv_status);
        progressView = view.findViewById(R.id.progressView);
        video_view = view.findViewById(R.id.video_view);
        lnr_main = view.findViewById(R.id.lnr_main);
        lnr_progress = view.findViewById(R.id.lnr_progress);
        clickLeft = view.findViewById(R.id.clickLeft);
        clickRight = view.findViewById(R.id.clickRight);
        iv_cancel = view.findViewById(R.id.iv_cancel);
        progressBar = view.findViewById(R.id.progressBar);
        fab_like = view.findViewById(R.id.fab_like);
        fab_download = view.findViewById(R.id.fab_download);
        fab_share = view.findViewById(R.id.fab_share);
        // Configure the progress view to use 40 small circles
        progressView.setNumberOfAngles(40);
// Configure the progress view to use white circles
        progressView.setColor(Color.parseColor("#CCffffff"));
// Configure the progress view to run one round in 1 second
        progressView.setDuration(1000);
        // Starts in photo mode: the video view is hidden and Glide loads the value of getFiles
        // into the image view.
        video_view.setVisibility(View.GONE);
        imgStatus.setVisibility(View.VISIBLE);
        Glide.with(getActivity()).load(modelStatus.getFiles()).into(imgStatus);
        clickRight.setOnClickListener(new onNext());
        clickLeft.setOnClickListener(new onPrev());
        // Labels show the model's count strings as they are. The callbacks below parse these same
        // strings, add one and write them back.
        fab_like.setLabelText(modelStatus.getLikes());
        fab_download.setLabelText(modelStatus.getDownload());
        fab_share.setLabelText(modelStatus.getShare());
        //set View count
        viewThisPhoto(modelStatus, null);
        // A tap records an analytics event and sends the like request. Nothing stops repeated
        // taps, and each reply with status "1" adds one more like.
        fab_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SatnamApplication.getInstance().trackEvent("Photo like");
                likeThisPhoto(modelStatus, fab_like);
            }
        });
        fab_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both storage permissions are needed before a file task starts. On denial, or
                // permanent denial, nothing happens and no message is shown.
                askCompactPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionResult() {
                    @Override
                    public void permissionGranted() {
                        //permission granted
                        SatnamApplication.getInstance().trackEvent("Photo share");
                        isDownloading = true;
                        // The task starts its download and share as it is built; it is kept in a
                        // field so the cancel button can stop it.
                        shareDownloadTask = new ShareDownloadTask(getContext(), null, fab_download, progressBar, lnr_progress, modelStatus.getFiles(), Global.FOLDER_PHOTOS, Global.MEDIA_PHOTO);
                        // shareThis only sends the share-count request. The file work is done by
                        // the task built just above.
                        shareThis(modelStatus, fab_download);
                    }

                    @Override
                    public void permissionDenied() {

                    }

                    @Override
                    public void permissionForeverDenied() {

                    }
                });

            }
        });

        fab_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                askCompactPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionResult() {
                    @Override
                    public void permissionGranted() {
                        //permission granted
                        SatnamApplication.getInstance().trackEvent("Photo download");
                        isDownloading = true;
                        // Same arguments as the share task plus a final null. The task is kept in
                        // downloadTask for the cancel button, then the download-count request is
                        // sent.
                        downloadTask = new DownloadTask(getContext(), null, fab_download, progressBar, lnr_progress, modelStatus.getFiles(), Global.FOLDER_PHOTOS, Global.MEDIA_PHOTO,null);
                        downloadThisPhoto(modelStatus, fab_download);
                    }

                    @Override
                    public void permissionDenied() {

                    }

                    @Override
                    public void permissionForeverDenied() {

                    }
                });

            }

        });

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SatnamApplication.getInstance().trackEvent("download cancel");
                // Each task field that holds a task gets cancelTask(true). Clearing the flag
                // afterwards makes more taps do nothing until another download or share starts.
                if (isDownloading) {
                    if (downloadTask != null) {
                        downloadTask.cancelTask(true);
                    }
                    if (shareDownloadTask != null) {
                        shareDownloadTask.cancelTask(true);
                    }
                    if (WA_shareDownloadTask != null) {
                        WA_shareDownloadTask.cancelTask(true);
                    }
                    isDownloading = false;
                }
            }
        });


        return view;
    }

    //Call View Count API
    private void viewThisPhoto(final MyPhotos photo, FloatingActionButton iv_favourite) {
        // The count is sent as two text/plain parts: the photo id as a decimal string and the
        // photo media type constant. On success only the model's view string goes up. No label
        // shows it.
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<RestResponse> call = apiInterface.viewCount(RequestBody.create(MediaType.parse("text/plain"), String.valueOf(photo.getId())),
                RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_PHOTO));
        call.enqueue(new Callback<RestResponse>() {
            @Override
            public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                Global.hideKeyboard(((Activity) getContext()));
                // Acts only on a non-null body whose status equals "1"; any other reply is ignored
                // without a message.
                if (response.body() != null && !response.toString().trim().isEmpty() && response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                    // The stored count must be a decimal integer string, or parseInt throws. For
                    // example, "41" becomes 42, saved back as "42".
                    int mCount = Integer.parseInt(photo.getView()) + 1;
                    photo.setView("" + mCount);
                }
            }

            @Override
            public void onFailure(Call<RestResponse> call, Throwable t) {
                // On a network or parse failure the call is cancelled and the error logged. The
                // model and labels stay unchanged and the user sees nothing.
                call.cancel();
                t.printStackTrace();
            }
        });
    }

    //Call Like API
    private void likeThisPhoto(final MyPhotos photo, final FloatingActionButton iv_favourite) {
        // The filled heart appears at once, before the server answers, and stays even if the
        // request fails. On success the same drawable is set again.
        iv_favourite.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_favorite_filled_red));
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<RestResponse> call = apiInterface.likeCount(RequestBody.create(MediaType.parse("text/plain"), String.valueOf(photo.getId())),
                RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_PHOTO));
        call.enqueue(new Callback<RestResponse>() {
            @Override
            public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                Global.hideKeyboard(((Activity) getContext()));
                if (response.body() != null && !response.toString().trim().isEmpty()) {
                    if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                        // For example, likes "12" becomes 13. The model gets "13" and is marked
                        // liked, and the like label shows "13".
                        int mCount = Integer.parseInt(photo.getLikes()) + 1;
                        Global.printLog("mCount====", "=====" + mCount);
                        photo.setLikes("" + mCount);
                        photo.setLiked(true);
                        fab_like.setLabelText("" + mCount);
                        // The page may have been swiped away before the reply came.
                        if (getContext() == null) {
                            return;
                        }
                        iv_favourite.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_favorite_filled_red));
                    } else {
                        // A reply with a body but a status other than "1" gives a toast; a null
                        // body is ignored.
                        Global.showToast(getContext(), "Something went wrong!");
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


    /**
     * Sends the share-count request with the same two parts as the other counters. On status "1"
     * it adds one to the model's share string and the share label.
     */
    private void shareThis(final MyPhotos photo, final FloatingActionButton iv_download) {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<RestResponse> call = apiInterface.shareCount(RequestBody.create(MediaType.parse("text/plain"), String.valueOf(photo.getId())),
                RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_PHOTO));
        call.enqueue(new Callback<RestResponse>() {
            @Override
            public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                Global.hideKeyboard(((Activity) getContext()));
                if (response.body() != null && !response.toString().trim().isEmpty()) {
                    if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                        int mCount = Integer.parseInt(photo.getShare()) + 1;
                        Global.printLog("mCount====", "=====" + mCount);
                        photo.setShare("" + mCount);
                        fab_share.setLabelText("" + mCount);
                    } else {
                        Global.showToast(getContext(), "Something went wrong!");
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

    //Call Download API
    private void downloadThisPhoto(final MyPhotos photo, final FloatingActionButton iv_download) {
        // Sends the download-count request. On status "1" it adds one to the model's download
        // string and the download label, e.g. "7" becomes "8".
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<RestResponse> call = apiInterface.downloadCount(RequestBody.create(MediaType.parse("text/plain"), String.valueOf(photo.getId())),
                RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_PHOTO));
        call.enqueue(new Callback<RestResponse>() {
            @Override
            public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                Global.hideKeyboard(((Activity) getContext()));
                if (response.body() != null && !response.toString().trim().isEmpty()) {
                    if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                        int mCount = Integer.parseInt(photo.getDownload()) + 1;
                        Global.printLog("mCount====", "=====" + mCount);
                        photo.setDownload("" + mCount);
                        fab_download.setLabelText("" + mCount);
                    } else {
                        Global.showToast(getContext(), "Something went wrong!");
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

    /**
     * fragmentBecameVisible registers this so playback starts only once the media player has
     * finished preparing the URI.
     */
    class onplay implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            video_view.start();

        }
    }

    /**
     * Right-side tap moves the pager forward. The host must be a PagerPhotosActivity, or the cast
     * throws.
     */
    class onNext implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ((PagerPhotosActivity) getActivity()).changeNextTabIfAvailable();
        }
    }

    /**
     * Left-side tap moves the pager back. It needs the same host activity type as onNext.
     */
    class onPrev implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            ((PagerPhotosActivity) getActivity()).changePreviousTabIfAvailable();
        }
    }

    @Override
    public void fragmentBecameVisible() {
        // Treats the value of getFiles as a local file path through Uri.fromFile. Playback starts
        // from the onplay listener once preparation ends.
        video_view.setVideoURI(Uri.fromFile(new File(modelStatus.getFiles())));
        video_view.setOnPreparedListener(new PanoramaFragmentStatusDetails.onplay());

    }

    @Override
    public void fragmentBecameHide() {
        // Null check because the host may call this before onCreateView has created the video
        // view.
        if (video_view != null) {
            if (video_view.isPlaying()) {
                video_view.pause();
            }
        }
    }

    @Override
    public void onPause() {
        // Only a visible video that is actually playing is paused and noted in pauseWhilePlaying,
        // so onResume knows to restart it.
        if (video_view.getVisibility() == View.VISIBLE) {
            if (video_view.isPlaying()) {
                video_view.pause();
                pauseWhilePlaying = true;
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Restarts only what onPause stopped, then clears the flag so a later resume does not
        // restart the video again.
        if (video_view.getVisibility() == View.VISIBLE) {
            if (pauseWhilePlaying) {
                video_view.start();
                pauseWhilePlaying = false;
            }
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
