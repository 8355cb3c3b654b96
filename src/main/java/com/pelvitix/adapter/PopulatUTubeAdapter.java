/*
 * Binds a list of MyUTube items into RecyclerView rows, each showing a title, a formatted view
 * count, a place, a YouTube thumbnail and a watch-later button. For items whose files value is
 * non-empty, the row initializes the thumbnail view with an API key from a string resource. It
 * strips a known watch-link or short-link prefix to get the video id, loads that video's
 * thumbnail, and opens YoutubePlayerActivity on tap. The watch-later state is kept on the item
 * itself, so a recycled row reads it back at the end of every bind.
 */
package com.pelvitix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvitix.InterFace.InterstitialAdView;
import com.pelvitix.model.MyUTube;
import com.pelvitix.satnam.YoutubePlayerActivity;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.Global;
import com.pelvitix.utils.Method;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;

import java.util.ArrayList;

public class PopulatUTubeAdapter extends RecyclerView.Adapter<PopulatUTubeAdapter.SingleItemRowHolder> {

    /**
     * Held by reference and indexed directly by the positions passed to onBindViewHolder; a null
     * list reports zero rows.
     */
    private ArrayList<MyUTube> itemsList;
    private Context mContext;
    private Method method;
    private String source;

    /**
     * Looks up each row view once when the row is created, so rebinding a recycled row only sets
     * values and listeners.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView tvTitle, tv_views, tv_location;
        private ImageView iv_watchLater;
        private YouTubeThumbnailView uTubeThumbnail;

        public SingleItemRowHolder(View view) {
            super(view);

            this.tvTitle = view.findViewById(R.id.tvTitle);
            this.tv_views = view.findViewById(R.id.tv_views);
            this.tv_location = view.findViewById(R.id.tv_location);
            this.uTubeThumbnail = view.findViewById(R.id.uTubeThumbnail);
            this.iv_watchLater = view.findViewById(R.id.iv_watchLater);

        }
    }


    /**
     * The context is cast to Activity here and again when opening the player and showing the init
     * error dialog, so a non-Activity context fails with ClassCastException at construction.
     */
    public PopulatUTubeAdapter(Context context, ArrayList<MyUTube> itemsList, InterstitialAdView interstitialAdView, String source) {
        this.itemsList = itemsList;
        this.mContext = context;
        this.source = source;
        method = new Method((Activity) mContext, interstitialAdView);


    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflated with a null root, so nothing is attached here; the RecyclerView adds the row
        // itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_popular_utube, null);

        return new SingleItemRowHolder(view);
    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, final int position) {

        final MyUTube singleItem = itemsList.get(position);

        holder.tvTitle.setText(singleItem.getName());
        // The view count arrives as a string; a null or non-numeric value makes Double.parseDouble
        // throw and the bind fails.
        holder.tv_views.setText(Global.format(Double.parseDouble(singleItem.getView())));
        holder.tv_location.setText(singleItem.getPlace());
        holder.tvTitle.setShadowLayer(0.01f, -2, 2, mContext.getResources().getColor(R.color.black));
        // This call replaces the shadow set on the line above, so the title ends with a blue glow
        // of radius 5 and no offset.
        holder.tvTitle.setShadowLayer(5, 0, 0, Color.BLUE);

        // Items whose files value is null or empty skip thumbnail loading and taps, and fall to
        // the reset branch below.
        if (singleItem.getFiles() != null && !singleItem.getFiles().isEmpty()) {

            // Initialization runs again on each bind and is asynchronous, so the callbacks below
            // fire later rather than during binding.
            holder.uTubeThumbnail.initialize(mContext.getResources().getString(R.string.youtube_api_console), new YouTubeThumbnailView.OnInitializedListener() {
                @Override
                public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, final YouTubeThumbnailLoader youTubeThumbnailLoader) {

                    Global.printLog("item.getFiles()", singleItem.getFiles() + "");
                    String url = singleItem.getFiles().trim();

                    // Strips a known link prefix to leave the bare video id; for example, a short
                    // link ending in abc123 yields abc123. Any other form goes to setVideo
                    // unchanged.
                    if(singleItem.getFiles().trim().startsWith("https://www.youtube.com/watch?v=")) {
                        url =url.replace("https://www.youtube.com/watch?v=","");
                    } else if(singleItem.getFiles().trim().startsWith("https://youtu.be/")) {
                        url =url.replace("https://youtu.be/","");
                    }

                    Global.printLog("url", url+"");
                    youTubeThumbnailLoader.setVideo(url);

                    youTubeThumbnailLoader.setOnThumbnailLoadedListener(new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
                        @Override
                        public void onThumbnailLoaded(YouTubeThumbnailView youTubeThumbnailView, String s) {
                            // The loader is released once its single thumbnail is in; the next
                            // bind initializes a fresh one.
                            youTubeThumbnailLoader.release();
                        }

                        @Override
                        public void onThumbnailError(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader.ErrorReason errorReason) {
                            Log.e("errorReason ", errorReason.toString());
                            Log.e("onThumbnailError", "Youtube Thumbnail Error");
                        }
                    });
                }

                @Override
                public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult) {
                    int REQUEST_CODE = 0;
                    youTubeInitializationResult.getErrorDialog((Activity) mContext, REQUEST_CODE);
                    Log.e("onInitializationFailure", "Youtube Initialization Failure");
                }
            });

            holder.uTubeThumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Repeats the same prefix stripping so a tap works from the stored value
                    // alone, whether or not thumbnail initialization succeeded.
                    String url = singleItem.getFiles().trim();

                    if(singleItem.getFiles().trim().startsWith("https://www.youtube.com/watch?v=")) {
                        url =url.replace("https://www.youtube.com/watch?v=","");
                    } else if(singleItem.getFiles().trim().startsWith("https://youtu.be/")) {
                        url =url.replace("https://youtu.be/","");
                    }

                    // Both extras are sent as strings; concatenating with an empty string turns a
                    // null id into the text null.
                    Intent intent = new Intent(mContext, YoutubePlayerActivity.class)
                            .putExtra("murl", ""+url)
                            .putExtra("mID", ""+singleItem.getId());
                    openActivity(intent);

                }
            });

            holder.iv_watchLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The flag is kept on the item, not the row, so the block at the end of
                    // binding restores it later; disabling the button blocks a second tap.
                    singleItem.setBookmarked(true);
                    holder.iv_watchLater.setEnabled(false);
                    holder.iv_watchLater.setClickable(false);
                    holder.iv_watchLater.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_playlist_added));

                }
            });

        } else {
            // A reused row drops the thumbnail and taps it held for its last item.
            holder.uTubeThumbnail.setImageDrawable(null);
            holder.uTubeThumbnail.setOnClickListener(null);
            holder.iv_watchLater.setOnClickListener(null);
        }
        // A reused row shows this item's own watch-later state, not the last item's.
        holder.iv_watchLater.setEnabled(!singleItem.isBookmarked());
        holder.iv_watchLater.setClickable(!singleItem.isBookmarked());
        holder.iv_watchLater.setImageDrawable(mContext.getResources().getDrawable(singleItem.isBookmarked() ? R.drawable.ic_playlist_added : R.drawable.ic_playlist_add));

    }

    /**
     * overridePendingTransition has to follow startActivity directly to replace the default window
     * animation with a fade.
     */
    private void openActivity(Intent intent) {
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than throwing.
        return (null != itemsList ? itemsList.size() : 0);
    }
}
