/*
 * Wires VideoListActivity's views and click handling, then undoes it on teardown. The two-argument
 * constructor looks up each view under source and stores it in the activity's fields. For the four
 * clickable views it also keeps its own reference and attaches a debounced listener that passes
 * the clicked view to onViewClicked. unbind later nulls the activity's fields and detaches those
 * listeners through the kept references, and it may run only once per binding.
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
 * Assigns VideoListActivity's view fields by id. Taps on ivRefresh, ivSearch, tvLblAll and
 * tvLblPopular go to onViewClicked. The bound
 * fields must not be private.
 */
public class VideoListActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, which is also how a second unbind call is
     * detected.
     */
    private VideoListActivity target;

    /**
     * These four view references are kept apart from the activity's fields so unbind can still
     * reach each listener after it has nulled those fields.
     */
    private View tvLblPopularView;
    private View ivRefreshView;
    private View tvLblAllView;
    private View ivSearchView;

    @UiThread
    public VideoListActivity_ViewBinding(VideoListActivity target) {
        // Searches from the decor view, so the whole window layout is the lookup root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoListActivity_ViewBinding(final VideoListActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        // findRequiredView fails when the id is absent from the layout, and the description text
        // names the field and method in that failure.
        view = Utils.findRequiredView(source, R.id.tv_lblPopular, "field 'tvLblPopular' and method 'onViewClicked'");
        // castView checks the widget class, so a layout that puts another widget type under this
        // id fails here at bind time rather than at a later use.
        target.tvLblPopular = Utils.castView(view, R.id.tv_lblPopular, "field 'tvLblPopular'", TextView.class);
        tvLblPopularView = view;
        // The debouncing listener ignores further clicks until its re-enabling post runs on the
        // main thread, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // All four clickable views share this one handler, so onViewClicked has to tell
                // them apart by the clicked view's id.
                target.onViewClicked(clickedView);
            }
        });
        target.recyclerPopular = Utils.findRequiredViewAsType(source, R.id.recycler_popular, "field 'recyclerPopular'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ivRefresh, "field 'ivRefresh' and method 'onViewClicked'");
        target.ivRefresh = Utils.castView(view, R.id.ivRefresh, "field 'ivRefresh'", ImageView.class);
        ivRefreshView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_lblAll, "field 'tvLblAll' and method 'onViewClicked'");
        target.tvLblAll = Utils.castView(view, R.id.tv_lblAll, "field 'tvLblAll'", TextView.class);
        tvLblAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvSortBy = Utils.findRequiredViewAsType(source, R.id.tv_sortBy, "field 'tvSortBy'", TextView.class);
        // The field name does not follow the layout id here, so renaming R.id.recycler means
        // changing this lookup too.
        target.recyclerCategory = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerCategory'", RecyclerView.class);
        target.lnrPopularLbl = Utils.findRequiredViewAsType(source, R.id.lnr_popularLbl, "field 'lnrPopularLbl'", LinearLayout.class);
        target.lnrNewLbl = Utils.findRequiredViewAsType(source, R.id.lnr_newLbl, "field 'lnrNewLbl'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch' and method 'onViewClicked'");
        target.ivSearch = Utils.castView(view, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
        ivSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvViewMore = Utils.findRequiredViewAsType(source, R.id.tv_viewMorePopular, "field 'tvViewMore'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoListActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing the views
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.toolbarTitle = null;
        target.tvLblPopular = null;
        target.recyclerPopular = null;
        target.ivRefresh = null;
        target.tvLblAll = null;
        target.tvSortBy = null;
        target.recyclerCategory = null;
        target.lnrPopularLbl = null;
        target.lnrNewLbl = null;
        target.ivSearch = null;
        target.tvViewMore = null;

        // Detaching the listeners drops the views' references to the anonymous listeners, which
        // each hold the activity.
        tvLblPopularView.setOnClickListener(null);
        tvLblPopularView = null;
        ivRefreshView.setOnClickListener(null);
        ivRefreshView = null;
        tvLblAllView.setOnClickListener(null);
        tvLblAllView = null;
        ivSearchView.setOnClickListener(null);
        ivSearchView = null;
    }
}
