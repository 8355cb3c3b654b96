/*
 * Binds AudioListActivity's view fields by id under a root view, including the native_ad_container
 * layout, and wires ivSearch and ivRefresh to its onViewClicked. With one argument, the root is
 * the window's decor view. Each lookup requires the view to exist and have the field's type;
 * otherwise it fails at once with a message that names the field. unbind nulls every bound field
 * and detaches both click listeners, and it must not be called twice.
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

public class AudioListActivity_ViewBinding implements Unbinder {
    private AudioListActivity target;

    private View ivSearchView;
    private View ivRefreshView;

    @UiThread
    public AudioListActivity_ViewBinding(AudioListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AudioListActivity_ViewBinding(final AudioListActivity target, View source) {
        this.target = target;

        View view;
        // The failure message names both the field and the click method bound to this id, so a
        // missing ivSearch is easy to trace.
        view = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch' and method 'onViewClicked'");
        target.ivSearch = Utils.castView(view, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
        // Held so the listener can be removed in unbind without reading the target's field.
        ivSearchView = view;
        // Repeated taps in quick succession are debounced before onViewClicked sees them.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.native_ad_container = Utils.findRequiredViewAsType(source, R.id.native_ad_container, "field 'native_ad_container'", LinearLayout.class);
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
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AudioListActivity target = this.target;
        // Guards against a second unbind, which would otherwise find the fields already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivSearch = null;
        target.toolbar = null;
        target.recycler = null;
        target.native_ad_container = null;
        target.tvNoData = null;
        target.ivRefresh = null;
        target.toolbarTitle = null;

        // Removing the listeners drops the references from these views back to the target
        // activity.
        ivSearchView.setOnClickListener(null);
        ivSearchView = null;
        ivRefreshView.setOnClickListener(null);
        ivRefreshView = null;
    }
}
