/*
 * Connects KathaListActivity's annotated fields to views found by id and routes clicks, for use by
 * ButterKnife.bind. The constructor looks up each required view under source, casts it to the
 * field's type and assigns it; ivSearch and ivRefresh also get a debouncing listener that calls
 * onViewClicked. unbind clears every field and both listeners and may be called only once.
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

public class KathaListActivity_ViewBinding implements Unbinder {
  private KathaListActivity target;

  private View ivSearchView;

  private View ivRefreshView;

  /**
   * With only the activity given, its window's decor view is the root searched for every id.
   */
  public KathaListActivity_ViewBinding(KathaListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public KathaListActivity_ViewBinding(final KathaListActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the id is absent
    // from the layout.
    view = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch' and method 'onViewClicked'");
    target.ivSearch = Utils.castView(view, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
    ivSearchView = view;
    // The debouncing listener drops rapid repeated clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRefresh, "field 'ivRefresh' and method 'onViewClicked'");
    target.ivRefresh = Utils.castView(view, R.id.ivRefresh, "field 'ivRefresh'", ImageView.class);
    ivRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerCategory = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerCategory'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tvNoData'", TextView.class);
    target.progressBar1 = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar1'", ProgressBar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    KathaListActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSearch = null;
    target.ivRefresh = null;
    target.toolbar = null;
    target.recyclerCategory = null;
    target.tvNoData = null;
    target.progressBar1 = null;
    target.toolbarTitle = null;

    // Removing the listeners stops the views from keeping the activity reachable through them.
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
    ivRefreshView.setOnClickListener(null);
    ivRefreshView = null;
  }
}
