/*
 * Fills StoryListActivity's view fields from one root view and wires the upload, search and
 * refresh icons to debounced click handlers. Those three views are kept so unbind can later detach
 * their listeners. The constructor must run once the layout is present and unbind once afterwards;
 * a second unbind throws.
 */
package com.pelvitix.satnam;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvitix.satnam.jaygurudev.R;

/**
 * Assigns StoryListActivity's view fields by id. Taps on ivRefresh and ivSearch go to
 * onViewClicked(View), taps on ivUpload to the no-argument onViewClicked(). The bound
 * fields must not be private.
 */
public class StoryListActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, which uses null to detect a repeat call.
     */
    private StoryListActivity target;

    /**
     * Kept apart from the activity's own fields, because unbind nulls those before it removes
     * listeners.
     */
    private View ivUploadView;
    private View ivSearchView;
    private View ivRefreshView;

    @UiThread
    public StoryListActivity_ViewBinding(StoryListActivity target) {
        // Searches from the decor view, so the whole window layout is the lookup root.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each required lookup throws if its id is absent or of another type, stopping at the first
     * failure with earlier fields already set.
     */
    @UiThread
    public StoryListActivity_ViewBinding(final StoryListActivity target, View source) {
        this.target = target;

        View view;
        target.native_ad_container = Utils.findRequiredViewAsType(source, R.id.native_ad_container, "field 'native_ad_container'", LinearLayout.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tvNoData'", TextView.class);
        // Upload goes to the no-argument overload, so that handler is not told which view was
        // tapped.
        view = Utils.findRequiredView(source, R.id.ivUpload, "field 'ivUpload' and method 'onViewClicked'");
        target.ivUpload = Utils.castView(view, R.id.ivUpload, "field 'ivUpload'", ImageView.class);
        ivUploadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch' and method 'onViewClicked'");
        target.ivSearch = Utils.castView(view, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
        ivSearchView = view;
        // Same debounced pattern as upload, but the tapped view is forwarded, letting one
        // onViewClicked(View) serve both search and refresh.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivRefresh, "field 'ivRefresh' and method 'onViewClicked'");
        target.ivRefresh = Utils.castView(view, R.id.ivRefresh, "field 'ivRefresh'", ImageView.class);
        ivRefreshView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        // The field is the AndroidX Toolbar; a platform android.widget.Toolbar in the layout would
        // fail the type check.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StoryListActivity target = this.target;
        // A repeat call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.native_ad_container = null;
        target.recycler = null;
        target.tvNoData = null;
        target.ivUpload = null;
        target.ivSearch = null;
        target.ivRefresh = null;
        target.toolbarTitle = null;
        target.toolbar = null;

        // Each listener captures target, so clearing it cuts that link from the view to the
        // activity.
        ivUploadView.setOnClickListener(null);
        ivUploadView = null;
        ivSearchView.setOnClickListener(null);
        ivSearchView = null;
        ivRefreshView.setOnClickListener(null);
        ivRefreshView = null;
    }
}
