/*
 * Finds every required view under a root, stores it in a field of SingleAartiPlayActivity_1, and
 * attaches debounced click listeners to thirteen of them, keeping a private reference to each so
 * unbind can detach it. Two views route to onLikeViewClicked, ten to onViewClicked(View), and
 * iv_back_video to the no-argument onViewClicked(). iv_back_video is never stored in the activity;
 * this class holds its only reference. The one-argument constructor searches the window's decor
 * view, so the content view must be set first. unbind works once: it clears twenty-four activity
 * fields, then detaches and drops each listener, and a repeat call throws IllegalStateException.
 */
package com.pelvitix.satnam;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvitix.satnam.jaygurudev.R;
import com.google.android.gms.ads.AdView;

/**
 * Binds the views of SingleAartiPlayActivity_1 into its fields. Like clicks go to
 * onLikeViewClicked, the player controls to onViewClicked(View), iv_back_video to onViewClicked().
 */
public class SingleAartiPlayActivity_1_ViewBinding implements Unbinder {
  /**
   * Nulled at the start of unbind; null therefore means the bindings are gone.
   */
  private SingleAartiPlayActivity_1 target;

  /**
   * These thirteen fields are the clickable views, kept so unbind can remove their listeners after
   * the activity's own fields have been cleared.
   */
  private View ivLikeView;

  private View lnrRepeatView;

  private View lnrNextView;

  private View lnrLikeView;

  private View lnrPreviousView;

  private View lnrShuffleView;

  private View lnrPlayPauseView;

  private View ivNextView;

  private View ivPlayPauseView;

  private View ivBackView;

  private View ivShuffleView;

  private View ivRepeatView;

  /**
   * Unlike the others, this view has no matching activity field, so this is the only place it is
   * held.
   */
  private View ivBackVideoView;

