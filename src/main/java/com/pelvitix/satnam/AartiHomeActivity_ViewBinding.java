/*
 * Connects AartiHomeActivity's @BindView fields and its @OnClick handler to the inflated layout,
 * and undoes that in unbind. The constructor looks up each id under a root view, casts it to the
 * field's type and stores it on the target. The four menu rows also get a click listener that
 * forwards to onViewClicked, and their views are kept here so unbind can detach those listeners.
 * unbind may run only once per binding.
 */
package com.pelvitix.satnam;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvitix.satnam.jaygurudev.R;
import com.google.android.gms.ads.AdView;

public class AartiHomeActivity_ViewBinding implements Unbinder {
  private AartiHomeActivity target;

  private View lnrGuruBandiView;
  private View lnrSandhyaPathView;
  private View lnrGyanGodadiView;
  private View lnrRamRasayanView;

  public AartiHomeActivity_ViewBinding(AartiHomeActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set
    // before this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  public AartiHomeActivity_ViewBinding(final AartiHomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type, and the
    // quoted text names the field in that error.
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    // Looked up as a plain View first, so the same reference serves both the cast field and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.lnr_guruBandi, "field 'lnrGuruBandi' and method 'onViewClicked'");
    target.lnrGuruBandi = Utils.castView(view, R.id.lnr_guruBandi, "field 'lnrGuruBandi'", LinearLayout.class);
    lnrGuruBandiView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a double
    // tap opens AartiListActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnr_sandhyaPath, "field 'lnrSandhyaPath' and method 'onViewClicked'");
    target.lnrSandhyaPath = Utils.castView(view, R.id.lnr_sandhyaPath, "field 'lnrSandhyaPath'", LinearLayout.class);
    lnrSandhyaPathView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnr_gyanGodadi, "field 'lnrGyanGodadi' and method 'onViewClicked'");
    target.lnrGyanGodadi = Utils.castView(view, R.id.lnr_gyanGodadi, "field 'lnrGyanGodadi'", LinearLayout.class);
    lnrGyanGodadiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.nestedScroll = Utils.findRequiredViewAsType(source, R.id.nestedScroll, "field 'nestedScroll'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.lnr_ramRasayan, "field 'lnrRamRasayan' and method 'onViewClicked'");
    target.lnrRamRasayan = Utils.castView(view, R.id.lnr_ramRasayan, "field 'lnrRamRasayan'", LinearLayout.class);
    lnrRamRasayanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    AartiHomeActivity target = this.target;
    // A null target means unbind already ran; the target is cleared right after this check, so a
    // second call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's view references so those views are no longer reachable through it.
    target.adView = null;
    target.lnrGuruBandi = null;
    target.lnrSandhyaPath = null;
    target.lnrGyanGodadi = null;
    target.nestedScroll = null;
    target.lnrRamRasayan = null;
    target.toolbar = null;

    // Removes the listeners from the saved row views, because each anonymous listener still holds
    // the target.
    lnrGuruBandiView.setOnClickListener(null);
    lnrGuruBandiView = null;
    lnrSandhyaPathView.setOnClickListener(null);
    lnrSandhyaPathView = null;
    lnrGyanGodadiView.setOnClickListener(null);
    lnrGyanGodadiView = null;
    lnrRamRasayanView.setOnClickListener(null);
    lnrRamRasayanView = null;
  }
}
