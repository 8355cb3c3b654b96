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

import com.pelvitix.satnam.DownloadedAudioDetailActivity;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.Global;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;

public class DownloadedAudioStsngAdapter extends RecyclerView.Adapter<DownloadedAudioStsngAdapter.SingleItemRowHolder> {

    /**
     * Backing list, stored as given rather than copied; a null list is allowed and counts as zero
     * rows.
     */
    private ArrayList<File> itemsList;
    /**
     * Used for strings, drawables and starting activities; it is cast to Activity when the detail
     * screen is opened.
     */
    private Context mContext;

    public DownloadedAudioStsngAdapter(Context context, ArrayList<File> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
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
        // Titles are numbered from one by position, not taken from the file: position 0 shows the
        // app name followed by " 1", and position 4 by " 5".
        holder.tvTitle.setText(mContext.getString(R.string.app_name) + " " + (position + 1));
        holder.tv_views.setVisibility(View.GONE);

        String path = singleItem.getAbsolutePath();
        File file = new File(path);
        Uri dataUri = Uri.fromFile(file);
        holder.iv_image.setImageBitmap(null);
        holder.iv_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_dada));
        holder.iv_type.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_mic));
        holder.iv_type.setVisibility(View.VISIBLE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped row itself becomes the shared element of the transition.
                startAudioNewActivity(dataUri, holder.itemView);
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
            // The detail screen receives the Uri as a string under the key "mVideo".
            intent.putExtra("mVideo", "" + dataUri);
            // Scene transition options exist only from API 21; older versions start the activity
            // without them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Pairs the tapped row with the transition name "transit"; if the context is not
                // an Activity, the cast throws ClassCastException, the catch below prints it, and
                // nothing opens.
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
        // Lets the receiving app read the Uri carried by this intent.
        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        whatsappIntent.setType("video/*");
        whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // The shared text carries a store listing link built from this app's package name.
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, "Shared From \n" + "https://play.google.com/store/apps/details?id=" + mContext.getPackageName());
        whatsappIntent.putExtra(Intent.EXTRA_SUBJECT, mContext.getResources().getString(R.string.app_name));
        // Delivery goes to one app package only; if that app is not installed, startActivity
        // throws ActivityNotFoundException, which is not caught here.
        whatsappIntent.setPackage("com.whatsapp");
        mContext.startActivity(whatsappIntent);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is never called while the list is
        // null.
        return (null != itemsList ? itemsList.size() : 0);
    }

    /**
     * Looks up each child view once per inflated row, so binding does not search the view tree
     * again.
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
