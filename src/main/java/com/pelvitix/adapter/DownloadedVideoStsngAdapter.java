package com.pelvitix.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

import com.pelvitix.satnam.DownloadedVideoDetailActivity;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.Global;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;

public class DownloadedVideoStsngAdapter extends RecyclerView.Adapter<DownloadedVideoStsngAdapter.SingleItemRowHolder> {
    private Context mContext;
    private ArrayList<File> itemsList;

    public DownloadedVideoStsngAdapter(Context context, ArrayList<File> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
    }

    @NonNull
    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        @SuppressLint("InflateParams")
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_favourites, null);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SingleItemRowHolder holder, int i) {
        final File singleItem = itemsList.get(i);

        // Position 0 is titled with the app name followed by 1.
        holder.tvTitle.setText(mContext.getString(R.string.app_name) + " " + (i + 1));
        holder.tv_views.setVisibility(View.GONE);
        final Uri dataUri = Uri.fromFile(singleItem);

        // Made on each bind from the file Uri; nothing is cached between binds.
        Bitmap videoBitmap = Global.createVideoThumbnail(mContext,dataUri);

        holder.iv_image.setImageBitmap(videoBitmap);

        // Every row here gets the video icon; there is no per-file type check.
        holder.iv_type.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_video));
        holder.iv_type.setVisibility(View.VISIBLE);

        // The whole row is both the click target and the shared element.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewActivity(dataUri, holder.itemView);
            }
        });

        holder.lnr_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the Uri built at bind time for this row's file.
                ShareVideoFileViaWhatsApp(dataUri);

            }
        });
    }

    private void startNewActivity(Uri uri, View imageView) {
        Global.printLog("myVideoUri", uri + "");
        Intent intent = new Intent(mContext, DownloadedVideoDetailActivity.class);
        // Sent as the Uri's string form under mVideo.
        intent.putExtra("mVideo", uri + "");
        // Scene transitions exist only from API 21; below that the activity starts without
        // animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Bundle options = ActivityOptions.makeSceneTransitionAnimation((Activity) mContext, imageView, "transit").toBundle();
            ((Activity) mContext).startActivity(intent, options);
        } else {
            ((Activity) mContext).startActivity(intent);
        }
    }

    /**
     * Sends one video through a share intent fixed to a single package, with no chooser.
     */
    private void ShareVideoFileViaWhatsApp(Uri videoFileUri) {

        // Relax the VM policy so a file:// Uri can be handed to other apps
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // The message is a fixed prefix followed by this app's package name.
        final String msgShare = "Shared From \nhttps://play.google.com/store/apps/details?id=" + mContext.getPackageName();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, videoFileUri);

        shareIntent.putExtra(Intent.EXTRA_TEXT, msgShare);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, mContext.getResources().getString(R.string.app_name));
        // setPackage limits the intent to that one package; if no activity there handles it,
        // startActivity throws ActivityNotFoundException.
        shareIntent.setPackage("com.whatsapp");

        mContext.startActivity(shareIntent);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (null != itemsList ? itemsList.size() : 0);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView tvTitle, tv_views;
        protected RoundedImageView iv_image;
        private LinearLayout lnr_views, lnr_whatsapp;
        private ImageView iv_bookmark, iv_type;

        public SingleItemRowHolder(View view) {
            super(view);

            // The title view comes from tvName in item_favourites, not tvTitle.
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
