/*
 * Assigns the details screen's player and ad container views to the activity's fields and clears
 * them again on unbind. Each lookup searches the given root by id and throws if the view is
 * missing or not of the expected type. unbind throws if called a second time.
 */
package com.pelvitix.satnam;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvitix.satnam.jaygurudev.R;
import com.google.android.youtube.player.YouTubePlayerView;

public class YoutubeVideoDetailsActivity_ViewBinding implements Unbinder {
  private YoutubeVideoDetailsActivity target;

  public YoutubeVideoDetailsActivity_ViewBinding(YoutubeVideoDetailsActivity target) {
    // Rooting at the decor view lets the search cover the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public YoutubeVideoDetailsActivity_ViewBinding(YoutubeVideoDetailsActivity target, View source) {
    this.target = target;

    target.youTubePlayerView = Utils.findRequiredViewAsType(source, R.id.player, "field 'youTubePlayerView'", YouTubePlayerView.class);
    target.lnrBannerAdsPortrait = Utils.findRequiredViewAsType(source, R.id.lnr_bannerAdsPortrait, "field 'lnrBannerAdsPortrait'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    YoutubeVideoDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.youTubePlayerView = null;
    target.lnrBannerAdsPortrait = null;
  }
}
