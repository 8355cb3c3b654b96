/*
 * Wires PhotosListActivity's view fields and click handling from a source view, and undoes it in
 * unbind. The constructor looks up each required id, casts it to the field's type and stores it on
 * the target. The two clickable views are also kept here, so that unbind can drop their listeners
 * after it clears the target's fields.
 */
package com.pelvitix.satnam;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvitix.satnam.jaygurudev.R;

/**
 * Assigns PhotosListActivity's view fields by id. Taps on ivRefresh and ivSearch go to onViewClicked. The bound
 * fields must not be private.
 */
public class PhotosListActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between binding and unbind; unbind uses it to detect a second call.
     */
    private PhotosListActivity target;

    private View ivRefreshView;
    private View ivSearchView;

    @UiThread
    public PhotosListActivity_ViewBinding(PhotosListActivity target) {
        // Binds against the window's decor view, so every id in the activity's content can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhotosListActivity_ViewBinding(final PhotosListActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or the view is of another type, naming the field in the
        // message.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerCategory = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerCategory'", RecyclerView.class);
        target.recyclerPopular = Utils.findRequiredViewAsType(source, R.id.recycler_popular, "field 'recyclerPopular'", RecyclerView.class);
        // Looked up as a plain view first because it serves two bindings, the field and the click
        // handler.
        view = Utils.findRequiredView(source, R.id.ivRefresh, "field 'ivRefresh' and method 'onViewClicked'");
        target.ivRefresh = Utils.castView(view, R.id.ivRefresh, "field 'ivRefresh'", ImageView.class);
        ivRefreshView = view;
        // Debouncing drops further clicks on any such listener until its re-enable post runs, so a
        // quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch' and method 'onViewClicked'");
        target.ivSearch = Utils.castView(view, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
        ivSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.lnrPopularLbl = Utils.findRequiredViewAsType(source, R.id.lnr_popularLbl, "field 'lnrPopularLbl'", LinearLayout.class);
        target.lnrNewLbl = Utils.findRequiredViewAsType(source, R.id.lnr_newLbl, "field 'lnrNewLbl'", LinearLayout.class);
        target.nestedScroll = Utils.findRequiredViewAsType(source, R.id.nestedScroll, "field 'nestedScroll'", NestedScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotosListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.toolbar = null;
        target.recyclerCategory = null;
        target.recyclerPopular = null;
        target.ivRefresh = null;
        target.ivSearch = null;
        target.lnrPopularLbl = null;
        target.lnrNewLbl = null;
        target.nestedScroll = null;

        // Clearing the listeners stops the views from keeping the anonymous listeners, and through
        // them the activity, alive.
        ivRefreshView.setOnClickListener(null);
        ivRefreshView = null;
        ivSearchView.setOnClickListener(null);
        ivSearchView = null;
    }
}
