/*
 * Puts the ad row's banner view, found by R.id.adView, into the holder's adView field. unbind()
 * clears that field once; a second call throws IllegalStateException because target is already
 * null.
 */
package com.pelvitix.satnam;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvitix.satnam.jaygurudev.R;
import com.google.android.gms.ads.AdView;

public class MyExpListActivity$SatsangListAdpapter$AdsViewHolder_ViewBinding implements Unbinder {
  private MyExpListActivity.SatsangListAdpapter.AdsViewHolder target;

  public MyExpListActivity$SatsangListAdpapter$AdsViewHolder_ViewBinding(
      MyExpListActivity.SatsangListAdpapter.AdsViewHolder target, View source) {
    this.target = target;

    // The quoted field name appears in the error thrown when the row has no such id or the view is
    // not an AdView.
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
  }

  @Override
  public void unbind() {
    MyExpListActivity.SatsangListAdpapter.AdsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adView = null;
  }
}
