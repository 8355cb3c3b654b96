/*
 * Lists local video files in a RecyclerView; each row shows a numbered title and a thumbnail made
 * by Global.createVideoThumbnail. Tapping the thumbnail opens DownloadedVideoDetailActivity with
 * the file's Uri, using a shared-element transition where the platform supports it. mContext must
 * be an Activity, since startNewActivity casts it.
 */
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvitix.satnam.DownloadedVideoDetailActivity;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.Global;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;

public class DownloadedVideoAdapter extends RecyclerView.Adapter<DownloadedVideoAdapter.SingleItemRowHolder> {

    private Context mContext;
    private ArrayList<File> itemsList;

    public DownloadedVideoAdapter(Context context, ArrayList<File> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
    }

    @NonNull
    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        @SuppressLint("InflateParams")
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_popular_videos, null);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SingleItemRowHolder holder, int i) {
        final File singleItem = itemsList.get(i);

        // Titles are one-based: position 0 shows the app name followed by 1.
        holder.tvTitle.setText(mContext.getString(R.string.app_name) + " " + (i+1));
        holder.tv_views.setVisibility(View.GONE);
        holder.tv_location.setVisibility(View.GONE);
        holder.iv_watchLater.setVisibility(View.GONE);

        final Uri dataUri = Uri.fromFile(singleItem);

        // The thumbnail is returned directly, so it is made during every bind, with no caching in
        // this adapter.
        Bitmap videoBitmap = Global.createVideoThumbnail(mContext,dataUri);

        holder.iv_image.setImageBitmap(videoBitmap);

        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked thumbnail becomes the shared element of the transition.
                startNewActivity(dataUri, holder.iv_image);
            }
        });
    }


    private void startNewActivity(Uri uri, View imageView) {
        Global.printLog("myVideoUri", uri + "");
        Intent intent = new Intent(mContext, DownloadedVideoDetailActivity.class);
        // The Uri travels as its string form under the mVideo key, so the receiver must parse it
        // back.
        intent.putExtra("mVideo", uri + "");
        // Scene transitions need API 21; older devices get a plain start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The shared view is matched by the name transit, which the detail screen's view must
            // also carry.
            Bundle options = ActivityOptions.makeSceneTransitionAnimation((Activity) mContext, imageView, "transit").toBundle();
            ((Activity) mContext).startActivity(intent, options);
        } else {
            ((Activity) mContext).startActivity(intent);
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (null != itemsList ? itemsList.size() : 0);
    }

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
}
