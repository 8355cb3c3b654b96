/*
 * Binds popular-photo rows in a RecyclerView: title, place, formatted view count, and a Picasso
 * image whose relative file name is first expanded to a full URL. Tapping a row passes its
 * position and the source tag to a Method helper built around the ad callback. The watch-later
 * icon marks the item bookmarked on the model itself, so the state survives row reuse.
 */
package com.pelvitix.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvitix.InterFace.InterstitialAdView;
import com.pelvitix.model.MyPhotos;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.Global;
import com.pelvitix.utils.Method;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PopulatPhotoAdapter extends RecyclerView.Adapter<PopulatPhotoAdapter.SingleItemRowHolder> {
    private Context mContext;
    private String source;
    private ArrayList<MyPhotos> itemsList;
    private Method method;

    public PopulatPhotoAdapter(Context context, ArrayList<MyPhotos> itemsList, InterstitialAdView callback, String source) {
        this.itemsList = itemsList;

        this.mContext = context;
        this.source = source;
        // The context is cast to Activity, so callers must pass an Activity or construction throws
        // ClassCastException.
        method = new Method((Activity) mContext, callback);
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null parent the row root's XML layout params are dropped, and the RecyclerView
        // applies its default ones.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_popular_photos, null);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, final int position) {

        final MyPhotos singleItem = itemsList.get(position);

        holder.tvTitle.setText(singleItem.getName());
        holder.tv_location.setText(singleItem.getPlace());

        // getView must hold a decimal number string; anything else makes parseDouble throw and the
        // bind fails.
        double views = Double.parseDouble(singleItem.getView());

        holder.tv_views.setText(Global.format(views));
        holder.tvTitle.setShadowLayer(0.01f, -2, 2, mContext.getResources().getColor(R.color.black));
        holder.tvTitle.setShadowLayer(5, 0, 0, Color.BLUE);

        // Rewrites the model in place, so later binds and clicks see the full URL. The host-marker
        // check keeps a second bind from adding the base URL again; a file name such as x.jpg
        // gains the prefix once.
        if (singleItem.getFiles() == null || !singleItem.getFiles().contains("mediahost"))
            singleItem.setFiles("https://www.mediahost.example/satsang/" + singleItem.getFiles());

        if (singleItem.getFiles() != null && !singleItem.getFiles().trim().isEmpty()) {
            Picasso.get()
                    .load(singleItem.getFiles())
                    .placeholder(R.mipmap.ic_launcher)
                    .into(holder.iv_image);
        }
        holder.lnr_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position captured at bind time together with the source tag fixed at
                // construction.
                method.interstitialAdShow(position, source, "");
            }
        });

        holder.iv_watchLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is kept on the model, and the state lines after this listener read it
                // on every bind.
                singleItem.setBookmarked(true);

                holder.iv_watchLater.setEnabled(false);
                holder.iv_watchLater.setClickable(false);
                holder.iv_watchLater.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_playlist_added));

            }
        });
        // A reused row shows this item's own watch-later state, not the last item's.
        holder.iv_watchLater.setEnabled(!singleItem.isBookmarked());
        holder.iv_watchLater.setClickable(!singleItem.isBookmarked());
        holder.iv_watchLater.setImageDrawable(mContext.getResources().getDrawable(singleItem.isBookmarked() ? R.drawable.ic_playlist_added : R.drawable.ic_playlist_add));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (null != itemsList ? itemsList.size() : 0);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView tvTitle, tv_location, tv_views;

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
