/*
 * Binds two text views of an UpdateBottomDlgFrag: the constructor finds them in source, stores
 * them in the target's fields and sends both clicks to target.onViewClicked through debouncing
 * listeners. unbind undoes this, and it can run only once.
 */
package com.pelvitix.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvitix.satnam.jaygurudev.R;

public class UpdateBottomDlgFrag_ViewBinding implements Unbinder {
  private UpdateBottomDlgFrag target;

  private View tvNotNowView;
  private View tvUpdateView;

  /**
   * findRequiredView throws if an id is missing, and puts the description string in the error
   * message.
   */
  public UpdateBottomDlgFrag_ViewBinding(final UpdateBottomDlgFrag target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_not_now, "field 'tvNotNow' and method 'onViewClicked'");
    target.tvNotNow = Utils.castView(view, R.id.tv_not_now, "field 'tvNotNow'", TextView.class);
    tvNotNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_update, "field 'tvUpdate' and method 'onViewClicked'");
    target.tvUpdate = Utils.castView(view, R.id.tv_update, "field 'tvUpdate'", TextView.class);
    tvUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    UpdateBottomDlgFrag target = this.target;
    // The target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNotNow = null;
    target.tvUpdate = null;

    // Removing the listeners means the views no longer hold a reference to the target.
    tvNotNowView.setOnClickListener(null);
    tvNotNowView = null;
    tvUpdateView.setOnClickListener(null);
    tvUpdateView = null;
  }
}
