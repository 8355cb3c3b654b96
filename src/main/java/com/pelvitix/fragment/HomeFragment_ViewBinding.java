/*
 * Looks up every view HomeFragment uses in the given root, stores it in the fragment's fields and
 * wires click handlers, keeping its own reference to each clickable view. The constructor does all
 * the binding at once, so a missing or wrongly typed id fails there rather than on first use.
 * unbind reverses it: it clears the target's fields, then detaches each listener and drops the
 * view reference. It may be called only once.
 */
package com.pelvitix.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvitix.satnam.jaygurudev.R;

/**
 * Binds the views of HomeFragment into its fields; the tiles and message buttons go to
 * onViewClicked, the message bar to onMsgViewClicked.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null afterwards marks the binding as spent.
   */
  private HomeFragment target;

  /**
   * These view references exist so unbind can remove the listeners; each is set in the constructor
   * and nulled in unbind.
   */
  private View lnrPhotosView;

  private View lnrVideoView;

  private View lnrAudioSatsangView;

  private View lnrVideoSatsangView;

  private View lnrMyExperienceView;

  private View lnrMyDownloadsView;

  private View lnrFavoritesView;

  private View lnr_bijCardView;

  private View lnrStatusView;

  private View lnrKathaView;

  private View ivCopyView;

  private View ivShareView;

  private View ivCloseView;

  private View lnrMsgView;

  private View ivShowView;

  private View lnrStoryView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: found once, cast into the field, saved, then given its
    // listener.
    View view;
    // Each lookup throws if the id is missing from the layout or has another view type.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.ivHomeMain = Utils.findRequiredViewAsType(source, R.id.iv_home_main, "field 'ivHomeMain'", ImageView.class);
    // findRequiredView and castView are split so the raw view can be kept for unbind. The
    // description names both the field and the method, so a lookup failure says what needed the
    // id.
    view = Utils.findRequiredView(source, R.id.lnr_photos, "field 'lnrPhotos' and method 'onViewClicked'");
    target.lnrPhotos = Utils.castView(view, R.id.lnr_photos, "field 'lnrPhotos'", LinearLayout.class);
    lnrPhotosView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the main thread has
    // re-enabled clicks after the previous one, across all views bound this way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so onViewClicked must tell the tiles apart by id.
        target.onViewClicked(p0);
      }
    });
    // lnrVideo follows the same four steps: lookup, cast into the field, keep the raw view, attach
    // the listener.
    view = Utils.findRequiredView(source, R.id.lnr_video, "field 'lnrVideo' and method 'onViewClicked'");
    target.lnrVideo = Utils.castView(view, R.id.lnr_video, "field 'lnrVideo'", LinearLayout.class);
    lnrVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This tile and the ones after it repeat the same steps and share onViewClicked.
    view = Utils.findRequiredView(source, R.id.lnr_audioSatsang, "field 'lnrAudioSatsang' and method 'onViewClicked'");
    target.lnrAudioSatsang = Utils.castView(view, R.id.lnr_audioSatsang, "field 'lnrAudioSatsang'", LinearLayout.class);
    lnrAudioSatsangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnr_videoSatsang, "field 'lnrVideoSatsang' and method 'onViewClicked'");
    target.lnrVideoSatsang = Utils.castView(view, R.id.lnr_videoSatsang, "field 'lnrVideoSatsang'", LinearLayout.class);
    lnrVideoSatsangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnr_myExperience, "field 'lnrMyExperience' and method 'onViewClicked'");
    target.lnrMyExperience = Utils.castView(view, R.id.lnr_myExperience, "field 'lnrMyExperience'", LinearLayout.class);
    lnrMyExperienceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnr_myDownloads, "field 'lnrMyDownloads' and method 'onViewClicked'");
    target.lnrMyDownloads = Utils.castView(view, R.id.lnr_myDownloads, "field 'lnrMyDownloads'", LinearLayout.class);
    lnrMyDownloadsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnr_favorites, "field 'lnrFavorites' and method 'onViewClicked'");
    target.lnrFavorites = Utils.castView(view, R.id.lnr_favorites, "field 'lnrFavorites'", LinearLayout.class);
    lnrFavoritesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The description repeats the field name as declared; it only feeds the error message on
    // failure.
    view = Utils.findRequiredView(source, R.id.lnr_bijCard, "field 'lnr_bijCard' and method 'onViewClicked'");
    target.lnr_bijCard = Utils.castView(view, R.id.lnr_bijCard, "field 'lnr_bijCard'", LinearLayout.class);
    lnr_bijCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnr_status, "field 'lnrStatus' and method 'onViewClicked'");
    target.lnrStatus = Utils.castView(view, R.id.lnr_status, "field 'lnrStatus'", LinearLayout.class);
    lnrStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnr_katha, "field 'lnrKatha' and method 'onViewClicked'");
    target.lnrKatha = Utils.castView(view, R.id.lnr_katha, "field 'lnrKatha'", LinearLayout.class);
    lnrKathaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound for display only: it gets no listener, so no view reference is kept for it.
    target.tvSatsangMsg = Utils.findRequiredViewAsType(source, R.id.tv_satsangMsg, "field 'tvSatsangMsg'", TextView.class);
    // The copy, share and close icons also route to onViewClicked, unlike the message row below.
    view = Utils.findRequiredView(source, R.id.iv_copy, "field 'ivCopy' and method 'onViewClicked'");
    target.ivCopy = Utils.castView(view, R.id.iv_copy, "field 'ivCopy'", ImageView.class);
    ivCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This is the only view routed to onMsgViewClicked, which takes no argument, so the handler is
    // not told which view was clicked.
    view = Utils.findRequiredView(source, R.id.lnr_msg, "field 'lnrMsg' and method 'onMsgViewClicked'");
    target.lnrMsg = Utils.castView(view, R.id.lnr_msg, "field 'lnrMsg'", LinearLayout.class);
    lnrMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMsgViewClicked();
      }
    });
    // The cast is to LinearLayout, so the view with this id in the layout must be a LinearLayout
    // or a subclass of it.
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.mFrameLayout, "field 'mFrameLayout'", LinearLayout.class);
    // The dot indicators are bound without listeners and are only cleared again in unbind.
    target.ivDotPhotos = Utils.findRequiredViewAsType(source, R.id.iv_dotPhotos, "field 'ivDotPhotos'", ImageView.class);
    target.ivDotVideo = Utils.findRequiredViewAsType(source, R.id.iv_dotVideo, "field 'ivDotVideo'", ImageView.class);
    target.ivDotSuvichar = Utils.findRequiredViewAsType(source, R.id.iv_dotSuvichar, "field 'ivDotSuvichar'", ImageView.class);
    target.ivDotVideoSatsang = Utils.findRequiredViewAsType(source, R.id.iv_dotVideoSatsang, "field 'ivDotVideoSatsang'", ImageView.class);
    target.ivDotAudioSatsang = Utils.findRequiredViewAsType(source, R.id.iv_dotAudioSatsang, "field 'ivDotAudioSatsang'", ImageView.class);
    target.ivDotMyExp = Utils.findRequiredViewAsType(source, R.id.iv_dotMyExp, "field 'ivDotMyExp'", ImageView.class);
    target.ivDotStory = Utils.findRequiredViewAsType(source, R.id.iv_dotStory, "field 'ivDotStory'", ImageView.class);
    target.ivDotAarti = Utils.findRequiredViewAsType(source, R.id.iv_dotAarti, "field 'ivDotAarti'", ImageView.class);
    // ivShow comes after the dots but follows the clickable pattern and routes to onViewClicked.
    view = Utils.findRequiredView(source, R.id.iv_show, "field 'ivShow' and method 'onViewClicked'");
    target.ivShow = Utils.castView(view, R.id.iv_show, "field 'ivShow'", ImageView.class);
    ivShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // lnr_story has a listener but no field on the target. Its description names only the method,
    // and the view is held only in lnrStoryView.
    view = Utils.findRequiredView(source, R.id.lnr_story, "method 'onViewClicked'");
    lnrStoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy lets the fields be cleared through it after this.target is nulled.
    HomeFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means the binding no longer holds the fragment even if a later
    // step throws.
    this.target = null;

    // Every field the constructor set on the target is cleared here, in the same order, so a
    // binding added to the constructor needs a matching line here.
    target.viewpager = null;
    target.ivHomeMain = null;
    target.lnrPhotos = null;
    target.lnrVideo = null;
    target.lnrAudioSatsang = null;
    target.lnrVideoSatsang = null;
    target.lnrMyExperience = null;
    target.lnrMyDownloads = null;
    target.lnrFavorites = null;
    target.lnr_bijCard = null;
    target.lnrStatus = null;
    target.lnrKatha = null;
    target.tvSatsangMsg = null;
    target.ivCopy = null;
    target.ivShare = null;
    target.ivClose = null;
    target.lnrMsg = null;
    target.mFrameLayout = null;
    target.ivDotPhotos = null;
    target.ivDotVideo = null;
    target.ivDotSuvichar = null;
    target.ivDotVideoSatsang = null;
    target.ivDotAudioSatsang = null;
    target.ivDotMyExp = null;
    target.ivDotStory = null;
    target.ivDotAarti = null;
    target.ivShow = null;

    // Removing the listeners stops the views from keeping the target reachable.
    lnrPhotosView.setOnClickListener(null);
    // Each view's listener is removed before its reference is dropped, because the reference is
    // needed to reach the view.
    lnrPhotosView = null;
    lnrVideoView.setOnClickListener(null);
    lnrVideoView = null;
    lnrAudioSatsangView.setOnClickListener(null);
    lnrAudioSatsangView = null;
    lnrVideoSatsangView.setOnClickListener(null);
    lnrVideoSatsangView = null;
    lnrMyExperienceView.setOnClickListener(null);
    lnrMyExperienceView = null;
    lnrMyDownloadsView.setOnClickListener(null);
    lnrMyDownloadsView = null;
    lnrFavoritesView.setOnClickListener(null);
    lnrFavoritesView = null;
    lnr_bijCardView.setOnClickListener(null);
    lnr_bijCardView = null;
    lnrStatusView.setOnClickListener(null);
    lnrStatusView = null;
    lnrKathaView.setOnClickListener(null);
    lnrKathaView = null;
    ivCopyView.setOnClickListener(null);
    ivCopyView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    lnrMsgView.setOnClickListener(null);
    lnrMsgView = null;
    ivShowView.setOnClickListener(null);
    ivShowView = null;
    // The story row is the last listener to detach; it had no target field to clear above.
    lnrStoryView.setOnClickListener(null);
    lnrStoryView = null;
  }
}
