/*
 * Shows one slider image as a page in a swipeable pager, lets the user like, share or download it,
 * and reports each action to a server that keeps the counts. The SliderImages model comes from the
 * arguments that newInstance sets. onCreateView binds the views, loads the image with Glide,
 * labels the three buttons with the model's counts and sends a view-count request at once. Like,
 * share and download each enqueue a Retrofit call; on a reply with status "1" the matching count
 * string in the model goes up by one. Share and download first ask for storage permission and
 * create a task object, which the cancel button can stop while isDownloading is set. The
 * visibility callbacks and onPause/onResume control playback in the video view.
 */
package com.pelvitix.fragment;

import android.Manifest;
import android.app.Activity;
import android.drm.DrmErrorEvent;
import android.drm.DrmManagerClient;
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
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.pelvitix.model.SliderImages;
import com.pelvitix.retroutil.APIClient;
import com.pelvitix.retroutil.APIInterface;
import com.pelvitix.retroutil.RestResponse;
import com.pelvitix.satnam.PagerPhotosActivity;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.tasks.DownloadTask;
import com.pelvitix.tasks.ShareDownloadTask;
import com.pelvitix.tasks.WAShareDownloadTask;
import com.pelvitix.utils.Global;
import com.github.clans.fab.FloatingActionButton;
import com.jsibbold.zoomage.ZoomageView;

import java.io.File;

