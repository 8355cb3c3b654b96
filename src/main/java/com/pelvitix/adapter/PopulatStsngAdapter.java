/*
 * Binds popular satsang rows: title, place, formatted view count, a Picasso thumbnail, a type icon
 * and a watch-later toggle kept on the model. Relative file names are expanded to full URLs. A tap
 * on the image copies the row into a MySatsang with full URLs and opens the video or audio screen
 * with a shared-element transition. The type string chooses both the icon and the screen, through
 * two different comparisons.
 */
package com.pelvitix.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvitix.InterFace.InterstitialAdView;
import com.pelvitix.model.MySatsang;
import com.pelvitix.model.SatsangDetail;
import com.pelvitix.satnam.SatVideoDetailActivity;
import com.pelvitix.satnam.SingleAudioPlayActivity;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.utils.Global;
import com.pelvitix.utils.Method;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PopulatStsngAdapter extends RecyclerView.Adapter<PopulatStsngAdapter.SingleItemRowHolder> {
    private Context mContext;

    private ArrayList<SatsangDetail> itemsList;

    private String source;
    private Method method;

    public PopulatStsngAdapter(Context context, ArrayList<SatsangDetail> itemsList, InterstitialAdView callback, String source) {
        this.itemsList = itemsList;
        this.mContext = context;

        this.source = source;
        // Method needs the context as an Activity; both start helpers below cast it the same way.
        method = new Method((Activity) mContext, callback);
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null parent the root's XML layout params are ignored and the RecyclerView gives
        // default ones.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_popular_sub, null);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, final int position) {

        final SatsangDetail singleItem = itemsList.get(position);

        holder.tvTitle.setText(singleItem.getName());
        // getView must be a parseable decimal string or the bind throws.
        holder.tv_views.setText(Global.format(Double.parseDouble(singleItem.getView())));
        holder.tv_location.setText(singleItem.getPlace1());

        // getFiles must be non-null here. The rewrite is stored on the model, so rebinding the row
        // doesn't add the base URL a second time.
        if (!singleItem.getFiles().contains("mediahost"))
            singleItem.setFiles("https://www.mediahost.example/satsang/" + singleItem.getFiles());

        if (!singleItem.getFiles().contains("mediahost"))
            singleItem.setThumbnail("https://www.mediahost.example/satsang/" + singleItem.getThumbnail());

        holder.tvTitle.setShadowLayer(0.01f, -2, 2, mContext.getResources().getColor(R.color.black));
        holder.tvTitle.setShadowLayer(5, 0, 0, Color.BLUE);


        // The base URL is prepended at load time only, to a thumbnail without the host marker, and
        // the stored thumbnail is left as it is.
        if (singleItem.getThumbnail() != null && !singleItem.getThumbnail().trim().isEmpty()) {
            Picasso.get()
                    .load(singleItem.getThumbnail().contains("mediahost") ? singleItem.getThumbnail() : "https://www.mediahost.example/satsang/" + singleItem.getThumbnail())
                    .placeholder(R.mipmap.ic_launcher)
                    .into(holder.iv_image);
        }
        // Set visible on each bind; nothing in this adapter hides it.
        holder.iv_type.setVisibility(View.VISIBLE);

        // Bookmarking is one-way here: once set, the button stays disabled and nothing in this
        // adapter clears the flag.
        holder.iv_watchLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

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

        // Trimmed, case-insensitive match against the Global type constants. A null type throws,
        // and a type matching neither constant gets the fallback icon.
        if (singleItem.getSatsang_type().trim().equalsIgnoreCase(Global.TYPE_VIDEO))
            holder.iv_type.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_video));
        else if (singleItem.getSatsang_type().trim().equalsIgnoreCase(Global.TYPE_AUDIO))
            holder.iv_type.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_mic));
        else
            holder.iv_type.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_my_exp));

        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A fresh MySatsang is built on each tap, so the URL expansion below changes only
                // the copy sent to the next screen, never the row's model.
                MySatsang mySatsang = new MySatsang();
                mySatsang.setId(singleItem.getId());
                mySatsang.setCategory_id(singleItem.getCategory_id());
                mySatsang.setName(singleItem.getName());
                mySatsang.setThumbnail(singleItem.getThumbnail());
                // A thumbnail lacking the host marker gets the base URL; null or empty thumbnails
                // are copied as they are.
                if (singleItem.getThumbnail() != null && !singleItem.getThumbnail().isEmpty()) {
                    String url = singleItem.getThumbnail();
                    Global.printLog("url=getThumbnail=", "=00=" + url);
                    if (!singleItem.getThumbnail().contains("mediahost")) {
                        url = "https://www.mediahost.example/satsang/" + url;
                        Global.printLog("url=getThumbnail=", "=11=" + url);
                        mySatsang.setThumbnail(url);
                    }

                }

                mySatsang.setFiles(singleItem.getFiles());

                // Same rule as for the thumbnail: a non-empty value lacking the host marker gets
                // the base URL, and others are copied unchanged.
                if (singleItem.getFiles() != null && !singleItem.getFiles().isEmpty()) {
                    String url = singleItem.getFiles();
                    Global.printLog("url=getFiles=", "=00=" + url);
                    if (!singleItem.getFiles().contains("mediahost")) {
                        url = "https://www.mediahost.example/satsang/" + url;
                        Global.printLog("url=getFiles=", "=11=" + url);
                        mySatsang.setFiles(url);
                    }

                }
                mySatsang.setDownload(singleItem.getDownload());
                mySatsang.setLikes(singleItem.getLikes());
                mySatsang.setView(singleItem.getView());
                mySatsang.setShare(singleItem.getShare());
                mySatsang.setSatsang_type(singleItem.getSatsang_type());
                mySatsang.setSatsang_by(singleItem.getSatsang_by());
                Global.printLog("sat_files==", "==" + mySatsang.getFiles());
                Global.printLog("sat_thumbnail==", "==" + mySatsang.getThumbnail());

                // Exact match on the raw type string: the first two labels open the video screen,
                // the third the audio screen, and any other value starts nothing. Unlike the icon
                // check, no trimming or case folding is done here.
                switch (singleItem.getSatsang_type()) {
                    case "\u0ab5\u0abf\u0aa1\u0abf\u0aaf\u0acb":
                    case "\u0aae\u0abe\u0ab0\u0acb \u0a85\u0aa8\u0ac1\u0aad\u0ab5":
                        startVideoSatsangActivity(mySatsang, holder.iv_image);
                        break;

                    case "\u0a93\u0aa1\u0abf\u0aaf\u0acb":
                        startAudioSatsangActivity(mySatsang, holder.iv_image);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (null != itemsList ? itemsList.size() : 0);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView tvTitle, tv_views, tv_location;
        private RoundedImageView iv_image;
        private ImageView iv_type, iv_watchLater;

        public SingleItemRowHolder(View view) {
            super(view);

            this.tvTitle = view.findViewById(R.id.tvTitle);
            this.tv_views = view.findViewById(R.id.tv_views);
            this.tv_location = view.findViewById(R.id.tv_location);

            this.iv_image = view.findViewById(R.id.iv_image);
            this.iv_type = view.findViewById(R.id.iv_type);
            this.iv_watchLater = view.findViewById(R.id.iv_watchLater);

        }

    }

    /**
     * From API 21 on, the tapped image becomes a shared element named transit, so the video screen
     * animates only if one of its views has the same transition name. Older devices start it
     * without the animation.
     */
    private void startVideoSatsangActivity(MySatsang mySatsang, View view) {
        Intent intent = new Intent(mContext, SatVideoDetailActivity.class);
        intent.putExtra("mVideo", mySatsang);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Bundle bndlanimation = ActivityOptions.makeSceneTransitionAnimation((Activity) mContext, view, "transit").toBundle();
            ((Activity) mContext).startActivity(intent, bndlanimation);
        } else {

            ((Activity) mContext).startActivity(intent);
        }
    }

    /**
     * Same launch as the video path, but the copy goes to the audio player under the mAudio key.
     */
    private void startAudioSatsangActivity(MySatsang mySatsang, View view) {
        Intent intent = new Intent(mContext, SingleAudioPlayActivity.class);
        intent.putExtra("mAudio", mySatsang);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Bundle bndlanimation = ActivityOptions.makeSceneTransitionAnimation((Activity) mContext, view, "transit").toBundle();
            ((Activity) mContext).startActivity(intent, bndlanimation);
        } else {

            ((Activity) mContext).startActivity(intent);
        }
    }
}
