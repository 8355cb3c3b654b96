/*
 * Connects SinglePhotoActivity's layout to its fields. The constructor fetches each id under a
 * root view and type-checks it. Only the cancel and back icons also get debounced listeners, and
 * their views are kept here so unbind can detach them. unbind clears every field it assigned and
 * then those two listeners; it may run once, and the constructor needs the activity's layout
 * already in place.
 */
package com.pelvitix.satnam;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvitix.satnam.jaygurudev.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.joooonho.SelectableRoundedImageView;

import net.bohush.geometricprogressview.GeometricProgressView;

/**
 * Binds the views of SinglePhotoActivity into its fields; back goes to onViewClicked and
 * cancel to onClicked.
 */
public class SinglePhotoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means this binding has already been
   * released.
   */
  private SinglePhotoActivity target;

  /**
   * Only the two clickable views are kept; the activity's other fields need nothing beyond being
   * nulled.
   */
  private View ivCancelView;

  private View ivBackView;

  public SinglePhotoActivity_ViewBinding(SinglePhotoActivity target) {
    // Searches the whole window from its decor view, so call this only after the content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public SinglePhotoActivity_ViewBinding(final SinglePhotoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or has another view type.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // Library widget types such as GeometricProgressView must be what the layout declares, or a
    // subclass, or the type check throws and binding stops here.
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'progressView'", GeometricProgressView.class);
    target.tvWallpaper = Utils.findRequiredViewAsType(source, R.id.tv_wallpaper, "field 'tvWallpaper'", TextView.class);
    // The four action buttons and their menu are only assigned; this binding attaches no click
    // listeners to them.
    target.fab_share = Utils.findRequiredViewAsType(source, R.id.fab_share, "field 'fab_share'", FloatingActionButton.class);
    target.fab_download = Utils.findRequiredViewAsType(source, R.id.fab_download, "field 'fab_download'", FloatingActionButton.class);
    target.fab_view = Utils.findRequiredViewAsType(source, R.id.fab_view, "field 'fab_view'", FloatingActionButton.class);
    target.fab_like = Utils.findRequiredViewAsType(source, R.id.fab_like, "field 'fab_like'", FloatingActionButton.class);
    target.fam = Utils.findRequiredViewAsType(source, R.id.fam, "field 'fam'", FloatingActionMenu.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", SelectableRoundedImageView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
    // clickLeft and clickRight are requested as plain View, so any widget carrying those ids
    // passes the type check; no listener is added to them here.
    target.clickLeft = Utils.findRequiredViewAsType(source, R.id.clickLeft, "field 'clickLeft'", View.class);
    target.clickRight = Utils.findRequiredViewAsType(source, R.id.clickRight, "field 'clickRight'", View.class);
    target.lnrProgress = Utils.findRequiredViewAsType(source, R.id.lnr_progress, "field 'lnrProgress'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'onClicked'");
    target.ivCancel = Utils.castView(view, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    ivCancelView = view;
    // Debounced: a second tap that arrives before the shared guard is re-enabled on the main
    // thread is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Cancel calls onClicked() and back calls onViewClicked(); neither handler receives the
        // tapped view.
        target.onClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Looked up after the listeners, so a missing lnr_main throws only once cancel and back are
    // already wired.
    target.lnrMain = Utils.findRequiredViewAsType(source, R.id.lnr_main, "field 'lnrMain'", LinearLayout.class);
    target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'bannerContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SinglePhotoActivity target = this.target;
    // A repeat call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity code that runs after this point sees these fields as null.
    target.progressBar = null;
    target.progressView = null;
    target.tvWallpaper = null;
    target.fab_share = null;
    target.fab_download = null;
    target.fab_view = null;
    target.fab_like = null;
    target.fam = null;
    target.ivStatus = null;
    target.videoView = null;
    target.clickLeft = null;
    target.clickRight = null;
    target.lnrProgress = null;
    target.ivCancel = null;
    target.ivBack = null;
    target.lnrMain = null;
    target.bannerContainer = null;

    // Removing the listeners stops the views from keeping the target reachable.
    ivCancelView.setOnClickListener(null);
    ivCancelView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
