package com.pelvitix.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jsibbold.zoomage.ZoomageView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import net.bohush.geometricprogressview.GeometricProgressView;

public class DownloadedPhotoAdapter extends RecyclerView.Adapter<DownloadedPhotoAdapter.SingleItemRowHolder> {

    /**
     * Backing list, kept by reference; null counts as zero rows.
     */
    private ArrayList<File> itemsList;
    /**
     * Used for resources, the layout inflater service and starting the share chooser.
     */
    private Context mContext;

    public DownloadedPhotoAdapter(Context context, ArrayList<File> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
    }

    @NonNull
    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_popular_photos, null);

        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SingleItemRowHolder holder, int position) {
        File singleItem = itemsList.get(position);
        holder.tvTitle.setText(singleItem.getName());

        // This second setText replaces the file name set just above, so every card shows the same
        // string resource.
        holder.tvTitle.setText(mContext.getResources().getString(R.string.satnam));
        holder.tv_views.setVisibility(View.GONE);
        holder.iv_watchLater.setVisibility(View.GONE);

        holder.tvTitle.setShadowLayer(.01f, -2, 2, mContext.getResources().getColor(R.color.black));
        // Each setShadowLayer call replaces the previous shadow, so only this one applies: a blue
        // glow of radius 5 with no offset.
        holder.tvTitle.setShadowLayer(5f, 0, 0, Color.BLUE);

        //Load the downloaded image file
        Picasso.get().load(singleItem).placeholder(R.mipmap.ic_launcher).into(holder.iv_image);

        // Taps are taken on lnr_main rather than the whole itemView; the popup is anchored to
        // tv_views, which is hidden.
        holder.lnr_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPhoto(singleItem, holder.tv_views);
            }
        });
    }

    private void viewPhoto(File itemInfo, TextView anchor) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = layoutInflater.inflate(R.layout.alert_selected_image, null);
        // Both sizes are MATCH_PARENT and focusable is true, so the popup covers the window and
        // receives key events, which lets Back dismiss it.
        final PopupWindow popUp = new PopupWindow(customView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        // showAtLocation uses the anchor only for its window token, so a hidden view such as
        // tv_views works as long as it is attached.
        popUp.showAtLocation(anchor, Gravity.CENTER, 0, 0);

        ZoomageView imageView = customView.findViewById(R.id.iv_image);
        TextView txtSuvichar = customView.findViewById(R.id.tv_suvichar);
        GeometricProgressView progressView = customView.findViewById(R.id.progressView);
        TextView txtSayBy = customView.findViewById(R.id.tv_saidBy);
        LinearLayout lnr_txtSuvichar = customView.findViewById(R.id.lnr_txtSuvichar);
        RelativeLayout rl_snap = customView.findViewById(R.id.rl_snap);

        progressView.setNumberOfAngles(40);
        progressView.setColor(Color.parseColor("#CCffffff"));
        progressView.setDuration(1000);

        txtSuvichar.setShadowLayer(0.01f, -2, 2, mContext.getResources().getColor(R.color.black));
        // As with the card title, the second call replaces the first shadow.
        txtSuvichar.setShadowLayer(5f, 0, 0, Color.BLUE);
        txtSayBy.setVisibility(View.GONE);

        imageView.setVisibility(View.VISIBLE);
        // ic_dada shows until Picasso finishes loading the file; a null File skips the load, so no
        // image is set here.
        if (itemInfo != null)
            Picasso.get().load(itemInfo).placeholder(R.drawable.ic_dada).into(imageView);

        FloatingActionButton fab_favourite = customView.findViewById(R.id.fab_favourite);
        FloatingActionButton fab_share = customView.findViewById(R.id.fab_share);
        FloatingActionButton fab_download = customView.findViewById(R.id.fab_download);
        FloatingActionButton fab_send = customView.findViewById(R.id.fab_send);

        // After these two are hidden, only share and send remain visible in the popup.
        fab_favourite.hide();
        fab_download.hide();


        fab_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the File captured for the tapped card.
                ShareFile(itemInfo);
            }
        });

        fab_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUp.dismiss();
            }
        });
    }

    private void ShareFile(File file) {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Lets whichever app is chosen read the Uri in this intent.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = Uri.fromFile(file);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, mContext.getString(R.string.short_url));
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, mContext.getResources().getString(R.string.app_name));
        mContext.startActivity(Intent.createChooser(shareIntent, mContext.getResources().getString(R.string.choose_any)));

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder never runs with it.
        return (null != itemsList ? itemsList.size() : 0);
    }

    /**
     * Looks up each child view once per inflated card so binding does not search the view tree
     * again.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {
        protected TextView tvTitle, tv_views, tv_location;
        private RoundedImageView iv_image;
        private ImageView iv_watchLater;
        private LinearLayout lnr_main;

        public SingleItemRowHolder(View view) {
            super(view);

            this.tvTitle = view.findViewById(R.id.tvTitle);
            this.tv_location = view.findViewById(R.id.tv_location);
            this.tv_views = view.findViewById(R.id.tv_views);
            this.iv_image = view.findViewById(R.id.iv_image);
            this.iv_watchLater = view.findViewById(R.id.iv_watchLater);
            this.lnr_main = view.findViewById(R.id.lnr_main);
        }
    }
}
