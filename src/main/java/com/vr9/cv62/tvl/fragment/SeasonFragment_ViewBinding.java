/*
 * Fills SeasonFragment's two image fields from the given root view and clears them on unbind. The
 * constructor throws if either id is missing or not an ImageView. unbind may run only once.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

public class SeasonFragment_ViewBinding implements Unbinder {
  public SeasonFragment target;

  @UiThread
  public SeasonFragment_ViewBinding(SeasonFragment target, View source) {
    this.target = target;

    target.iv_screen_season = Utils.findRequiredViewAsType(source, R.id.iv_screen_season, "field 'iv_screen_season'", ImageView.class);
    target.iv_season_1 = Utils.findRequiredViewAsType(source, R.id.iv_season_1, "field 'iv_season_1'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeasonFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's view references.
    target.iv_screen_season = null;
    target.iv_season_1 = null;
  }
}
