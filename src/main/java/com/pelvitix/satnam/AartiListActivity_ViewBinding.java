/*
 * Binds AartiListActivity's view fields and click handlers to views found by id under a root view,
 * and clears them again. The one-argument constructor uses the window's decor view as that root.
 * The two-argument one looks up each required view, casts it to the field's type and, for ivSearch
 * and ivRefresh, installs a click listener that forwards to onViewClicked. unbind may run only
 * once; it nulls the target's fields and removes both listeners.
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

public class AartiListActivity_ViewBinding implements Unbinder {
    private AartiListActivity target;

    private View ivSearchView;
    private View ivRefreshView;

    @UiThread
    public AartiListActivity_ViewBinding(AartiListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AartiListActivity_ViewBinding(final AartiListActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout has no such id; the description names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch' and method 'onViewClicked'");
        target.ivSearch = Utils.castView(view, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
        // Kept here so unbind can still remove the listener after the target's field has been
        // nulled.
        ivSearchView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so one burst of taps reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tvNoData'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivRefresh, "field 'ivRefresh' and method 'onViewClicked'");
        target.ivRefresh = Utils.castView(view, R.id.ivRefresh, "field 'ivRefresh'", ImageView.class);
        ivRefreshView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.flAdplaceholder = Utils.findRequiredViewAsType(source, R.id.fl_adplaceholder, "field 'flAdplaceholder'", LinearLayout.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AartiListActivity target = this.target;
        // A second unbind call throws, because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivSearch = null;
        target.toolbar = null;
        target.recycler = null;
        target.tvNoData = null;
        target.ivRefresh = null;
        target.flAdplaceholder = null;
        target.toolbarTitle = null;

        // The listeners are removed through the kept views, since the target's fields are already
        // null at this point.
        ivSearchView.setOnClickListener(null);
        ivSearchView = null;
        ivRefreshView.setOnClickListener(null);
        ivRefreshView = null;
    }
}
