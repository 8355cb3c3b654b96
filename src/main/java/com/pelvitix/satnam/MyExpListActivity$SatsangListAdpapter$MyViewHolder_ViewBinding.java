/*
 * Looks up fourteen child views of a video row by id and stores each, cast to its widget type, in
 * the matching MyViewHolder field. unbind() sets the same fourteen fields back to null and drops
 * the holder. It can run only once: the first call nulls target, so a second call throws
 * IllegalStateException.
 */
package com.pelvitix.satnam;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvitix.satnam.jaygurudev.R;
import com.flyco.labelview.LabelView;
import com.makeramen.roundedimageview.RoundedImageView;

import net.bohush.geometricprogressview.GeometricProgressView;

public class MyExpListActivity$SatsangListAdpapter$MyViewHolder_ViewBinding implements Unbinder {
  private MyExpListActivity.SatsangListAdpapter.MyViewHolder target;

  public MyExpListActivity$SatsangListAdpapter$MyViewHolder_ViewBinding(
      MyExpListActivity.SatsangListAdpapter.MyViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at once if the row view lacks the id or holds another widget type, so the
    // inflated row layout must carry every id used here.
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'progressView'", GeometricProgressView.class);
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", RoundedImageView.class);
    target.img_play = Utils.findRequiredViewAsType(source, R.id.img_play, "field 'img_play'", ImageView.class);
    target.tv_new_right = Utils.findRequiredViewAsType(source, R.id.tv_new_right, "field 'tv_new_right'", LabelView.class);
    // Field and id differ here: the field is rlVideo but the id is rl_video. The quoted text in
    // any error names the field.
    target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
    target.iv_like = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'iv_like'", ImageView.class);
    target.tv_like = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tv_like'", TextView.class);
    target.lnr_like = Utils.findRequiredViewAsType(source, R.id.lnr_like, "field 'lnr_like'", LinearLayout.class);
    target.tv_views = Utils.findRequiredViewAsType(source, R.id.tv_views, "field 'tv_views'", TextView.class);
    target.tv_downloads = Utils.findRequiredViewAsType(source, R.id.tv_downloads, "field 'tv_downloads'", TextView.class);
    target.lnr_download = Utils.findRequiredViewAsType(source, R.id.lnr_download, "field 'lnr_download'", LinearLayout.class);
    target.iv_watchLater = Utils.findRequiredViewAsType(source, R.id.iv_watchLater, "field 'iv_watchLater'", ImageView.class);
    target.lnr_watchLater = Utils.findRequiredViewAsType(source, R.id.lnr_watchLater, "field 'lnr_watchLater'", LinearLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reads target into a local before nulling the field, so the views can still be cleared after
    // the binding has let go of the holder.
    MyExpListActivity.SatsangListAdpapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Mirrors the constructor's list field for field; a view bound there must also be cleared here
    // or the holder keeps it.
    target.progressView = null;
    target.iv_image = null;
    target.img_play = null;
    target.tv_new_right = null;
    target.rlVideo = null;
    target.iv_like = null;
    target.tv_like = null;
    target.lnr_like = null;
    target.tv_views = null;
    target.tv_downloads = null;
    target.lnr_download = null;
    target.iv_watchLater = null;
    target.lnr_watchLater = null;
    target.tv_name = null;
  }
}
