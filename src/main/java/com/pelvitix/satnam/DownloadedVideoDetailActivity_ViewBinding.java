/*
 * Connects DownloadedVideoDetailActivity's view fields and click handlers to the inflated layout.
 * The constructor looks up each id under source, casts the view to its field's type and stores it
 * on target. Five of the views also get a debouncing click listener that forwards to onViewClicked
 * or onFabViewClicked, and those views are kept here so unbind can remove the listeners. unbind
 * clears every field the constructor set and may be called only once.
 */
package com.pelvitix.satnam;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvitix.satnam.jaygurudev.R;
import com.ogaclejapan.arclayout.ArcLayout;

public class DownloadedVideoDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already released.
   */
  private DownloadedVideoDetailActivity target;

  /**
   * Views that hold a listener from this binding, kept so unbind can detach them.
   */
  private View ivImageView;
  private View ivCloseView;
  private View ivShareView;
  private View ivWhatsappView;
  private View ivDeleteView;

  public DownloadedVideoDetailActivity_ViewBinding(DownloadedVideoDetailActivity target) {
    // Searches the whole window from the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public DownloadedVideoDetailActivity_ViewBinding(final DownloadedVideoDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description names the field and
    // method in that error; castView throws when the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'ivImage' and method 'onViewClicked'");
    target.ivImage = Utils.castView(view, R.id.iv_image, "field 'ivImage'", ImageView.class);
    ivImageView = view;
    // The debouncing listener collapses rapid repeat taps into one call; iv_image and iv_close
    // both use onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.lnrToolbar = Utils.findRequiredViewAsType(source, R.id.lnr_toolbar, "field 'lnrToolbar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views without a click handler are found and cast in a single step.
    target.videoPreview = Utils.findRequiredViewAsType(source, R.id.videoPreview, "field 'videoPreview'", VideoView.class);
    target.mVideoLayoutFrame = Utils.findRequiredViewAsType(source, R.id.mVideoLayoutFrame, "field 'mVideoLayoutFrame'", RelativeLayout.class);
    target.arcLayout = Utils.findRequiredViewAsType(source, R.id.arc_layout, "field 'arcLayout'", ArcLayout.class);
    target.menuLayout = Utils.findRequiredViewAsType(source, R.id.menu_layout, "field 'menuLayout'", FrameLayout.class);
    target.iv_fab = Utils.findRequiredViewAsType(source, R.id.iv_fab, "field 'iv_fab'", ImageView.class);
    target.fab_lnr_share = Utils.findRequiredViewAsType(source, R.id.fab_lnr_share, "field 'fab_lnr_share'", LinearLayout.class);
    target.fab_lnr_delete = Utils.findRequiredViewAsType(source, R.id.fab_lnr_delete, "field 'fab_lnr_delete'", LinearLayout.class);
    target.fab_lnr_whatsapp = Utils.findRequiredViewAsType(source, R.id.fab_lnr_whatsapp, "field 'fab_lnr_whatsapp'", LinearLayout.class);
    // The share, second-share and delete buttons all forward to onFabViewClicked, which switches
    // on the id.
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onFabViewClicked'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageButton.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFabViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_whatsapp, "field 'ivWhatsapp' and method 'onFabViewClicked'");
    target.ivWhatsapp = Utils.castView(view, R.id.iv_whatsapp, "field 'ivWhatsapp'", ImageButton.class);
    ivWhatsappView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFabViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onFabViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageButton.class);
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFabViewClicked(clicked);
      }
    });
    target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'bannerContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DownloadedVideoDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.lnrToolbar = null;
    target.ivClose = null;
    target.videoPreview = null;
    target.mVideoLayoutFrame = null;
    target.arcLayout = null;
    target.menuLayout = null;
    target.iv_fab = null;
    target.fab_lnr_share = null;
    target.fab_lnr_delete = null;
    target.fab_lnr_whatsapp = null;
    target.ivShare = null;
    target.ivWhatsapp = null;
    target.ivDelete = null;
    target.bannerContainer = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer reference the activity.
    ivImageView.setOnClickListener(null);
    ivImageView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    ivWhatsappView.setOnClickListener(null);
    ivWhatsappView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
  }
}
