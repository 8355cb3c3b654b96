/*
 * Shows a list of text or image items in a RecyclerView, each row with a view count, a tap-to-open
 * action and a watch-later toggle. Tapping a row reports a view to the server and opens a
 * full-screen popup where the item can be liked, shared or saved. Text items are shared or saved
 * by snapshotting the popup's text panel into a PNG file, and image items by building a download
 * task. Server calls go through Retrofit and, on a "1" status, bump the item's counter string in
 * place and rebind the list. The download flag and task references are adapter-wide fields, so
 * every popup opened from this adapter sees and cancels the same ones.
 */
package com.pelvitix.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvitix.InterFace.InterstitialAdView;
import com.pelvitix.model.MySuvichar;
import com.pelvitix.retroutil.APIClient;
import com.pelvitix.retroutil.APIInterface;
import com.pelvitix.retroutil.RestResponse;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.tasks.DownloadTask;
import com.pelvitix.tasks.ShareDownloadTask;
import com.pelvitix.tasks.WAShareDownloadTask;
import com.pelvitix.utils.DialogUtils;
import com.pelvitix.utils.Global;
import com.pelvitix.utils.Method;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jsibbold.zoomage.ZoomageView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import net.bohush.geometricprogressview.GeometricProgressView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Binds MySuvichar items to rows, treating type "2" as an image URL and any other type as text
 * shown on a rotating background colour.
 */
public class PopulatSuvi4Adapter extends RecyclerView.Adapter<PopulatSuvi4Adapter.SingleItemRowHolder> {

    /**
     * Backing list; items in it are changed in place by binding, the popup and the server
     * callbacks.
     */
    private ArrayList < MySuvichar > itemsList;
    private Context mContext;
    /**
     * Colour resources from R.array.colors, read by index modulo 7 for row and popup backgrounds.
     */
    TypedArray ta;
    private String source;
    private Method method;

