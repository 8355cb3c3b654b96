/*
 * Fills SuvicharListActivity's scroll container, list, toolbar and toolbar title from one root
 * view. It then binds the search and refresh icons to a debounced handler and keeps those two
 * views for unbind. Construct it after the layout is set and unbind it once; after that, the
 * activity's bound fields are null.
 */
package com.pelvitix.satnam;

import android.view.View;
import android.widget.ImageView;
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
 * Assigns SuvicharListActivity's view fields by id. Taps on ivSearch and ivRefresh go to onViewClicked. The bound
 * fields must not be private.
 */
public class SuvicharListActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, which uses null to detect a repeat call.
     */
    private SuvicharListActivity target;

    private View ivSearchView;
    private View ivRefreshView;

    @UiThread
    public SuvicharListActivity_ViewBinding(SuvicharListActivity target) {
        // Searches from the decor view, so the whole window layout is the lookup root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SuvicharListActivity_ViewBinding(final SuvicharListActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups fail on the first missing id or wrong type, leaving earlier fields set.
        target.nestedScroll = Utils.findRequiredViewAsType(source, R.id.nestedScroll, "field 'nestedScroll'", NestedScrollView.class);
        // The layout id recycler feeds the field recyclerCategory; because the names differ, a
        // rename on either side must be matched here.
        target.recyclerCategory = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerCategory'", RecyclerView.class);
        // AndroidX Toolbar expected; a platform Toolbar in the layout would fail the cast.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch' and method 'onViewClicked'");
        target.ivSearch = Utils.castView(view, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
        ivSearchView = view;
        // Both icons forward the tapped view to the same onViewClicked(View), which receives
        // either ivSearch or ivRefresh.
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
    }

    @Override
    @CallSuper
    public void unbind() {
        SuvicharListActivity target = this.target;
        // A second call throws here because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nestedScroll = null;
        target.recyclerCategory = null;
        target.toolbar = null;
        target.toolbarTitle = null;
        target.ivSearch = null;
        target.ivRefresh = null;

        // Each listener holds target, so it is detached before the kept reference is dropped.
        ivSearchView.setOnClickListener(null);
        ivSearchView = null;
        ivRefreshView.setOnClickListener(null);
        ivRefreshView = null;
    }
}
