/*
 * Binds views from MyFavouritesActivity's layout to the activity's fields with ButterKnife, and
 * routes clicks on four "view all" text views to the activity's onViewClicked. The constructor
 * does all lookups and listener wiring in one pass, and unbind later undoes them. The four private
 * View fields are shared between the two, so unbind can detach the listeners. Call unbind at most
 * once, because a second call throws.
 */
package com.pelvitix.satnam;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvitix.satnam.jaygurudev.R;

public class MyFavouritesActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. A null value marks the bindings as already cleared.
   */
  private MyFavouritesActivity target;

  /**
   * Kept only so unbind can remove this view's click listener. The three fields below serve the
   * same purpose for their views.
   */
  private View recentlyView;

  private View watchLaterView;

  private View favouritesView;

  private View downloadsView;

  /**
   * Searches the whole window's decor view, so the activity's content view must already be set.
   * Otherwise every required lookup below fails.
   */
  public MyFavouritesActivity_ViewBinding(MyFavouritesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyFavouritesActivity_ViewBinding(final MyFavouritesActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view is not a TextView. The quoted
    // description appears only in that error message.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Finds and casts in two separate steps because the same view is used both as a field and as a
    // click source. The description names both uses, so a failure message points at either one.
    view = Utils.findRequiredView(source, R.id.tvViewAllRecently, "field 'tvViewAllRecently' and method 'onViewClicked'");
    target.tvViewAllRecently = Utils.castView(view, R.id.tvViewAllRecently, "field 'tvViewAllRecently'", TextView.class);
    recentlyView = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread re-enables
    // it. So a rapid double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same method with the clicked view. onViewClicked has to tell
        // them apart from that view, for example by its id.
        target.onViewClicked(p0);
      }
    });
    target.recyclerRecently = Utils.findRequiredViewAsType(source, R.id.recycler_recently, "field 'recyclerRecently'", RecyclerView.class);
    target.nativeAdContainer = Utils.findRequiredViewAsType(source, R.id.native_ad_container, "field 'nativeAdContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvViewAllWatchLater, "field 'tvViewAllWatchLater' and method 'onViewClicked'");
    target.tvViewAllWatchLater = Utils.castView(view, R.id.tvViewAllWatchLater, "field 'tvViewAllWatchLater'", TextView.class);
    watchLaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerWatchLater = Utils.findRequiredViewAsType(source, R.id.recycler_watchLater, "field 'recyclerWatchLater'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvViewAllDownloads, "field 'tvViewAllDownloads' and method 'onViewClicked'");
    target.tvViewAllDownloads = Utils.castView(view, R.id.tvViewAllDownloads, "field 'tvViewAllDownloads'", TextView.class);
    downloadsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerDownloads = Utils.findRequiredViewAsType(source, R.id.recycler_downloads, "field 'recyclerDownloads'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvViewAllFavourites, "field 'tvViewAllFavourites' and method 'onViewClicked'");
    target.tvViewAllFavourites = Utils.castView(view, R.id.tvViewAllFavourites, "field 'tvViewAllFavourites'", TextView.class);
    favouritesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerFavourites = Utils.findRequiredViewAsType(source, R.id.recycler_favourites, "field 'recyclerFavourites'", RecyclerView.class);
    target.mCardRecent = Utils.findRequiredViewAsType(source, R.id.mCardRecent, "field 'mCardRecent'", CardView.class);
    target.mCardLater = Utils.findRequiredViewAsType(source, R.id.mCardLater, "field 'mCardLater'", CardView.class);
    target.mCardDownloads = Utils.findRequiredViewAsType(source, R.id.mCardDownloads, "field 'mCardDownloads'", CardView.class);
    target.mCardFav = Utils.findRequiredViewAsType(source, R.id.mCardFav, "field 'mCardFav'", CardView.class);
  }

  @Override
  public void unbind() {
    // Clears this.target before anything else, so a repeated call hits the null check and throws
    // instead of nulling fields twice.
    MyFavouritesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the field references are dropped here. The views themselves stay in the layout.
    target.toolbarTitle = null;
    target.toolbar = null;
    target.tvViewAllRecently = null;
    target.recyclerRecently = null;
    target.nativeAdContainer = null;
    target.tvViewAllWatchLater = null;
    target.recyclerWatchLater = null;
    target.tvViewAllDownloads = null;
    target.recyclerDownloads = null;
    target.tvViewAllFavourites = null;
    target.recyclerFavourites = null;
    target.mCardRecent = null;
    target.mCardLater = null;
    target.mCardDownloads = null;
    target.mCardFav = null;

    // Detaching the listeners means the views no longer hold the anonymous listeners, which
    // capture the activity.
    recentlyView.setOnClickListener(null);
    recentlyView = null;
    watchLaterView.setOnClickListener(null);
    watchLaterView = null;
    favouritesView.setOnClickListener(null);
    favouritesView = null;
    downloadsView.setOnClickListener(null);
    downloadsView = null;
  }
}
