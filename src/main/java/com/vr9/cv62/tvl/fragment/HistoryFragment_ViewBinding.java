/*
 * Fills HistoryFragment's two image fields from the given root view and clears them again on
 * unbind. The constructor throws if either id is missing or not an ImageView. unbind may run only
 * once per binding.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

public class HistoryFragment_ViewBinding implements Unbinder {
  public HistoryFragment target;

  @UiThread
  public HistoryFragment_ViewBinding(HistoryFragment target, View source) {
    this.target = target;

    target.iv_screen_history = Utils.findRequiredViewAsType(source, R.id.iv_screen_history, "field 'iv_screen_history'", ImageView.class);
    target.iv_history_1 = Utils.findRequiredViewAsType(source, R.id.iv_history_1, "field 'iv_history_1'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryFragment target = this.target;
    // A second unbind finds target already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views.
    target.iv_screen_history = null;
    target.iv_history_1 = null;
  }
}
