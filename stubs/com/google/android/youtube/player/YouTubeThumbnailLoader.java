// Stand-in for the YouTube Android Player API's YouTubeThumbnailLoader (the API is not served
// here): setVideo shows a grey placeholder and reports it loaded, on the main looper.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;

public class YouTubeThumbnailLoader {
    private final YouTubeThumbnailView view;
    private OnThumbnailLoadedListener listener;
    private boolean released;

    public enum ErrorReason {
        NETWORK_ERROR, INTERNAL_ERROR
    }

    public interface OnThumbnailLoadedListener {
        void onThumbnailLoaded(YouTubeThumbnailView view, String videoId);

        void onThumbnailError(YouTubeThumbnailView view, ErrorReason errorReason);
    }

    YouTubeThumbnailLoader(YouTubeThumbnailView view) {
        this.view = view;
    }

    public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener) {
        this.listener = listener;
    }

    public void setVideo(String videoId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (released) return;
            view.setImageDrawable(new ColorDrawable(Color.GRAY));
            if (listener != null) listener.onThumbnailLoaded(view, videoId);
        });
    }

    public void release() {
        released = true;
    }
}
