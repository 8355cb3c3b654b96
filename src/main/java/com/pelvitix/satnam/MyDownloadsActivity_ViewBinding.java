/*
 * Connects MyDownloadsActivity's four @BindView fields to views in a given root.
 * findRequiredViewAsType throws when an id is missing or the view has a different type. unbind
 * nulls those fields and may run once; a second call throws IllegalStateException because target
 * has already been cleared.
 */
package com.pelvitix.satnam;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvitix.satnam.jaygurudev.R;

public class MyDownloadsActivity_ViewBinding implements Unbinder {
  private MyDownloadsActivity target;

  public MyDownloadsActivity_ViewBinding(MyDownloadsActivity target) {
    // Searches the window's decor view, so the activity's layout must already be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public MyDownloadsActivity_ViewBinding(MyDownloadsActivity target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tvNoData'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    MyDownloadsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.tvNoData = null;
    target.toolbarTitle = null;
    target.toolbar = null;
  }
}