import net.bohush.geometricprogressview.GeometricProgressView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import permission.auron.com.permissionhelper.PermissionResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SliderFragmentStatusDetails extends PanoramaBaseFragment
        implements PanoramaFragmentInterfaceDetails {
    /**
     * Bundle key under which newInstance stores the model and onCreateView reads it back.
     */
    public static String EXTRA_MODEL_STATUS = "model";
    private ZoomageView imgStatus;
    /**
     * The item shown on this page; the network callbacks change its count strings in place.
     */
    private SliderImages modelStatus;
    private LinearLayout lnr_main;
    private View clickRight;
    private View clickLeft;
    private VideoView video_view;
    private TextView tv_wallpaper;
    private ImageView iv_cancel;
    private FloatingActionButton fab_like, fab_download, fab_share;
    ProgressBar progressBar;
    private WAShareDownloadTask WA_shareDownloadTask;
    /**
     * Set when a share or download task is created after permission is granted; the cancel button
     * acts only while it is true, and clears it.
     */
    boolean isDownloading;
    private LinearLayout lnr_progress;
    private DownloadTask downloadTask;
    private ShareDownloadTask shareDownloadTask;
    GeometricProgressView progressView;
    /**
     * Passes the model through the arguments bundle rather than a constructor, so the framework
     * can recreate the fragment with the same model.
     */
    public static SliderFragmentStatusDetails newInstance(SliderImages mStatus) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_MODEL_STATUS, mStatus);
        SliderFragmentStatusDetails fragmentStatusDetails = new SliderFragmentStatusDetails();
        fragmentStatusDetails.setArguments(bundle);
        return fragmentStatusDetails;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_status_details_, container, false);
        // Needs arguments holding the model; a fragment not built by newInstance has null
        // arguments, and this line throws.
        modelStatus = (SliderImages) getArguments().getSerializable(SliderFragmentStatusDetails.EXTRA_MODEL_STATUS);
        imgStatus = v.findViewById(R.id.iv_status);
        video_view = v.findViewById(R.id.video_view);
        lnr_main = v.findViewById(R.id.lnr_main);
        clickLeft = v.findViewById(R.id.clickLeft);
        clickRight = v.findViewById(R.id.clickRight);
        tv_wallpaper = v.findViewById(R.id.tv_wallpaper);
        fab_like = v.findViewById(R.id.fab_like);
        fab_download = v.findViewById(R.id.fab_download);
        fab_share = v.findViewById(R.id.fab_share);
        iv_cancel =  v.findViewById(R.id.iv_cancel);
        progressBar = v.findViewById(R.id.progressBar);
        lnr_progress = v.findViewById(R.id.lnr_progress);
        progressView = v.findViewById(R.id.progressView);
        // The page starts as an image page: the video view is hidden and the zoomable image view
        // is shown.
        video_view.setVisibility(View.GONE);
        imgStatus.setVisibility(View.VISIBLE);
        Glide.with(getActivity()).load(modelStatus.getFiles()).into(imgStatus);
        tv_wallpaper.setVisibility(View.GONE);
        // Spinner styling: 40 angles, white with an alpha byte of CC (about 80% opaque), and a
        // duration of 1000.
        progressView.setNumberOfAngles(40);
        progressView.setColor(Color.parseColor("#CCffffff"));
        progressView.setDuration(1000);


        // Tapping the right or left edge area asks the hosting PagerPhotosActivity to move to the
        // next or previous page.
        clickRight.setOnClickListener(new onNext());
        clickLeft.setOnClickListener(new onPrev());

        // Button labels show the count strings exactly as they are stored in the model.
        fab_like.setLabelText(modelStatus.getLikes());
        fab_download.setLabelText(modelStatus.getDownload());
        fab_share.setLabelText(modelStatus.getShare());

        // Counts one view each time this fragment's view is built.
        viewThisPhoto(modelStatus, null);

        fab_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                likeThisPhoto(modelStatus, fab_like);
            }
        });
        fab_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing needs both storage permissions; on denial nothing happens, and the share
                // task is created only when permission is granted.
                askCompactPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionResult() {
                    @Override
                    public void permissionGranted() {
                        isDownloading = true;
                        // The task is kept in shareDownloadTask so the cancel button can reach it;
                        // shareThis then reports the share to the server.
                        shareDownloadTask = new ShareDownloadTask(getContext(), null, fab_share, progressBar, lnr_progress, modelStatus.getFiles(), Global.FOLDER_PHOTOS, Global.MEDIA_PHOTO);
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
                        isDownloading = true;
                        // The task is kept in downloadTask for the cancel button;
                        // downloadThisPhoto then reports the download to the server.
                        downloadTask = new DownloadTask(getContext(), null, fab_download, progressBar, lnr_progress, modelStatus.getFiles(), Global.FOLDER_PHOTOS, Global.MEDIA_PHOTO, null);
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
                // Each task reference is null-checked because only the tasks created by a granted
                // share or download are set.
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

        return v;
    }

    /**
     * Sends the item id and the slider media type as two text/plain request bodies; on a status
     * "1" reply it raises the model's view count only and leaves every label unchanged.
     */
    private void viewThisPhoto(final SliderImages modelStatus, FloatingActionButton fab_download) {
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<RestResponse> call = apiService.viewCount(RequestBody.create(MediaType.parse("text/plain"), String.valueOf(modelStatus.getId())),
                RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_SLIDER));

        // Execute the call asynchronously.
        call.enqueue(new Callback<RestResponse>() {

            @Override
            public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                // The cast requires the fragment to still be attached to an Activity when the
                // reply arrives.
                Global.hideKeyboard((Activity) getContext());
                if (response.body() != null && !response.toString().trim().isEmpty()) {
                    if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                        // parseInt needs the stored count to be a decimal integer string: "12"
                        // becomes "13", while an empty or non-numeric value throws
                        // NumberFormatException.
                        int mCount = Integer.parseInt(modelStatus.getView()) + 1;
                        modelStatus.setView("" + mCount);
                    }
                }
            }

            @Override
            public void onFailure(Call<RestResponse> call, Throwable t) {
                // Log error here since request failed
                call.cancel();
                t.printStackTrace();
            }
        });
    }

    /**
     * Shows the filled heart before the server answers. On status "1" it adds one to the likes,
     * marks the model as liked and relabels the button, so likes "4" shows as "5".
     */
    private void likeThisPhoto(final SliderImages photo, final FloatingActionButton fab_like) {
        fab_like.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_favorite_filled_red));
        APIClient.getClient().create(APIInterface.class).likeCount(RequestBody.create(MediaType.parse("text/plain"), String.valueOf(photo.getId())),
                RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_SLIDER)).enqueue(new Callback<RestResponse>() {

            @Override
            public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                Global.hideKeyboard((Activity) getContext());
                if (response.body() != null && !response.toString().trim().isEmpty()) {
                    if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                        int mCount = Integer.parseInt(photo.getLikes()) + 1;
                        Global.printLog("mCount====", "=====" + mCount);
                        photo.setLikes("" + mCount);
                        photo.setLiked(true);
                        fab_like.setLabelText("" + mCount);
                        // The page may have been swiped away before the reply came.
                        if (getContext() == null) {
                            return;
                        }
                        fab_like.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_favorite_filled_red));
                    } else {
                        // A status other than "1" shows a generic toast; a null body shows nothing
                        // at all.
                        Global.showToast(getContext(), "Something went wrong!");
                    }
                }
            }

            @Override
            public void onFailure(Call<RestResponse> call, Throwable t) {
                // Log error here since request failed
                call.cancel();
                t.printStackTrace();
            }
        });
    }

    /**
     * Follows the same request-and-increment pattern as the like call, for the share count, and
     * writes the new count to the share button's label.
     */
    private void shareThis(final SliderImages photo, final FloatingActionButton fab_download) {
        APIClient.getClient().create(APIInterface.class).shareCount(RequestBody.create(MediaType.parse("text/plain"), String.valueOf(photo.getId())),
                RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_SLIDER)).enqueue(new Callback<RestResponse>() {

            @Override
            public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                Global.hideKeyboard((Activity) getContext());
                if (response.body() != null && !response.toString().trim().isEmpty()) {
                    if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                        // Example: a stored share count of "9" becomes "10" in both the model and
                        // the label.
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
                // Log error here since request failed
                call.cancel();
                t.printStackTrace();
            }
        });
    }

    /**
     * Follows the same request-and-increment pattern, for the download count; on status "1" the
     * download button's label shows the new number.
     */
    private void downloadThisPhoto(final SliderImages photo, FloatingActionButton downloadFab) {
        APIClient.getClient().create(APIInterface.class).downloadCount(RequestBody.create(MediaType.parse("text/plain"), String.valueOf(photo.getId())),
                RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_SLIDER)).enqueue(new Callback<RestResponse>() {

            @Override
            public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                Global.hideKeyboard((Activity) getContext());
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
                // Log error here since request failed
                call.cancel();
                t.printStackTrace();
            }
        });
    }

    /**
     * When the page becomes visible, treats getFiles() as a local file path, gives it to the video
     * view and starts playback through onplay once the media is prepared; any exception along the
     * way is printed and ignored.
     */
    @Override
    public void fragmentBecameVisible() {
        Uri vidUri;
        try {
            vidUri = Uri.fromFile(new File(modelStatus.getFiles()));
            video_view.setVideoURI(vidUri);
            video_view.setOnPreparedListener(new onplay());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fragmentBecameHide() {
        // The null check lets this run before onCreateView has assigned video_view.
        if (video_view != null && video_view.isPlaying()) {
            video_view.pause();
        }
    }

    /**
     * Starts playback as soon as the media player reports that it is prepared.
     */
    class onplay implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            video_view.start();
        }
    }

    class onerror implements DrmManagerClient.OnErrorListener {
        @Override
        public void onError(DrmManagerClient client, DrmErrorEvent event) {
        }
    }

    class oncomplete implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {

        }
    }

    /**
     * Casts the host to PagerPhotosActivity, so a host of any other type throws ClassCastException
     * on tap.
     */
    class onNext implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ((PagerPhotosActivity) getActivity()).changeNextTabIfAvailable();
        }
    }

    class onPrev implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ((PagerPhotosActivity) getActivity()).changePreviousTabIfAvailable();
        }
    }

    /**
     * Records that onPause stopped a playing video, so onResume restarts only a video that was
     * actually playing.
     */
    private boolean pauseWhilePlaying = false;

    @Override
    public void onPause() {
        if (video_view.getVisibility() == View.VISIBLE && video_view.isPlaying()) {
            video_view.pause();
            pauseWhilePlaying = true;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // The flag is cleared after the restart, so a later resume without earlier playback does
        // not start the video.
        if (video_view.getVisibility() == View.VISIBLE && pauseWhilePlaying) {
            video_view.start();
            pauseWhilePlaying = false;
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
