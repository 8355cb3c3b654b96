/*
 * Binds eight MyExpListActivity fields to views, six of them with findRequiredViewAsType and two,
 * ivSearch and ivRefresh, as click targets. Both click targets route taps to the single
 * target.onViewClicked, which receives the clicked view to tell them apart. The two clickable
 * views are also kept in this object, so unbind can detach their listeners after nulling the
 * activity's fields. unbind may run once; a second call throws IllegalStateException.
 */
package com.pelvitix.satnam;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvitix.satnam.jaygurudev.R;

public class MyExpListActivity_ViewBinding implements Unbinder {
  private MyExpListActivity target;

  private View viewIvSearch;

  private View viewIvRefresh;

  public MyExpListActivity_ViewBinding(MyExpListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyExpListActivity_ViewBinding(final MyExpListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and castView then checks the view's type before
    // it is stored in the field.
    view = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch' and method 'onViewClicked'");
    target.ivSearch = Utils.castView(view, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
    viewIvSearch = view;
    // DebouncingOnClickListener ignores further clicks until it resets on the main thread, so a
    // fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRefresh, "field 'ivRefresh' and method 'onViewClicked'");
    target.ivRefresh = Utils.castView(view, R.id.ivRefresh, "field 'ivRefresh'", ImageView.class);
    viewIvRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The field name differs from the view id: recyclerCategory is bound to R.id.recycler.
    target.recyclerCategory = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerCategory'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tvNoData'", TextView.class);
    target.progressBar1 = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar1'", ProgressBar.class);
    target.nestedScroll = Utils.findRequiredViewAsType(source, R.id.nestedScroll, "field 'nestedScroll'", NestedScrollView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MyExpListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSearch = null;
    target.ivRefresh = null;
    target.toolbar = null;
    target.recyclerCategory = null;
    target.tvNoData = null;
    target.progressBar1 = null;
    target.nestedScroll = null;
    target.toolbarTitle = null;

    // The anonymous listeners capture target, so they are removed to stop these views from keeping
    // the activity reachable after unbind.
    viewIvSearch.setOnClickListener(null);
    viewIvSearch = null;
    viewIvRefresh.setOnClickListener(null);
    viewIvRefresh = null;
  }
}
