/*
 * Connects the views of an audio-player screen to fields of a SingleAudioPlayActivity and sends
 * clicks on seven of them to its single onViewClicked handler. unbind undoes all of this. The
 * constructor looks up each view by resource id under a given root, casts it to the field's type
 * and stores it on the target. Clickable views are also kept in this object's own fields so their
 * listeners can be removed later. unbind may be called once; after it, the target's bound fields
 * are null and no clickable view still holds a listener that refers to the activity.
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

import com.pelvitix.arcseekbar.ArcSeekBar;
import com.pelvitix.satnam.jaygurudev.R;

/**
 * Holds the activity only between construction and unbind; a null target marks the bindings as
 * already cleared.
 */
public class SingleAudioPlayActivity_ViewBinding implements Unbinder {
  private SingleAudioPlayActivity target;

  /**
   * Kept apart from the target's ivClose field so unbind can detach the listener after the
   * target's fields are nulled; the other six view fields below work the same way.
   */
  private View ivCloseView;

  private View ivPlayView;

  private View ivPauseView;

  private View lnrLikeView;

  private View lnrDownloadView;

  private View lnrShareView;

  private View ivCancelView;

  /**
   * Uses the window's decor view as the lookup root, so any view in the activity's content
   * hierarchy can be found; the content must already be set, or the required lookups fail.
   */
  public SingleAudioPlayActivity_ViewBinding(SingleAudioPlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required, so a missing id makes Utils throw with the quoted description naming
   * the field; the layout ids and these calls must stay in step. The target is final so the
   * anonymous listeners can call it.
   */
  public SingleAudioPlayActivity_ViewBinding(final SingleAudioPlayActivity target, View source) {
    this.target = target;

    View view;
    // Views that get a click handler are fetched once and then cast, because the same View object
    // is needed both for the field and for attaching the listener.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled, so a fast double tap reaches onViewClicked once. All seven listeners pass the
    // clicked view, so the handler must tell the buttons apart by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that only display content are found and cast in one call and are not kept here, since
    // unbind only needs to null them on the target.
    target.lnrViews = Utils.findRequiredViewAsType(source, R.id.lnr_views, "field 'lnrViews'", LinearLayout.class);
    target.tvViews = Utils.findRequiredViewAsType(source, R.id.tv_views, "field 'tvViews'", TextView.class);
    target.lnrToolbar = Utils.findRequiredViewAsType(source, R.id.lnr_toolbar, "field 'lnrToolbar'", LinearLayout.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.tvTotalDuration = Utils.findRequiredViewAsType(source, R.id.tv_totalDuration, "field 'tvTotalDuration'", TextView.class);
    target.mArcSeekbar = Utils.findRequiredViewAsType(source, R.id.mArcSeekbar, "field 'mArcSeekbar'", ArcSeekBar.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pause, "field 'ivPause' and method 'onViewClicked'");
    target.ivPause = Utils.castView(view, R.id.iv_pause, "field 'ivPause'", ImageView.class);
    ivPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lnr_like, "field 'lnrLike' and method 'onViewClicked'");
    target.lnrLike = Utils.castView(view, R.id.lnr_like, "field 'lnrLike'", LinearLayout.class);
    lnrLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lnr_download, "field 'lnrDownload' and method 'onViewClicked'");
    target.lnrDownload = Utils.castView(view, R.id.lnr_download, "field 'lnrDownload'", LinearLayout.class);
    lnrDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tvDownload'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lnr_share, "field 'lnrShare' and method 'onViewClicked'");
    target.lnrShare = Utils.castView(view, R.id.lnr_share, "field 'lnrShare'", LinearLayout.class);
    lnrShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
    target.tvLabelRelated = Utils.findRequiredViewAsType(source, R.id.tv_labelRelated, "field 'tvLabelRelated'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.lnrOthers = Utils.findRequiredViewAsType(source, R.id.lnr_others, "field 'lnrOthers'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'onViewClicked'");
    target.ivCancel = Utils.castView(view, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    ivCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lnrProgress = Utils.findRequiredViewAsType(source, R.id.lnr_progress, "field 'lnrProgress'", LinearLayout.class);
    target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'bannerContainer'", LinearLayout.class);
    target.lnrView = Utils.findRequiredViewAsType(source, R.id.lnr_view, "field 'lnrView'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv_other = Utils.findRequiredViewAsType(source, R.id.tv_other, "field 'tv_other'", TextView.class);
    target.flAdplaceholder = Utils.findRequiredViewAsType(source, R.id.fl_adplaceholder, "field 'flAdplaceholder'", LinearLayout.class);
  }

  /**
   * Fails fast on a second call instead of dereferencing the stored click views, which are null by
   * then.
   */
  @Override
  public void unbind() {
    SingleAudioPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so the guard above rejects any later call while the views are
    // still being released.
    this.target = null;

    target.ivClose = null;
    target.lnrViews = null;
    target.tvViews = null;
    target.lnrToolbar = null;
    target.tvDuration = null;
    target.tvTotalDuration = null;
    target.mArcSeekbar = null;
    target.ivPlay = null;
    target.ivPause = null;
    target.ivLike = null;
    target.lnrLike = null;
    target.tvLike = null;
    target.lnrDownload = null;
    target.tvDownload = null;
    target.lnrShare = null;
    target.tvShare = null;
    target.tvLabelRelated = null;
    target.recyclerView = null;
    target.lnrOthers = null;
    target.progressBar = null;
    target.ivCancel = null;
    target.lnrProgress = null;
    target.bannerContainer = null;
    target.lnrView = null;
    target.tvTitle = null;
    target.tv_other = null;
    target.flAdplaceholder = null;

    // Each anonymous listener holds the activity, so removing them stops the views from keeping
    // the activity reachable.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    ivPauseView.setOnClickListener(null);
    ivPauseView = null;
    lnrLikeView.setOnClickListener(null);
    lnrLikeView = null;
    lnrDownloadView.setOnClickListener(null);
    lnrDownloadView = null;
    lnrShareView.setOnClickListener(null);
    lnrShareView = null;
    ivCancelView.setOnClickListener(null);
    ivCancelView = null;
  }
}
