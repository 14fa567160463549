/*
 * Binding class of the ButterKnife pattern for HistoryActivity: the constructor finds the back
 * icon in the inflated view and stores it in the activity's field, and unbind clears that field
 * again so the activity no longer holds the view.
 */
package com.vr9.cv62.tvl;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HistoryActivity_ViewBinding implements Unbinder {
  public HistoryActivity target;

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target, View source) {
    this.target = target;

    // Fails with an exception naming the field if the layout has no view with this id or the view
    // is not an ImageView.
    target.iv_history_back = Utils.findRequiredViewAsType(source, R.id.iv_history_back, "field 'iv_history_back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryActivity target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_history_back = null;
  }
}
