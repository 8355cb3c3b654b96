/*
 * Fills each bound view field of a MeFragment by looking up its id in the inflated view, then sets
 * those fields to null again on unbind. MeFragment keeps the returned Unbinder and calls unbind
 * from onDestroyView.
 */
package com.pelvitix.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvitix.satnam.jaygurudev.R;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared on the first unbind; a null value marks the bindings as
   * already released.
   */
  private MeFragment target;

  /**
   * Each lookup throws if the id is missing or the view has a different type; the field
   * description is only used in that error.
   */
  public MeFragment_ViewBinding(MeFragment target, View source) {
    this.target = target;

    target.tvViewAllRecently = Utils.findRequiredViewAsType(source, R.id.tvViewAllRecently, "field 'tvViewAllRecently'", TextView.class);
    target.recyclerRecently = Utils.findRequiredViewAsType(source, R.id.recycler_recently, "field 'recyclerRecently'", RecyclerView.class);
    target.tvViewAllDownloads = Utils.findRequiredViewAsType(source, R.id.tvViewAllDownloads, "field 'tvViewAllDownloads'", TextView.class);
    target.recyclerDownloads = Utils.findRequiredViewAsType(source, R.id.recycler_downloads, "field 'recyclerDownloads'", RecyclerView.class);
    target.mCardRecent = Utils.findRequiredViewAsType(source, R.id.mCardRecent, "field 'mCardRecent'", CardView.class);
    target.mCardLater = Utils.findRequiredViewAsType(source, R.id.mCardLater, "field 'mCardLater'", CardView.class);
    target.mCardDownloads = Utils.findRequiredViewAsType(source, R.id.mCardDownloads, "field 'mCardDownloads'", CardView.class);
    target.mCardFav = Utils.findRequiredViewAsType(source, R.id.mCardFav, "field 'mCardFav'", CardView.class);
    target.tvViewAllFavourites = Utils.findRequiredViewAsType(source, R.id.tvViewAllFavourites, "field 'tvViewAllFavourites'", TextView.class);
    target.recyclerFavourites = Utils.findRequiredViewAsType(source, R.id.recycler_favourites, "field 'recyclerFavourites'", RecyclerView.class);
    target.tvViewAllWatchLater = Utils.findRequiredViewAsType(source, R.id.tvViewAllWatchLater, "field 'tvViewAllWatchLater'", TextView.class);
    target.recyclerWatchLater = Utils.findRequiredViewAsType(source, R.id.recycler_watchLater, "field 'recyclerWatchLater'", RecyclerView.class);
    target.nativeAdContainer = Utils.findRequiredViewAsType(source, R.id.native_ad_container, "field 'nativeAdContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MeFragment target = this.target;
    // A second unbind throws here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views after its view is destroyed.
    target.tvViewAllRecently = null;
    target.recyclerRecently = null;
    target.tvViewAllDownloads = null;
    target.recyclerDownloads = null;
    target.mCardRecent = null;
    target.mCardLater = null;
    target.mCardDownloads = null;
    target.mCardFav = null;
    target.tvViewAllFavourites = null;
    target.recyclerFavourites = null;
    target.tvViewAllWatchLater = null;
    target.recyclerWatchLater = null;
    target.nativeAdContainer = null;
  }
}
