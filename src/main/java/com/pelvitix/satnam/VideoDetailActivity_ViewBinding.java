/*
 * Binds VideoDetailActivity's player, text, list and control views from one root view. It attaches
 * debounced listeners to the download, share and like rows and to the full, small, close and
 * cancel icons, each forwarding the tapped view to onViewClicked(View). Those seven views are also
 * kept here, so unbind can detach their listeners after clearing the activity's fields. The
 * constructor needs the layout already in place and stops at the first missing or mistyped id;
 * unbind may run once.
 */
package com.pelvitix.satnam;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvitix.satnam.jaygurudev.R;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.joaquimley.faboptions.FabOptions;

/**
 * Binds the views of VideoDetailActivity into its fields and sends seven of them to
 * onViewClicked.
 */
public class VideoDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the binding is released.
   */
  private VideoDetailActivity target;

  /**
   * Kept apart from the activity's fields because unbind clears those first and still needs these
   * views to remove the listeners.
   */
  private View lnrDownloadView;

  private View lnrShareView;

  private View lnrLikeView;

  private View ivFullView;

  private View ivSmallView;

  private View ivCloseView;

  private View ivCancelView;

  public VideoDetailActivity_ViewBinding(VideoDetailActivity target) {
    // The decor view is the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in source order, so a failure partway leaves earlier fields assigned and earlier
   * listeners attached.
   */
  public VideoDetailActivity_ViewBinding(final VideoDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or has another view type.
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomLayout'", LinearLayout.class);
    // The layout element must be a SimpleExoPlayerView or a subclass of it, or the type check
    // throws.
    target.playerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'playerView'", SimpleExoPlayerView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvViews = Utils.findRequiredViewAsType(source, R.id.tv_views, "field 'tvViews'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvLabelRelated = Utils.findRequiredViewAsType(source, R.id.tv_labelRelated, "field 'tvLabelRelated'", TextView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
    target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tvDownload'", TextView.class);
    // fabOptions is read from the id fab_options_, trailing underscore included; no listener is
    // attached to it here.
    target.fabOptions = Utils.findRequiredViewAsType(source, R.id.fab_options_, "field 'fabOptions'", FabOptions.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // The like icon is only assigned; among the like views, only the lnr_like row below gets a
    // listener.
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lnr_download, "field 'lnrDownload' and method 'onViewClicked'");
    target.lnrDownload = Utils.castView(view, R.id.lnr_download, "field 'lnrDownload'", LinearLayout.class);
    lnrDownloadView = view;
    // Debounced: taps that come before the shared guard is re-enabled on the main thread are
    // dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view, so onViewClicked(View) receives which of the seven controls
        // fired.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnr_share, "field 'lnrShare' and method 'onViewClicked'");
    target.lnrShare = Utils.castView(view, R.id.lnr_share, "field 'lnrShare'", LinearLayout.class);
    lnrShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The views row is display only, with no listener.
    target.lnrViews = Utils.findRequiredViewAsType(source, R.id.lnr_views, "field 'lnrViews'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.lnr_like, "field 'lnrLike' and method 'onViewClicked'");
    target.lnrLike = Utils.castView(view, R.id.lnr_like, "field 'lnrLike'", LinearLayout.class);
    lnrLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The full and small icons both route to the same handler, which sees ivFull or ivSmall.
    view = Utils.findRequiredView(source, R.id.iv_full, "field 'ivFull' and method 'onViewClicked'");
    target.ivFull = Utils.castView(view, R.id.iv_full, "field 'ivFull'", ImageView.class);
    ivFullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Toolbar and others rows are assigned without listeners.
    target.lnrToolbar = Utils.findRequiredViewAsType(source, R.id.lnr_toolbar, "field 'lnrToolbar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_small, "field 'ivSmall' and method 'onViewClicked'");
    target.ivSmall = Utils.castView(view, R.id.iv_small, "field 'ivSmall'", ImageView.class);
    ivSmallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lnrOthers = Utils.findRequiredViewAsType(source, R.id.lnr_others, "field 'lnrOthers'", LinearLayout.class);
    // Close and cancel are separate ids, but both go to onViewClicked(View) with their own views.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lnrProgress = Utils.findRequiredViewAsType(source, R.id.lnr_progress, "field 'lnrProgress'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'onViewClicked'");
    target.ivCancel = Utils.castView(view, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    ivCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The banner container is looked up last, so a missing banner_container throws only after
    // every listener is attached.
    target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'bannerContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VideoDetailActivity target = this.target;
    // A repeat call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity code that runs after this sees these fields as null.
    target.mBottomLayout = null;
    target.playerView = null;
    target.tvName = null;
    target.tvViews = null;
    target.recyclerView = null;
    target.tvLabelRelated = null;
    target.tvLike = null;
    target.tvShare = null;
    target.tvDownload = null;
    target.fabOptions = null;
    target.progressBar = null;
    target.ivLike = null;
    target.lnrDownload = null;
    target.lnrShare = null;
    target.lnrViews = null;
    target.lnrLike = null;
    target.ivFull = null;
    target.lnrToolbar = null;
    target.ivSmall = null;
    target.lnrOthers = null;
    target.ivClose = null;
    target.lnrProgress = null;
    target.ivCancel = null;
    target.bannerContainer = null;

    // Removing the listeners stops the views from keeping the target reachable.
    lnrDownloadView.setOnClickListener(null);
    // Once its listener is removed, the kept reference is dropped so this object no longer holds
    // the view.
    lnrDownloadView = null;
    lnrShareView.setOnClickListener(null);
    lnrShareView = null;
    lnrLikeView.setOnClickListener(null);
    lnrLikeView = null;
    ivFullView.setOnClickListener(null);
    ivFullView = null;
    ivSmallView.setOnClickListener(null);
    ivSmallView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    ivCancelView.setOnClickListener(null);
    ivCancelView = null;
  }
}
