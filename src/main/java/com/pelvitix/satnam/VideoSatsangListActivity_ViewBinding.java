/*
 * Binds the views of a video satsang list screen to fields on its activity and wires its search
 * and refresh icons to the activity's click handler. A constructor looks up each required view by
 * resource id, casts it and stores it on the activity, keeping the two clickable views so their
 * listeners can be detached later. Call unbind once, when the views are no longer needed: it nulls
 * every bound field and listener, and a second call throws.
 */
package com.pelvitix.satnam;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvitix.satnam.jaygurudev.R;

public class VideoSatsangListActivity_ViewBinding implements Unbinder {
    /**
     * Held so unbind can clear the activity's fields; null after unbind, which is how a repeat
     * call is detected.
     */
    private VideoSatsangListActivity target;
    /**
     * The clickable views are kept separately so unbind can remove their listeners after the
     * activity fields are nulled.
     */
    private View ivSearchView;
    private View ivRefreshView;

    public VideoSatsangListActivity_ViewBinding(VideoSatsangListActivity videoSatsangListActivity) {
        // Uses the window's decor view as the root, so every id below is searched across the whole
        // window.
        this(videoSatsangListActivity, videoSatsangListActivity.getWindow().getDecorView());
    }

    public VideoSatsangListActivity_ViewBinding(final VideoSatsangListActivity videoSatsangListActivity, View view) {
        this.target = videoSatsangListActivity;
        // Throws if the id is absent; the description string names the field and method in that
        // error.
        View searchView = Utils.findRequiredView(view, R.id.ivSearch, "field 'ivSearch' and method 'onViewClicked'");
        videoSatsangListActivity.ivSearch = Utils.castView(searchView, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
        this.ivSearchView = searchView;
        // Search and refresh both call onViewClicked, passing the clicked view so the handler can
        // tell them apart.
        searchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                videoSatsangListActivity.onViewClicked(view);
            }
        });
        View refreshView = Utils.findRequiredView(view, R.id.ivRefresh, "field 'ivRefresh' and method 'onViewClicked'");
        videoSatsangListActivity.ivRefresh = Utils.castView(refreshView, R.id.ivRefresh, "field 'ivRefresh'", ImageView.class);
        this.ivRefreshView = refreshView;
        refreshView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                videoSatsangListActivity.onViewClicked(view);
            }
        });
        // These views have no listeners, so each lookup and cast happens in one call.
        videoSatsangListActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        videoSatsangListActivity.recyclerCategory = Utils.findRequiredViewAsType(view, R.id.recycler, "field 'recyclerCategory'", RecyclerView.class);
        videoSatsangListActivity.tvNoData = Utils.findRequiredViewAsType(view, R.id.tv_noData, "field 'tvNoData'", TextView.class);
        videoSatsangListActivity.progressBar1 = Utils.findRequiredViewAsType(view, R.id.progressBar1, "field 'progressBar1'", ProgressBar.class);
        videoSatsangListActivity.toolbarTitle = Utils.findRequiredViewAsType(view, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        VideoSatsangListActivity videoSatsangListActivity = this.target;
        if (videoSatsangListActivity != null) {
            this.target = null;
            videoSatsangListActivity.ivSearch = null;
            videoSatsangListActivity.ivRefresh = null;
            videoSatsangListActivity.toolbar = null;
            videoSatsangListActivity.recyclerCategory = null;
            videoSatsangListActivity.tvNoData = null;
            videoSatsangListActivity.progressBar1 = null;
            videoSatsangListActivity.toolbarTitle = null;
            // Detaching the listeners drops their inner-class references to the activity.
            this.ivSearchView.setOnClickListener(null);
            this.ivSearchView = null;
            this.ivRefreshView.setOnClickListener(null);
            this.ivRefreshView = null;
            return;
        }
        // Reached only when target is already null, meaning unbind ran before.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
