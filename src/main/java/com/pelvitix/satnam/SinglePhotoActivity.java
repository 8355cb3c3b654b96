/*
 * Shows one photo full screen with floating buttons for like, view, download and share counts, and
 * reports each action to a remote counting service through Retrofit. inItViews reads a serialized
 * MyPhotos from the launching Intent under the key "mPhoto", loads its image with Glide, fills the
 * button labels from the photo's counts and reports a view at once. The like, share and download
 * buttons each queue an asynchronous call. When a response has status "1", the matching count in
 * the photo goes up by one and the button label is updated. Share and download first request
 * storage permissions, and they store their task so the cancel button can stop it.
 */
package com.pelvitix.satnam;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pelvitix.base.BaseWithStatusActivity;
import com.pelvitix.model.MyPhotos;
import com.pelvitix.retroutil.APIClient;
import com.pelvitix.retroutil.APIInterface;
import com.pelvitix.retroutil.RestResponse;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.tasks.DownloadTask;
import com.pelvitix.tasks.ShareDownloadTask;
import com.pelvitix.tasks.WAShareDownloadTask;
import com.pelvitix.utils.Global;
import com.pelvitix.utils.Method;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.joooonho.SelectableRoundedImageView;

import glimpse.glide.GlimpseTransformation;

import net.bohush.geometricprogressview.GeometricProgressView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import permission.auron.com.permissionhelper.PermissionResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SinglePhotoActivity extends BaseWithStatusActivity {

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.progressView)
    GeometricProgressView progressView;

    @BindView(R.id.tv_wallpaper)
    TextView tvWallpaper;

    @BindView(R.id.fab_share)
    FloatingActionButton fab_share;
    @BindView(R.id.fab_download)
    FloatingActionButton fab_download;
    @BindView(R.id.fab_view)
    FloatingActionButton fab_view;
    @BindView(R.id.fab_like)
    FloatingActionButton fab_like;


    @BindView(R.id.fam)
    FloatingActionMenu fam;
    @BindView(R.id.iv_status)
    SelectableRoundedImageView ivStatus;
    @BindView(R.id.video_view)
    VideoView videoView;

    @BindView(R.id.clickLeft)
    View clickLeft;
    @BindView(R.id.clickRight)
    View clickRight;
    @BindView(R.id.lnr_progress)
    LinearLayout lnrProgress;
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.lnr_main)
    LinearLayout lnrMain;
    @BindView(R.id.banner_container)
    LinearLayout bannerContainer;
    /**
     * Deserialized from the Intent in inItViews and changed in place by the counting callbacks, so
     * a later increment starts from the value already updated on this screen.
     */
    private MyPhotos photo;

    private DownloadTask downloadTask;
    private ShareDownloadTask shareDownloadTask;
    private WAShareDownloadTask WA_shareDownloadTask;
    /**
     * Set when a permission grant creates a download or share task and cleared by the cancel
     * button; the cancel button does nothing while it is false.
     */
    boolean isDownloading;
    private RequestOptions simpleOptions;
    private Method method;

    @Override
    protected int setLayout() {
        return R.layout.activity_single_photo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handlers to this activity's content view.
        ButterKnife.bind(this);
    }

    @Override
    protected void inItViews() {
        method = new Method(this);
        method.showPersonalizedAds(this, bannerContainer);
        // The launching Intent must carry extras with a serializable MyPhotos under "mPhoto";
        // without extras, getExtras returns null and this line throws.
        photo = (MyPhotos) this.getIntent().getExtras().getSerializable("mPhoto");
        // Only still images are shown here, so the video view is hidden and the image view is
        // shown.
        videoView.setVisibility(View.GONE);
        ivStatus.setVisibility(View.VISIBLE);

        // Sets the spinner to 40 angles, a mostly opaque white (alpha CC) and a 1000 ms animation
        // cycle.
        progressView.setNumberOfAngles(40);
        progressView.setColor(Color.parseColor("#CCffffff"));
        progressView.setDuration(1000);
        // Centre-crops the image, shows the blackOverlay colour while loading and on error,
        // applies the Glimpse transformation and caches only the transformed result on disk.
        simpleOptions = new RequestOptions().centerCrop()
                .placeholder(R.color.blackOverlay).error(R.color.blackOverlay)
                .transform(new GlimpseTransformation())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // Glide.with tied to this activity stops the load when the activity is destroyed.
        Glide.with(SinglePhotoActivity.this)
                .load(photo.getFiles())
                .apply(simpleOptions)
                .into(ivStatus);
        // The labels take the counts as strings straight from the photo; the callbacks later pass
        // these to Integer.parseInt, so they must hold plain integers or that call throws
        // NumberFormatException.
        fab_like.setLabelText(photo.getLikes());
        fab_view.setLabelText(photo.getView());
        fab_download.setLabelText(photo.getDownload());
        fab_share.setLabelText(photo.getShare());
        // A view is counted each time inItViews runs, with no user action needed.
        viewThisPhoto(photo, this.fab_view);
        fab_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SatnamApplication.getInstance().trackEvent("popularSingle photo like");
                likeThisPhoto(photo, fab_like);
            }
        });
        fab_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SatnamApplication.getInstance().trackEvent("popularSingle photo share");
                // Both storage permissions are requested together; only a grant goes on to the
                // share, and a denial leaves the screen unchanged.
                askCompactPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, new PermissionResult() {
                    @Override
                    public void permissionGranted() {

                        // The task is stored before the count call so the cancel button can reach
                        // it while isDownloading is true.
                        isDownloading = true;
                        shareDownloadTask = new ShareDownloadTask(SinglePhotoActivity.this, null, fab_share, progressBar, lnrProgress, photo.getFiles(), Global.FOLDER_PHOTOS, Global.MEDIA_PHOTO);
                        shareThis(photo, fab_download);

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
            public void onClick(View v) {
                SatnamApplication.getInstance().trackEvent("popularSingle photo download");
                askCompactPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, new PermissionResult() {
                    @Override
                    public void permissionGranted() {

                        isDownloading = true;
                        // Stored the same way as the share task so the cancel button can stop it.
                        downloadTask = new DownloadTask(SinglePhotoActivity.this, null, fab_download, progressBar, lnrProgress, photo.getFiles(), Global.FOLDER_PHOTOS, Global.MEDIA_PHOTO, null);
                        downloadThisPhoto(photo, fab_download);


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

    }

    /**
     * Sends the photo id and the photo media type as two text/plain parts to the download counter.
     * Nothing changes locally until the server answers. With status "1" the stored count goes up
     * by one, so "12" becomes "13" and the label shows 13; any other status shows a toast.
     */
    private void downloadThisPhoto(MyPhotos photo, FloatingActionButton fab_download) {

        APIInterface apiService =
                APIClient.getClient().create(APIInterface.class);

        Call<RestResponse> myCall = apiService.downloadCount(RequestBody.create(MediaType.parse("text/plain"), String.valueOf(photo.getId())), RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_PHOTO));


        myCall.enqueue(new Callback<RestResponse>() {
            @Override
            public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {

                // A null body, such as an HTTP error gives, is ignored without any message; only a
                // parsed body is checked for its status.
                if (response.body() != null && !response.toString().trim().isEmpty()) {
                    if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                        int count = Integer.parseInt(photo.getDownload());
                        count += 1;
                        Global.printLog("mCount====", "=====" + count);
                        photo.setDownload(count + "");
                        fab_download.setLabelText(count + "");
                    } else {
                        Global.showToast(SinglePhotoActivity.this, "Something went wrong!");
                    }
                }
            }

            // A network or conversion failure only logs the stack trace; the count and the label
            // stay as they were.
            @Override
            public void onFailure(Call<RestResponse> call, Throwable t) {
                call.cancel();
                t.printStackTrace();
            }
        });
    }

    /**
     * Reports a share the same way downloadThisPhoto reports a download, but to the share counter,
     * and updates the photo's share count and the share button label.
     */
    private void shareThis(MyPhotos photo, FloatingActionButton iv_share) {

        APIInterface apiService =
                APIClient.getClient().create(APIInterface.class);

        Call<RestResponse> myCall = apiService.shareCount(RequestBody.create(MediaType.parse("text/plain"), String.valueOf(photo.getId())), RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_PHOTO));


        myCall.enqueue(new Callback<RestResponse>() {
            @Override
            public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {

                if (response.body() != null && !response.toString().trim().isEmpty()) {
                    if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                        int count = Integer.parseInt(photo.getShare());
                        count += 1;
                        Global.printLog("mCount====", "=====" + count);
                        photo.setShare(count + "");
                        fab_share.setLabelText(count + "");
                    } else {
                        Global.showToast(SinglePhotoActivity.this, "Something went wrong!");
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
     * Unlike the like, share and download counters, a status other than "1" is ignored here
     * without a toast.
     */
    private void viewThisPhoto(final MyPhotos photo, final FloatingActionButton fab_views) {


        Call<RestResponse> myCall = APIClient.getClient().create(APIInterface.class).viewCount(
                RequestBody.create(MediaType.parse("text/plain"), String.valueOf(photo.getId())),
                RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_PHOTO));

        myCall.enqueue(new Callback<RestResponse>() {
            @Override
            public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                Global.hideKeyboard(SinglePhotoActivity.this);
                if (response.body() != null && !response.toString().trim().isEmpty()) {


                    if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                        int count = Integer.parseInt(photo.getView());
                        count += 1;
                        photo.setView(count + "");
                        fab_views.setLabelText(count + "");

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
     * The filled heart is set before the request is sent, so the button shows as liked whatever
     * the reply. Status "1" also marks the photo liked and adds one to its like count, so "4"
     * becomes "5".
     */
    private void likeThisPhoto(final MyPhotos photo, final FloatingActionButton iv_like) {

        iv_like.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_filled_red));
        APIInterface apiService =
                APIClient.getClient().create(APIInterface.class);

        Call<RestResponse> myCall = apiService.likeCount(RequestBody.create(MediaType.parse("text/plain"), String.valueOf(photo.getId())), RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_PHOTO));


        myCall.enqueue(new Callback<RestResponse>() {
            @Override
            public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                Global.hideKeyboard(SinglePhotoActivity.this);

                if (response.body() != null && !response.toString().trim().isEmpty()) {

                    if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                        int count = Integer.parseInt(photo.getLikes());
                        count += 1;
                        Global.printLog("mCount====", "=====" + count);
                        photo.setLikes(count + "");
                        photo.setLiked(true);
                        fab_like.setLabelText(count + "");
                        iv_like.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_filled_red));
                    } else {
                        Global.showToast(SinglePhotoActivity.this, "Something went wrong!");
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
     * Reports a screen view under the class's simple name each time the activity returns to the
     * foreground, not only when it is first created.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SatnamApplication.getInstance().trackScreenView(this.getClass().getSimpleName());
    }

    /**
     * Back closes the activity.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    // Cancels whichever download is running
    @OnClick(R.id.iv_cancel)
    public void onClicked() {
        // Cancels each stored task that is non-null, whether or not it is the one running, and
        // then clears the flag; a tap while the flag is false does nothing.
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

}
