/*
 * Shows MySatsang entries in a RecyclerView using the favourites row layout. Each row shows the
 * name, the view count, a video or audio icon chosen from the entry's type, and a Glide thumbnail
 * with a fallback drawable. A row tap goes to Method.interstitialAdShow with the position, the
 * adapter's mediaType and the entry id, so what opens next is decided there. The share button
 * starts a WAShareDownloadTask for matching types and then, through shareThisVideo, posts a share
 * count for the entry via Retrofit when the network is available. The context must be an Activity,
 * because the constructor and several callbacks cast it.
 */
package com.pelvitix.adapter;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvitix.InterFace.InterstitialAdView;
import com.pelvitix.database.DatabaseHelper;
import com.pelvitix.model.MySatsang;
import com.pelvitix.retroutil.APIClient;
import com.pelvitix.retroutil.APIInterface;
import com.pelvitix.retroutil.RestResponse;
import com.pelvitix.satnam.SatVideoDetailActivity;
import com.pelvitix.satnam.SingleAudioPlayActivity;
import com.pelvitix.satnam.jaygurudev.R;
import com.pelvitix.tasks.WAShareDownloadTask;
import com.pelvitix.utils.DialogUtils;
import com.pelvitix.utils.Global;
import com.pelvitix.utils.Method;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavouriteHorizontalAdapter extends RecyclerView.Adapter<FavouriteHorizontalAdapter.SingleItemRowHolder> {

    DatabaseHelper databaseHelper;
    private ArrayList<MySatsang> itemsList;
    private Context mContext;
    private Method method;
    private String mediaType;

    /**
     * mediaType is stored and passed unchanged to every row tap; interstitialAdView is only handed
     * to the Method helper.
     */
    public FavouriteHorizontalAdapter(Context context, ArrayList<MySatsang> itemsList, InterstitialAdView interstitialAdView, String mediaType) {
        this.itemsList = itemsList;
        this.mContext = context;
        databaseHelper = new DatabaseHelper(mContext);
        this.mediaType = mediaType;
        // Because of this cast, a non-Activity context fails with ClassCastException at
        // construction.
        method = new Method((Activity) mContext, interstitialAdView);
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
        final MySatsang mySatsang = itemsList.get(i);
        holder.tvTitle.setText(mySatsang.getName());
        holder.tv_views.setText(mySatsang.getView());

        // The type is trimmed and compared ignoring case, so it must not be null; a value matching
        // neither constant leaves iv_type as the layout or an earlier bind left it.
        if (mySatsang.getSatsang_type().trim().equalsIgnoreCase(Global.TYPE_VIDEO)) {
            //set image
            holder.iv_type.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_video));
            holder.iv_type.setVisibility(View.VISIBLE);
        } else if (mySatsang.getSatsang_type().trim().equalsIgnoreCase(Global.TYPE_AUDIO)) {
            holder.iv_type.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_mic));
            holder.iv_type.setVisibility(View.VISIBLE);
        }


        // A null or empty thumbnail URL falls back to the bundled ic_dada drawable.
        if (mySatsang.getThumbnail() != null && !mySatsang.getThumbnail().isEmpty()) {
            Glide.with(mContext).load(mySatsang.getThumbnail()).into(holder.iv_image);
        } else {
            Glide.with(mContext).load(R.drawable.ic_dada).into(holder.iv_image);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the bind-time position i and the entry's id.
                method.interstitialAdShow(i, mediaType, mySatsang.getId());
            }
        });


        holder.lnr_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the icon check, this switch uses the raw type, so it is case- and
                // whitespace-sensitive and throws on null. The first literal picks the audio
                // folder and type, the other two pick the video folder and type, and any other
                // value starts no task.
                switch (mySatsang.getSatsang_type()) {
                    case "\u0a93\u0aa1\u0abf\u0aaf\u0acb":
                        // The task gets the row's share button, progress bar and progress
                        // container along with the entry's files; the third argument is null here.
                        new WAShareDownloadTask(mContext, holder.lnr_whatsapp, null, holder.progressBar, holder.lnrProgress, mySatsang.getFiles(), Global.FOLDER_AUDIO_SAT, Global.TYPE_AUDIO);
                        break;


                    case "\u0ab5\u0abf\u0aa1\u0abf\u0aaf\u0acb":
                    case "\u0aae\u0abe\u0ab0\u0acb \u0a85\u0aa8\u0ac1\u0aad\u0ab5":
                        new WAShareDownloadTask(mContext, holder.lnr_whatsapp, null, holder.progressBar, holder.lnrProgress, mySatsang.getFiles(), Global.FOLDER_VIDEO_SAT, Global.TYPE_VIDEO);

                        break;
                }

                // The share count is posted after the switch whatever the type, including when no
                // task was started.
                shareThisVideo(mySatsang);

            }
        });
    }

    /**
     * Reports one share of this entry to the server: the entry id and Global.MEDIA_SATSANG go as
     * plain-text bodies to shareCount, and the call runs asynchronously.
     */
    private void shareThisVideo(MySatsang mySatsang) {

        if (Global.isNetworkConnectionAvailable(mContext)) {
            APIInterface apiService = APIClient.getClient().create(APIInterface.class);

            final RequestBody id = RequestBody.create(MediaType.parse("text/plain"), mySatsang.getId());
            RequestBody type = RequestBody.create(MediaType.parse("text/plain"), Global.MEDIA_SATSANG);

            Call<RestResponse> call = apiService.shareCount(id, type);
            call.enqueue(new Callback<RestResponse>() {
                @Override
                public void onResponse(@NonNull Call<RestResponse> call, @NonNull Response<RestResponse> response) {
                    // The keyboard is hidden on any response, before its status is checked.
                    Global.hideKeyboard((Activity) mContext);

                    if (response != null && !response.toString().trim().isEmpty()) {
                        // Status 1 needs no action; any other status with a body shows the
                        // server's message as a toast, and a null body shows nothing.
                        if (response.body() != null && response.body().getResponseStatus().equalsIgnoreCase("1")) {

                        } else if (response.body() != null) {
                            Global.showToast(mContext, response.body().getResponseMessage());
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<RestResponse> call, @NonNull Throwable t) {
                    // On failure the call is cancelled and only the stack trace is printed; the
                    // user sees nothing.
                    call.cancel();
                    t.printStackTrace();
                }
            });

        } else {
            // Without a connection no request is made, and an alert dialog is shown instead.
            DialogUtils.displayAlertWithTitle((Activity) mContext);
        }
    }

    /**
     * Opens SingleAudioPlayActivity with the whole MySatsang under mAudio, so MySatsang must be
     * Parcelable or Serializable; on API 21 and up the given view animates as the shared element
     * named transit.
     */
    private void startAudioSatsangActivity(MySatsang satsang, View imageView) {
        Intent intent = new Intent(mContext, SingleAudioPlayActivity.class);
        intent.putExtra("mAudio", satsang);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Bundle options = ActivityOptions.makeSceneTransitionAnimation((Activity) mContext, imageView, "transit").toBundle();
            ((Activity) mContext).startActivity(intent, options);
        } else {
            ((Activity) mContext).startActivity(intent);
        }
    }


    /**
     * Works like the audio variant but opens SatVideoDetailActivity with the entry under mVideo.
     */
    private void startNewActivity(MySatsang satsang, View imageView) {
        Intent intent = new Intent(mContext, SatVideoDetailActivity.class);
        intent.putExtra("mVideo", satsang);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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

    /**
     * Holds the row views of item_favourites, including the progress bar and container that the
     * share task is given.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView tvTitle, tv_views;
        protected RoundedImageView iv_image;
        private LinearLayout lnr_whatsapp;
        LinearLayout lnrProgress;
        private ImageView iv_bookmark, iv_type;
        ProgressBar progressBar;

        public SingleItemRowHolder(View view) {
            super(view);

            this.tvTitle = view.findViewById(R.id.tvName);
            this.tv_views = view.findViewById(R.id.tv_views);
            this.iv_bookmark = view.findViewById(R.id.iv_bookmark);
            this.iv_type = view.findViewById(R.id.iv_type);
            this.iv_image = view.findViewById(R.id.iv_image);
            this.lnr_whatsapp = view.findViewById(R.id.lnr_whatsapp);
            this.lnrProgress = view.findViewById(R.id.lnr_progress);
            this.progressBar = view.findViewById(R.id.progressBar);
        }

    }

}