  /**
   * Uses the decor view as the search root, so it throws unless the layout has already been
   * inflated into the window.
   */
  public SingleAartiPlayActivity_1_ViewBinding(SingleAartiPlayActivity_1 target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listeners below can capture it; source only needs to contain
   * every id used here.
   */
  public SingleAartiPlayActivity_1_ViewBinding(final SingleAartiPlayActivity_1 target, View source) {
    this.target = target;

    // Scratch reference for the clickable views: fetched untyped, cast into its field, saved for
    // unbind, then given its listener.
    View view;
    // Each lookup throws if the id is missing from the layout or has another view type.
    target.artistTv = Utils.findRequiredViewAsType(source, R.id.artist_tv, "field 'artistTv'", TextView.class);
    // The like icon and its container lnr_like both call onLikeViewClicked, so a tap on either
    // reaches the same handler.
    view = Utils.findRequiredView(source, R.id.iv_like, "field 'ivLike' and method 'onLikeViewClicked'");
    target.ivLike = Utils.castView(view, R.id.iv_like, "field 'ivLike'", ImageView.class);
    ivLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLikeViewClicked(p0);
      }
    });
    // The field name differs from its id base_popup_layout; renaming either side needs the other
    // string updated too.
    target.baseLayout = Utils.findRequiredViewAsType(source, R.id.base_popup_layout, "field 'baseLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.lnr_repeat, "field 'lnrRepeat' and method 'onViewClicked'");
    target.lnrRepeat = Utils.castView(view, R.id.lnr_repeat, "field 'lnrRepeat'", LinearLayout.class);
    lnrRepeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Repeat, next, previous, shuffle and the play-pause controls all share
        // onViewClicked(View); the activity can tell them apart only by the view passed in.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnr_next, "field 'lnrNext' and method 'onViewClicked'");
    target.lnrNext = Utils.castView(view, R.id.lnr_next, "field 'lnrNext'", LinearLayout.class);
    lnrNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnr_like, "field 'lnrLike' and method 'onLikeViewClicked'");
    target.lnrLike = Utils.castView(view, R.id.lnr_like, "field 'lnrLike'", LinearLayout.class);
    lnrLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLikeViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnr_previous, "field 'lnrPrevious' and method 'onViewClicked'");
    target.lnrPrevious = Utils.castView(view, R.id.lnr_previous, "field 'lnrPrevious'", LinearLayout.class);
    lnrPreviousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnr_shuffle, "field 'lnrShuffle' and method 'onViewClicked'");
    target.lnrShuffle = Utils.castView(view, R.id.lnr_shuffle, "field 'lnrShuffle'", LinearLayout.class);
    lnrShuffleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.progressBar1 = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar1'", ProgressBar.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    // The seek bar is only bound here and gets no listener in this class.
    target.aartiProgress = Utils.findRequiredViewAsType(source, R.id.aarti_progress, "field 'aartiProgress'", SeekBar.class);
    target.lnrProgress = Utils.findRequiredViewAsType(source, R.id.lnr_progress, "field 'lnrProgress'", LinearLayout.class);
    // The field keeps the underscore form of its id as its name.
    target.lnr_aartiText = Utils.findRequiredViewAsType(source, R.id.lnr_aartiText, "field 'lnr_aartiText'", LinearLayout.class);
    target.ivDownload = Utils.findRequiredViewAsType(source, R.id.iv_download, "field 'ivDownload'", ImageView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'bannerContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.lnr_playPause, "field 'lnrPlayPause' and method 'onViewClicked'");
    target.lnrPlayPause = Utils.castView(view, R.id.lnr_playPause, "field 'lnrPlayPause'", LinearLayout.class);
    lnrPlayPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onViewClicked'");
    target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", ImageView.class);
    ivNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_cancel is bound without a click listener here, unlike the other image controls.
    target.ivCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_playPause, "field 'ivPlayPause' and method 'onViewClicked'");
    target.ivPlayPause = Utils.castView(view, R.id.iv_playPause, "field 'ivPlayPause'", ImageView.class);
    ivPlayPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_back goes to onViewClicked(View), while iv_back_video further down goes to the
    // no-argument overload.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_shuffle, "field 'ivShuffle' and method 'onViewClicked'");
    target.ivShuffle = Utils.castView(view, R.id.iv_shuffle, "field 'ivShuffle'", ImageView.class);
    ivShuffleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_repeat, "field 'ivRepeat' and method 'onViewClicked'");
    target.ivRepeat = Utils.castView(view, R.id.iv_repeat, "field 'ivRepeat'", ImageView.class);
    ivRepeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only the method is named in the description because no field receives this view.
    view = Utils.findRequiredView(source, R.id.iv_back_video, "method 'onViewClicked'");
    ivBackVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped, so the no-argument onViewClicked cannot tell where it was
        // called from and needs no such check.
        target.onViewClicked();
      }
    });
  }

  /**
   * Clears the bindings in two phases, activity fields first and listeners second; both use the
   * local copy of target.
   */
  @Override
  public void unbind() {
    SingleAartiPlayActivity_1 target = this.target;
    // Throws on a second call rather than failing later on an already nulled saved view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Twenty-four fields are nulled; iv_back_video has no field and is handled only in the
    // listener phase.
    target.artistTv = null;
    target.ivLike = null;
    target.baseLayout = null;
    target.lnrRepeat = null;
    target.lnrNext = null;
    target.lnrLike = null;
    target.lnrPrevious = null;
    target.lnrShuffle = null;
    target.progressBar = null;
    target.progressBar1 = null;
    target.tvDuration = null;
    target.aartiProgress = null;
    target.lnrProgress = null;
    target.lnr_aartiText = null;
    target.ivDownload = null;
    target.adView = null;
    target.bannerContainer = null;
    target.lnrPlayPause = null;
    target.ivNext = null;
    target.ivCancel = null;
    target.ivPlayPause = null;
    target.ivBack = null;
    target.ivShuffle = null;
    target.ivRepeat = null;

    // Removing the listeners stops the views from keeping the target reachable.
    ivLikeView.setOnClickListener(null);
    // Nulling each saved view after detaching it leaves this binding holding no views.
    ivLikeView = null;
    lnrRepeatView.setOnClickListener(null);
    lnrRepeatView = null;
    lnrNextView.setOnClickListener(null);
    lnrNextView = null;
    lnrLikeView.setOnClickListener(null);
    lnrLikeView = null;
    lnrPreviousView.setOnClickListener(null);
    lnrPreviousView = null;
    lnrShuffleView.setOnClickListener(null);
    lnrShuffleView = null;
    lnrPlayPauseView.setOnClickListener(null);
    lnrPlayPauseView = null;
    ivNextView.setOnClickListener(null);
    ivNextView = null;
    ivPlayPauseView.setOnClickListener(null);
    ivPlayPauseView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivShuffleView.setOnClickListener(null);
    ivShuffleView = null;
    ivRepeatView.setOnClickListener(null);
    ivRepeatView = null;
    // Detached last, like every other listener, even though the activity never held this view.
    ivBackVideoView.setOnClickListener(null);
    ivBackVideoView = null;
  }
}
