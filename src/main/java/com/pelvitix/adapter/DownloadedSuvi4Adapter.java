package com.pelvitix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.tasks.DownloadTask;
import com.pelvitix.tasks.ShareDownloadTask;
import com.pelvitix.tasks.WAShareDownloadTask;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jsibbold.zoomage.ZoomageView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import net.bohush.geometricprogressview.GeometricProgressView;

public class DownloadedSuvi4Adapter extends RecyclerView.Adapter<DownloadedSuvi4Adapter.SingleItemRowHolder> {

    private WAShareDownloadTask WA_shareDownloadTask;
    private DownloadTask downloadTask;
    private ShareDownloadTask shareDownloadTask;
    boolean isDownloading = false;
    TypedArray ta;
    private Context mContext;
    private ArrayList<File> itemsList;


    public DownloadedSuvi4Adapter(Context context, ArrayList<File> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
        ta = context.getResources().obtainTypedArray(R.array.colors);
    }

    @NonNull
    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the row root's layout_ attributes are not resolved
        // against the RecyclerView; the lint warning for that is suppressed.
        @SuppressLint("InflateParams")
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_popular_suvichar, null);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SingleItemRowHolder holder, int i) {
        // Position i must be a valid index into itemsList, so the list may only change together
        // with the matching notify call.
        final File singleItem = itemsList.get(i);

        // The title gets its text but is then set to GONE; a GONE view takes no touches, so in
        // practice the image listener opens the popup.
        holder.tvTitle.setText(mContext.getResources().getString(R.string.satnam));
        holder.tvTitle.setVisibility(View.GONE);

        // Picasso decodes the file off the main thread and shows the launcher icon until then;
        // binding a recycled holder replaces any pending request on the same ImageView.
        Picasso.get().load(singleItem).placeholder(R.mipmap.ic_launcher).into(holder.iv_image);
        holder.iv_image.setVisibility(View.VISIBLE);
        // Each setShadowLayer call replaces the previous one, so the title ends with a blue glow
        // of radius 5 and no offset.
        holder.tvTitle.setShadowLayer(.01f, -2, 2, mContext.getResources().getColor(R.color.black));
        holder.tvTitle.setShadowLayer(5.0f, 0, 0, Color.BLUE);
        holder.tv_views.setVisibility(View.GONE);
        holder.iv_watchLater.setVisibility(View.GONE);


        // The File captured here is the one bound at this position; rebinding the holder installs
        // a new listener with the new file.
        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tv_views is only the anchor whose window the popup is shown in.
                viewSuvichar(singleItem, holder.tv_views);
            }
        });

        holder.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewSuvichar(singleItem, holder.tv_views);
            }
        });

    }


    /**
     * Builds a new popup on every tap; the view argument only supplies the window for
     * showAtLocation, and the popup is not kept in a field.
     */
    private void viewSuvichar(final File item, TextView view) {

        LayoutInflater layoutInflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View popupView = layoutInflater.inflate(R.layout.alert_selected_image, null);

        // Focusable, so the popup takes key input and the back key dismisses it; MATCH_PARENT in
        // both directions makes it cover the screen.
        final PopupWindow popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);

        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        ZoomageView ivImage = popupView.findViewById(R.id.iv_image);
        TextView tvSuvichar = popupView.findViewById(R.id.tv_suvichar);
        GeometricProgressView progressView = popupView.findViewById(R.id.progressView);
        TextView tvSaidBy = popupView.findViewById(R.id.tv_saidBy);
        LinearLayout lnrSuvichar = popupView.findViewById(R.id.lnr_txtSuvichar);
        RelativeLayout rlSnap = popupView.findViewById(R.id.rl_snap);
        progressView.setNumberOfAngles(40);
        progressView.setColor(Color.parseColor("#CCffffff"));   //change color of progress
        progressView.setDuration(1000); // higher number slows down the animation, lower speeds it up


        // As on the row title, the second shadow call wins: a blue glow of radius 5.
        tvSuvichar.setShadowLayer(.01f, -2, 2, mContext.getResources().getColor(R.color.black));
        tvSuvichar.setShadowLayer(5.0f, 0, 0, Color.BLUE);

        tvSaidBy.setVisibility(View.GONE);
        ivImage.setVisibility(View.VISIBLE);

        // With a null file nothing is loaded and the ZoomageView keeps whatever the layout set.
        if (item != null) {
            Picasso.get().load(item).placeholder(R.drawable.ic_dada).into(ivImage);
        }

        FloatingActionButton fabFavourite = popupView.findViewById(R.id.fab_favourite);
        FloatingActionButton fabShare = popupView.findViewById(R.id.fab_share);
        FloatingActionButton fabDownload = popupView.findViewById(R.id.fab_download);
        FloatingActionButton fabSend = popupView.findViewById(R.id.fab_send);

        // Only share and close stay visible in this popup; favourite and download are hidden.
        fabFavourite.hide();
        fabDownload.hide();

        fabShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareFile(item);
            }
        });

        fabSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The send button here only closes the popup.
                popupWindow.dismiss();
            }
        });

    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than throwing.
        return (null != itemsList ? itemsList.size() : 0);
    }

    /**
     * Caches the row views found in item_popular_suvichar so binding avoids repeated lookups.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView tvTitle, tv_views, tv_location;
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
     * Shares one image file through the system chooser; the Uri is built straight from the file
     * path, without a content provider.
     */
    private void ShareFile(File item) {
        // Relax the VM policy so a file:// Uri can be handed to other apps
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Grants the receiving app read access to the attached Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri bmpUri = Uri.fromFile(item);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        // The body text comes from the short_url string resource, and the subject is the app name.
        intent.putExtra(Intent.EXTRA_TEXT, mContext.getString(R.string.short_url));

        intent.putExtra(Intent.EXTRA_SUBJECT, mContext.getResources().getString(R.string.app_name));
        // createChooser shows the app picker on every share, titled with the choose_any string.
        mContext.startActivity(Intent.createChooser(intent, mContext.getResources().getString(R.string.choose_any)));
    }

}
