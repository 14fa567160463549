/*
 * Binding class of the ButterKnife pattern for SeasonActivity: the constructor finds the back icon
 * in the inflated view and puts it into the activity's field, and unbind clears that field so the
 * activity releases the view.
 */
package com.vr9.cv62.tvl;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SeasonActivity_ViewBinding implements Unbinder {
  public SeasonActivity target;

  @UiThread
  public SeasonActivity_ViewBinding(SeasonActivity target, View source) {
    this.target = target;

    // Fails with an exception naming the field if the layout has no such id or the view found is
    // not an ImageView.
    target.iv_season_back = Utils.findRequiredViewAsType(source, R.id.iv_season_back, "field 'iv_season_back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeasonActivity target = this.target;
    // A repeated unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_season_back = null;
  }
}
