/*
 * Binds a list of MyVideos items into RecyclerView rows showing a title, a formatted view count, a
 * place, a Picasso-loaded thumbnail and a watch-later button. Before display, each item's files
 * and thumbnail paths are prefixed in place on the model with a fixed host base, guarded so
 * repeated binds add it only once. Tapping the image passes the row position, the adapter's source
 * label and the item id to the Method helper built from the activity and ad view. The watch-later
 * flag lives on the item and is re-applied at the end of every bind.
 */
package com.pelvitix.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvitix.InterFace.InterstitialAdView;
import com.pelvitix.model.MyVideos;
import com.pelvitix.satnam.VideoDetailActivity;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.Global;
import com.pelvitix.utils.Method;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PopulatVideoAdapter extends RecyclerView.Adapter<PopulatVideoAdapter.SingleItemRowHolder> {

    private ArrayList<MyVideos> itemsList;
    private Context mContext;
    private String source;
    private Method method;


    /**
     * The context is cast to Activity for the Method helper and in startNewActivity, so it has to
     * be an Activity.
     */
    public PopulatVideoAdapter(Context context, ArrayList<MyVideos> itemsList, InterstitialAdView interstitialAdView, String source) {
        this.itemsList = itemsList;
        this.mContext = context;
        this.source = source;
        method = new Method((Activity) mContext, interstitialAdView);
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_popular_videos, null);

        return new SingleItemRowHolder(view);
    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, final int position) {

        final MyVideos singleItem = itemsList.get(position);

        holder.tvTitle.setText(singleItem.getName());

        // A null or non-numeric view count makes Double.parseDouble throw and the bind fails.
        holder.tv_views.setText(Global.format(Double.parseDouble(singleItem.getView())));
        holder.tv_location.setText(singleItem.getPlace());

        // Fixed host prefix joined to the relative file and thumbnail paths the items carry.
        String baseUrl = "https://www.mediahost.example/satsang/";

        // Prefix only once, since the same item is bound again when it is scrolled back into view
        if (singleItem.getFiles() == null || !singleItem.getFiles().startsWith(baseUrl)) {
            // For example, a files value of clip.mp4 becomes the base followed by clip.mp4, and
            // the next bind sees the prefix and leaves it. A null value becomes the base followed
            // by the text null.
            singleItem.setFiles(baseUrl + singleItem.getFiles());
        }
        if (singleItem.getThumbnail() == null || !singleItem.getThumbnail().startsWith(baseUrl)) {
            singleItem.setThumbnail(baseUrl + singleItem.getThumbnail());
        }

        if (singleItem.getThumbnail() != null && !singleItem.getThumbnail().trim().isEmpty()) {

            Picasso.get()
                    .load(singleItem.getThumbnail().replaceAll(" ", "%20"))
                    .placeholder(R.mipmap.ic_launcher)
                    .into(holder.iv_image);

        }

        // Listeners are replaced on every bind so a recycled row acts on its current item;
        // position is the value captured at bind time.
        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hands the bound position, the source label and the item id to the Method helper
                // created in the constructor.
                method.interstitialAdShow(position, source, singleItem.getId());

            }
        });

        holder.iv_watchLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stores the flag on the item so later binds restore it, and disables the button
                // against a second tap.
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

    /**
     * Opens the detail screen with the whole video as the mVideo extra, which compiles only
     * because MyVideos is accepted by an Intent putExtra overload.
     */
    private void startNewActivity(MyVideos video, View sharedView) {


        Intent intent = new Intent(mContext, VideoDetailActivity.class);

        intent.putExtra("mVideo", video);

        // Scene transitions need API 21; sharedView animates into the view named transit in the
        // target screen, while older versions start with no transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Apply activity transition

            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation((Activity) mContext, sharedView, "transit");

            Bundle bndlAnimation = options.toBundle();

            ((Activity) mContext).startActivity(intent, bndlAnimation);

        } else {
            // Swap without transition

            ((Activity) mContext).startActivity(intent);
        }

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return (null != itemsList ? itemsList.size() : 0);
    }

    /**
     * Caches the row's views once per created row, so binds only set values and listeners.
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
}
