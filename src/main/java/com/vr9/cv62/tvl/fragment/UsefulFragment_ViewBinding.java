/*
 * ButterKnife-style binder that looks up each view of UsefulFragment's layout by id, casts it, and
 * stores it in the fragment's fields. unbind() later sets every one of those fields back to null.
 * The constructor has to run on the UI thread with the inflated root view. unbind() may be called
 * only once per binder.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

public class UsefulFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields this binder fills. It is set to null in unbind(), and that null is
   * how a second unbind() is detected.
   */
  public UsefulFragment target;

  @UiThread
  public UsefulFragment_ViewBinding(UsefulFragment target, View source) {
    this.target = target;

    target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    target.iv_useful_1 = Utils.findRequiredViewAsType(source, R.id.iv_useful_1, "field 'iv_useful_1'", ImageView.class);
    target.iv_useful_2 = Utils.findRequiredViewAsType(source, R.id.iv_useful_2, "field 'iv_useful_2'", ImageView.class);
    target.iv_useful_3 = Utils.findRequiredViewAsType(source, R.id.iv_useful_3, "field 'iv_useful_3'", ImageView.class);
    target.tv_useful_2 = Utils.findRequiredViewAsType(source, R.id.tv_useful_2, "field 'tv_useful_2'", TextView.class);
    target.tv_data_1 = Utils.findRequiredViewAsType(source, R.id.tv_data_1, "field 'tv_data_1'", TextView.class);
    target.tv_data_2 = Utils.findRequiredViewAsType(source, R.id.tv_data_2, "field 'tv_data_2'", TextView.class);
    target.tv_data_3 = Utils.findRequiredViewAsType(source, R.id.tv_data_3, "field 'tv_data_3'", TextView.class);
    target.tv_data_4 = Utils.findRequiredViewAsType(source, R.id.tv_data_4, "field 'tv_data_4'", TextView.class);
    target.tv_data_5 = Utils.findRequiredViewAsType(source, R.id.tv_data_5, "field 'tv_data_5'", TextView.class);
    // The five lunar text views are bound in the same way as the five data text views above.
    target.tv_lunar_1 = Utils.findRequiredViewAsType(source, R.id.tv_lunar_1, "field 'tv_lunar_1'", TextView.class);
    target.tv_lunar_2 = Utils.findRequiredViewAsType(source, R.id.tv_lunar_2, "field 'tv_lunar_2'", TextView.class);
    target.tv_lunar_3 = Utils.findRequiredViewAsType(source, R.id.tv_lunar_3, "field 'tv_lunar_3'", TextView.class);
    target.tv_lunar_4 = Utils.findRequiredViewAsType(source, R.id.tv_lunar_4, "field 'tv_lunar_4'", TextView.class);
    target.tv_lunar_5 = Utils.findRequiredViewAsType(source, R.id.tv_lunar_5, "field 'tv_lunar_5'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local first so the field can be cleared before the fragment's
    // fields are reset.
    UsefulFragment target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the fragment from holding views of a layout it no longer shows. Any
    // later use of these fields must check for null.
    target.iv_screen = null;
    target.iv_useful_1 = null;
    target.iv_useful_2 = null;
    target.iv_useful_3 = null;
    target.tv_useful_2 = null;
    target.tv_data_1 = null;
    target.tv_data_2 = null;
    target.tv_data_3 = null;
    target.tv_data_4 = null;
    target.tv_data_5 = null;
    target.tv_lunar_1 = null;
    target.tv_lunar_2 = null;
    target.tv_lunar_3 = null;
    target.tv_lunar_4 = null;
    target.tv_lunar_5 = null;
  }
}