    /**
     * The context is cast to Activity here and in the callbacks, so it must be an Activity or a
     * ClassCastException follows.
     */
    public PopulatSuvi4Adapter(Context context, ArrayList < MySuvichar > itemsList, InterstitialAdView adView, String source) {
        this.itemsList = itemsList;
        this.mContext = context;
        ta = context.getResources().obtainTypedArray(R.array.colors);
        this.source = source;
        method = new Method((Activity) mContext, adView);
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the root layout_ attributes of the item XML are not
        // applied against the RecyclerView.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_popular_suvichar, null);
        return new SingleItemRowHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, int i) {
        final MySuvichar singleSectionItem = itemsList.get(i);
        // Type "2" rows show only the image; any other type shows only the coloured text.
        if (singleSectionItem.getType().equalsIgnoreCase("2")) {
            holder.tvTitle.setVisibility(View.GONE);
            if (singleSectionItem.getSuvichar() != null && !singleSectionItem.getSuvichar().isEmpty()) {
                // The prefix is written back into the item, so on a later bind the value already
                // contains "mediahost" and is not prefixed a second time.
                if (!(singleSectionItem.getSuvichar().contains("mediahost"))) {
                    singleSectionItem.setSuvichar("https://www.mediahost.example/satsang/" + singleSectionItem.getSuvichar());
                }
                Picasso.get().load(singleSectionItem.getSuvichar()).placeholder(R.mipmap.ic_launcher).into(holder.iv_image);
                holder.iv_image.setVisibility(View.VISIBLE);
            }

        } else {
            holder.iv_image.setVisibility(View.GONE);
            holder.tvTitle.setVisibility(View.VISIBLE);
            // Background cycles by position: position 9 gives 9 % 7 = 2, the third colour, the
            // same as position 2.
            int resourceId = ta.getResourceId(i % 7, 0);
            holder.tvTitle.setBackgroundResource(resourceId);
            holder.tvTitle.setText(singleSectionItem.getSuvichar());
        }
        // The view count is stored as a string; a non-numeric value makes Double.parseDouble throw
        // NumberFormatException during binding.
        holder.tv_views.setText(Global.format(Double.parseDouble(singleSectionItem.getView())));
        holder.tv_location.setVisibility(View.GONE);
        // The second setShadowLayer call replaces this one, so the blue glow is the shadow left in
        // effect.
        holder.tvTitle.setShadowLayer(0.01f, -2, 2, mContext.getResources().getColor(R.color.black));
        holder.tvTitle.setShadowLayer(5, 0, 0, Color.BLUE);
        // Image and text both open the same popup and pass the row's count view so the view
        // callback can update it.
        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewSuvichar(singleSectionItem, holder.tv_views);
            }
        });
        holder.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewSuvichar(singleSectionItem, holder.tv_views);
            }
        });
        holder.iv_watchLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the in-memory flag is set; no request is sent, and the button stays
                // disabled while this row shows the item.
                singleSectionItem.setBookmarked(true);
                holder.iv_watchLater.setEnabled(false);
                holder.iv_watchLater.setClickable(false);
                holder.iv_watchLater.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_playlist_added));
            }
        });
        // A reused row shows this item's own watch-later state, not the last item's.
        holder.iv_watchLater.setEnabled(!singleSectionItem.isBookmarked());
        holder.iv_watchLater.setClickable(!singleSectionItem.isBookmarked());
        holder.iv_watchLater.setImageDrawable(mContext.getResources().getDrawable(singleSectionItem.isBookmarked() ? R.drawable.ic_playlist_added : R.drawable.ic_playlist_add));
    }

    /**
     * Reports the view to the server first, then builds the popup; the two run independently,
     * since the call is only enqueued.
     */
    private void viewSuvichar(final MySuvichar item, final TextView tv_views) {
        viewThisSuvichar(item, tv_views);
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View popupView = layoutInflater.inflate(R.layout.alert_selected_image, null);
        // A focusable popup filling the screen, anchored on the row's count view only to reach its
        // window.
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.showAtLocation(tv_views, Gravity.CENTER, 0, 0);

        ZoomageView iv_image = popupView.findViewById(R.id.iv_image);
        TextView tv_suvichar = popupView.findViewById(R.id.tv_suvichar);
        TextView tv_saidBy = popupView.findViewById(R.id.tv_saidBy);
        final LinearLayout lnr_txtSuvichar = popupView.findViewById(R.id.lnr_txtSuvichar);
        final RelativeLayout rl_snap = popupView.findViewById(R.id.rl_snap);
        GeometricProgressView progressView = popupView.findViewById(R.id.progressView);
        progressView.setNumberOfAngles(40);
        progressView.setColor(Color.parseColor("#CCffffff"));
        progressView.setDuration(1000);

        tv_suvichar.setShadowLayer(0.01f, -2, 2, mContext.getResources().getColor(R.color.black));
        tv_suvichar.setShadowLayer(5, 0, 0, Color.BLUE);
        tv_saidBy.setShadowLayer(0.01f, -2, 2, mContext.getResources().getColor(R.color.black));
        tv_saidBy.setShadowLayer(5, 0, 0, Color.BLUE);

        // Each tap advances the item's stored tap count and recolours the panel, so the chosen
        // colour survives closing and reopening the popup: a count of 6 becomes 7, and 7 % 7 = 0
        // wraps back to the first colour.
        lnr_txtSuvichar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int mCount = item.getTapCount() + 1;
                item.setTapCount(mCount);
                int resourceId = ta.getResourceId(mCount % 7, 0);
                lnr_txtSuvichar.setBackgroundResource(resourceId);
            }
        });

        // Both content views start hidden; exactly one is made visible below according to the
        // type.
        lnr_txtSuvichar.setVisibility(View.GONE);
        iv_image.setVisibility(View.GONE);
        Global.printLog("getType===", "===" + item.getType());
        Global.printLog("getSuvichar===", "===" + item.getSuvichar());

        if (item.getType().equalsIgnoreCase("2")) {
            iv_image.setVisibility(View.VISIBLE);
            // The popup loads the URL as already prefixed by onBindViewHolder, with a different
            // placeholder from the row.
            if (item.getSuvichar() != null && !item.getSuvichar().isEmpty())
                Picasso.get().load(item.getSuvichar()).placeholder(R.drawable.ic_dada).into(iv_image);
        } else {
            lnr_txtSuvichar.setVisibility(View.VISIBLE);
            tv_suvichar.setText(item.getSuvichar());
            // The stored tap count sets the opening colour, so it matches the last colour the user
            // tapped to.
            int mCount = item.getTapCount();
            // an unset tap count (-1) starts at the first background colour
            mCount = mCount == -1 ? mCount + 1 : mCount;
            item.setTapCount(mCount);
            lnr_txtSuvichar.setBackgroundResource(ta.getResourceId(item.getTapCount() % 7, 0));
        }

        final FloatingActionButton fab_favourite = popupView.findViewById(R.id.fab_favourite);
        final FloatingActionButton fab_share = popupView.findViewById(R.id.fab_share);
        final FloatingActionButton fab_download = popupView.findViewById(R.id.fab_download);
        final FloatingActionButton fab_send = popupView.findViewById(R.id.fab_send);
        final LinearLayout lnr_progress = popupView.findViewById(R.id.lnr_progress);
        final ProgressBar progressBar = popupView.findViewById(R.id.progressBar);
        ImageView iv_cancel = popupView.findViewById(R.id.iv_cancel);

        // The popup is dismissed at once; the like count and liked flag change later, when the
        // server answers.
        fab_favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                likeThis(item, tv_views);
                popupWindow.dismiss();
            }
        });

        // Both branches set the shared download flag and disable this button for the rest of the
        // popup's life.
        fab_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getType().equalsIgnoreCase("2")) {
                    // For images a ShareDownloadTask is built with the popup's progress views and
                    // the download count is reported via shareThis.
                    isDownloading = true;
                    fab_share.setEnabled(false);
                    fab_share.setClickable(false);
                    shareDownloadTask = new ShareDownloadTask(mContext, null, null, progressBar, lnr_progress, item.getSuvichar(), Global.FOLDER_PHOTOS, Global.MEDIA_PHOTO);
                    shareThis(item);

                } else {

                    isDownloading = true;
                    fab_share.setEnabled(false);
                    fab_share.setClickable(false);
                    // For text the progress dialog is shown and dismissed around a synchronous
                    // snapshot-and-save on the UI thread.
                    DialogUtils.displayProgressDialog(mContext);
                    lnr_progress.setVisibility(View.VISIBLE);
                    rl_snap.setDrawingCacheEnabled(true);
                    // Lays the panel out at its measured size before building the drawing cache so
                    // the capture has the panel's on-screen dimensions.
                    rl_snap.layout(0, 0, rl_snap.getMeasuredWidth(), rl_snap.getMeasuredHeight());
                    rl_snap.buildDrawingCache(true);
                    Bitmap bitmap = Bitmap.createBitmap(rl_snap.getDrawingCache());
                    // true asks saveImage to open the share chooser after writing the PNG.
                    saveImage(bitmap, true);
                    DialogUtils.dismissDialog();
                }
            }
        });

        // Mirrors the share button, but builds a DownloadTask for images and saves text snapshots
        // without sharing.
        fab_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getType().equalsIgnoreCase("2")) {
                    isDownloading = true;
                    fab_download.setEnabled(false);
                    fab_download.setClickable(false);
                    downloadTask = new DownloadTask(mContext, null, null, progressBar, lnr_progress, item.getSuvichar(), Global.FOLDER_PHOTOS, Global.MEDIA_PHOTO, null);
                    // The image branch reports through shareThis, the same download-count endpoint
                    // the share button uses.
                    shareThis(item);

                } else {
                    isDownloading = true;
                    fab_download.setEnabled(false);
                    fab_download.setClickable(false);
                    DialogUtils.displayProgressDialog(mContext);
                    lnr_progress.setVisibility(View.VISIBLE);
                    rl_snap.setDrawingCacheEnabled(true);
                    rl_snap.layout(0, 0, rl_snap.getMeasuredWidth(), rl_snap.getMeasuredHeight());
                    rl_snap.buildDrawingCache(true);
                    Bitmap bitmap = Bitmap.createBitmap(rl_snap.getDrawingCache());
                    // false keeps the PNG on disk only, with no share chooser.
                    saveImage(bitmap, false);
                    DialogUtils.dismissDialog();
                }
            }
        });

        fab_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Cancel does not close the popup; while a download is flagged it cancels every task
        // reference the adapter holds, including ones created in an earlier popup, and hides the
        // progress row.
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                    lnr_progress.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Set by the share and download buttons and cleared only by cancel; package-private and shared
     * by all popups.
     */
    boolean isDownloading;
    private DownloadTask downloadTask;
    private ShareDownloadTask shareDownloadTask;
    private WAShareDownloadTask WA_shareDownloadTask;

    /**
     * Sends the item id and the media kind as text/plain parts to the download-count endpoint.
     */
    private void shareThis(final MySuvichar suvichar) {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<RestResponse> call = apiInterface.downloadCount(
                RequestBody.create(MediaType.parse("text/plain"), String.valueOf(suvichar.getId())),
                RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_SUVICHAR));
        call.enqueue(new Callback<RestResponse>() {
            @Override
            public void onResponse(@NotNull Call<RestResponse> call, @NotNull Response<RestResponse> response) {
                Global.hideKeyboard((Activity) mContext);
                // Only a non-null body is inspected; the toString check tests the Response object
                // itself, not the body.
                if (response.body() != null && !response.toString().trim().isEmpty()) {
                    if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                        // The share count is a string: "4" becomes "5". A non-numeric value makes
                        // Integer.parseInt throw inside the callback.
                        int mCount = Integer.parseInt(suvichar.getShare()) + 1;
                        Global.printLog("mCount====", "=====" + mCount);
                        suvichar.setShare("" + mCount);
                    } else {
                        // Shown only when a body arrived with a status other than "1"; a null body
                        // or a network failure gives no toast.
                        Global.showToast((Activity) mContext, "Something went wrong!");
                    }
                }
            }

            @Override
            public void onFailure(@NotNull Call<RestResponse> call, @NotNull Throwable t) {
                // On failure nothing on the item changes; the error is only printed.
                call.cancel();
                t.printStackTrace();
            }
        });
    }

    /**
     * Sends the view-count request when the popup opens and, on success, raises the item's view
     * counter.
     */
    private void viewThisSuvichar(final MySuvichar item, final TextView tv_views) {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<RestResponse> call = apiInterface.viewCount(
                RequestBody.create(MediaType.parse("text/plain"), String.valueOf(item.getId())),
                RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_SUVICHAR));
        call.enqueue(new Callback<RestResponse>() {
            @Override
            public void onResponse(@NotNull Call<RestResponse> call, @NotNull Response<RestResponse> response) {
                Global.hideKeyboard((Activity) mContext);
                if (response.body() != null && !response.toString().trim().isEmpty()) {
                    if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                        // A view string of "41" becomes 42 and is written back as "42".
                        int mCount = Integer.parseInt(item.getView()) + 1;
                        item.setView("" + mCount);
                        // The row text is set with withSuffix, then notifyDataSetChanged rebinds
                        // every row, which rewrites it through Global.format from the updated
                        // item.
                        tv_views.setText("" + Global.withSuffix(mCount+""));
                        notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(@NotNull Call<RestResponse> call, @NotNull Throwable t) {
                call.cancel();
                t.printStackTrace();
            }
        });
    }

    /**
     * Likes are counted only on a "1" status; the button itself does not stop repeated likes.
     */
    private void likeThis(final MySuvichar suvichar, final TextView view) {

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<RestResponse> call = apiInterface.likeCount(
                RequestBody.create(MediaType.parse("text/plain"), String.valueOf(suvichar.getId())),
                RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_SUVICHAR));
        call.enqueue(new Callback<RestResponse>() {
            @Override
            public void onResponse(@NotNull Call<RestResponse> call, @NotNull Response<RestResponse> response) {
                Global.hideKeyboard((Activity) mContext);
                if (response.body() != null && !response.toString().trim().isEmpty()) {
                    if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {
                        int mCount = Integer.parseInt(suvichar.getLikes()) + 1;
                        Global.printLog("mCount====", "=====" + mCount);
                        suvichar.setLikes("" + mCount);
                        // The liked flag is set only after the server accepts, together with the
                        // incremented count.
                        suvichar.setLiked(true);
                        notifyDataSetChanged();
                    } else {
                        Global.showToast(mContext, "Something went wrong!");
                    }
                }
            }

            @Override
            public void onFailure(@NotNull Call<RestResponse> call, @NotNull Throwable t) {
                call.cancel();
                t.printStackTrace();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return this.itemsList != null ? this.itemsList.size() : 0;
    }

    /**
     * Holds the row views looked up once at creation, so binding avoids repeated findViewById
     * calls.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView tvTitle;
        protected TextView tv_views;
        protected TextView tv_location;
        private RoundedImageView iv_image;
        private ImageView iv_watchLater;

        public SingleItemRowHolder(View view) {
            super(view);
            this.tvTitle = view.findViewById(R.id.tvTitle);
            this.tv_views = view.findViewById(R.id.tv_views);
            this.tv_location = view.findViewById(R.id.tv_location);
            this.iv_image = view.findViewById(R.id.iv_image);
            this.iv_watchLater = view.findViewById(R.id.iv_watchLater);
        }
    }

    /**
     * Writes the bitmap as a lossless PNG under the app's suvichar folder, then optionally shares
     * it.
     */
    private void saveImage(Bitmap bmp, boolean isShare) {
        try {
            // A millisecond timestamp gives each snapshot a distinct name, for example
            // SAT_123.png.
            String name = "SAT_" + System.currentTimeMillis();
            name = name + ".png";
            File folder = new File(Global.getRootFileForSave() + "/" + Global.App_FOLDER + "/" + Global.FOLDER_SUVICHAR);
            // Missing parent folders are created; if creation fails, opening the output stream
            // throws and the inner catch prints it.
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File imageFile = new File(folder, name);
            try {
                FileOutputStream out = new FileOutputStream(imageFile);
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                if (isShare) {
                    ShareVideoFile(imageFile);
                }
                out.flush();
                out.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the saved PNG through the system chooser with the app's short URL text and app name as
     * subject.
     */
    private void ShareVideoFile(File imageFile) {
        // reset the VM policy so a file:// URI can be handed to other apps
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        Intent share = new Intent(Intent.ACTION_SEND);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri imgUri = Uri.fromFile(imageFile);
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_STREAM, imgUri);
        share.putExtra(Intent.EXTRA_TEXT, mContext.getString(R.string.short_url));
        share.putExtra(Intent.EXTRA_SUBJECT, mContext.getResources().getString(R.string.app_name));
        mContext.startActivity(Intent.createChooser(share, mContext.getResources().getString(R.string.choose_any)));
    }
}
