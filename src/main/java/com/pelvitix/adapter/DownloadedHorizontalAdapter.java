package com.pelvitix.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitix.InterFace.InterstitialAdView;
import com.pelvitix.database.DatabaseHelper;
import com.pelvitix.satnam.DownloadedAudioDetailActivity;
import com.pelvitix.satnam.DownloadedVideoDetailActivity;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.Global;
import com.pelvitix.utils.Method;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;

public class DownloadedHorizontalAdapter extends RecyclerView.Adapter<DownloadedHorizontalAdapter.SingleItemRowHolder> {

    /**
     * Backing list, stored as given; null is allowed and counts as zero rows.
     */
    private ArrayList<File> itemsList;
    /**
     * Used for resources and thumbnails, and cast to Activity in the constructor.
     */
    private Context mContext;
    private Method method;
    private String source;
    DatabaseHelper databaseHelper;


    /**
     * The context must be an Activity, because it is cast for Method. The source tag is forwarded
     * unchanged on every row click.
     */
    public DownloadedHorizontalAdapter(Context context, ArrayList<File> itemsList, InterstitialAdView interstitialAdView, String source) {
        this.itemsList = itemsList;
        this.mContext = context;
        databaseHelper = new DatabaseHelper(mContext);
        this.source = source;
        // Created once here, so every row's click listener shares this instance and its callback.
        method = new Method((Activity) mContext, interstitialAdView);
    }

    @NonNull
    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_favourites, null);

        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SingleItemRowHolder holder, int position) {
        File singleItem = itemsList.get(position);
        // Numbered from one: position 0 shows the app name followed by " 1", and position 2 by "
        // 3".
        holder.tvTitle.setText(mContext.getString(R.string.app_name) + " " + (position + 1));
        // Hides the whole views container for these rows, not just the count text.
        holder.lnr_views.setVisibility(View.GONE);

        String path = singleItem.getAbsolutePath();
        File file = new File(path);
        Uri dataUri = Uri.fromFile(file);
        if (dataUri != null) {
            String namePath = dataUri.toString();
            // The check is case-sensitive and runs on the whole Uri string: ".../clip.mp4" takes
            // the video branch, while ".../clip.MP4" or ".../track.mp3" fall to the else branch.
            if (namePath.endsWith(".mp4")) {
                // Whatever Global.createVideoThumbnail returns for this Uri is set on the image
                // directly.
                holder.iv_image.setImageBitmap(Global.createVideoThumbnail(mContext, dataUri));
                holder.iv_type.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_video));
                holder.iv_type.setVisibility(View.VISIBLE);
            } else {
                // A recycled row may still hold another file's video thumbnail; the bitmap is
                // cleared and the fixed drawable set next replaces it.
                holder.iv_image.setImageBitmap(null);
                holder.iv_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_dada));
                holder.iv_type.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_mic));
                holder.iv_type.setVisibility(View.VISIBLE);
            }
        }

        // The listener keeps the position passed to this bind call; if rows move without being
        // rebound, it still reports the old index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row clicks open no detail screen here; they go to Method.interstitialAdShow with
                // the position, the source tag and an empty string.
                method.interstitialAdShow(position, source, "");
            }
        });

        holder.lnr_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareVideoFileViaWhatsApp(dataUri);
            }
        });
    }

    private void startAudioNewActivity(Uri dataUri, View v) {
        Global.printLog("dataUri Audio===", "==" + dataUri);
        try {
            Intent intent = new Intent(mContext, DownloadedAudioDetailActivity.class);
            intent.putExtra("mVideo", "" + dataUri);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Bundle options = ActivityOptions.makeSceneTransitionAnimation((Activity) mContext, v, "transit").toBundle();
                ((Activity) mContext).startActivity(intent, options);
            } else {
                ((Activity) mContext).startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void ShareVideoFileViaWhatsApp(Uri uri) {

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
        // Lets the receiving app read the Uri in this intent.
        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        whatsappIntent.setType("video/*");
        whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // The text carries a store listing link built from this app's package name.
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, "Shared From \n" + "https://play.google.com/store/apps/details?id=" + mContext.getPackageName());
        whatsappIntent.putExtra(Intent.EXTRA_SUBJECT, mContext.getResources().getString(R.string.app_name));
        // Restricts delivery to one package; if that app is missing, startActivity throws
        // ActivityNotFoundException, which is not caught here.
        whatsappIntent.setPackage("com.whatsapp");
        mContext.startActivity(whatsappIntent);

    }

    private void startNewActivity(Uri dataUri, View v) {
        Global.printLog("myVideoUri", "" + dataUri);
        Intent intent = new Intent(mContext, DownloadedVideoDetailActivity.class);
        intent.putExtra("mVideo", "" + dataUri);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Bundle options = ActivityOptions.makeSceneTransitionAnimation((Activity) mContext, v, "transit").toBundle();
            ((Activity) mContext).startActivity(intent, options);
        } else {
            ((Activity) mContext).startActivity(intent);
        }

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so binding never touches it.
        return (null != itemsList ? itemsList.size() : 0);
    }

    /**
     * Caches each child view once per inflated row so binding does not search the view tree again.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {
        protected TextView tvTitle, tv_views;
        protected RoundedImageView iv_image;
        private LinearLayout lnr_whatsapp, lnr_views;
        private ImageView iv_bookmark, iv_type;

        public SingleItemRowHolder(View view) {
            super(view);

            this.tvTitle = view.findViewById(R.id.tvName);
            this.tv_views = view.findViewById(R.id.tv_views);
            this.iv_bookmark = view.findViewById(R.id.iv_bookmark);
            this.iv_type = view.findViewById(R.id.iv_type);
            this.iv_image = view.findViewById(R.id.iv_image);
            this.lnr_whatsapp = view.findViewById(R.id.lnr_whatsapp);
            this.lnr_views = view.findViewById(R.id.lnr_views);
        }
    }
}
