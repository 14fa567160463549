/*
 * Binds the single WeatherView in WeatherFragment's layout to its weather field and clears that
 * field on unbind(). A second unbind() throws.
 */
package com.vr9.cv62.tvl.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldator.weather.ui.view.WeatherView;
import com.vr9.cv62.tvl.R;

public class WeatherFragment_ViewBinding implements Unbinder {
  public WeatherFragment target;

  @UiThread
  public WeatherFragment_ViewBinding(WeatherFragment target, View source) {
    this.target = target;

    // Throws through Utils if R.id.weather is absent from source or is not a WeatherView.
    target.weather = Utils.findRequiredViewAsType(source, R.id.weather, "field 'weather'", WeatherView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherFragment target = this.target;
    // target is nulled on the first unbind(), so a repeated call fails here rather than clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.weather = null;
  }
}
