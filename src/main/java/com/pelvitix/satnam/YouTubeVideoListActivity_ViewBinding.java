/*
 * Binds the list screen's views into the activity's fields and wires the search and refresh icons
 * to its single click handler. The constructor looks up each view by id under the given root,
 * casts it and assigns it, and fails at once if a view is absent or of the wrong type. unbind
 * reverses every assignment and detaches both listeners, and may run only once per binding.
 */
package com.pelvitix.satnam;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvitix.satnam.jaygurudev.R;

public class YouTubeVideoListActivity_ViewBinding implements Unbinder {
  private YouTubeVideoListActivity target;

  /**
   * Kept only so unbind can detach the listener set on it; the activity's own ivSearch field is
   * cleared separately.
   */
  private View ivSearchView;

  private View ivRefreshView;

  public YouTubeVideoListActivity_ViewBinding(YouTubeVideoListActivity target) {
    // Rooting the search at the decor view lets any view in the activity's window be found.
    this(target, target.getWindow().getDecorView());
  }

  public YouTubeVideoListActivity_ViewBinding(final YouTubeVideoListActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch' and method 'onViewClicked'");
    target.ivSearch = Utils.castView(view, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
    ivSearchView = view;
    // Both icons share onViewClicked, which receives the clicked view to tell them apart; the
    // debouncing wrapper drops a click that arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRefresh, "field 'ivRefresh' and method 'onViewClicked'");
    target.ivRefresh = Utils.castView(view, R.id.ivRefresh, "field 'ivRefresh'", ImageView.class);
    ivRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerCategory = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerCategory'", RecyclerView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    YouTubeVideoListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSearch = null;
    target.ivRefresh = null;
    target.toolbar = null;
    target.recyclerCategory = null;
    target.toolbarTitle = null;

    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
    ivRefreshView.setOnClickListener(null);
    ivRefreshView = null;
  }
}
