/*
 * Binding class of the ButterKnife pattern for MainActivity. The constructor looks up every
 * annotated view in the inflated layout, writes it into the activity's fields, and connects the
 * five tab containers to onViewClicked. unbind undoes this: it clears the activity's fields and
 * removes the listeners from the stored container views, so neither the activity nor the views
 * keep references to each other.
 */
package com.vr9.cv62.tvl;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  /**
   * The five tab container views are kept here only so that unbind can remove their click
   * listeners later.
   */
  public View historyView;

  public View seasonView;

  public View weatherView;

  public View usefulView;

  public View settingView;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the id is missing from the layout or
    // the view has the wrong type; viewTag is the one field that is looked up without a type
    // check.
    target.rbt_main_history = Utils.findRequiredViewAsType(source, R.id.rbt_main_history, "field 'rbt_main_history'", RadioButton.class);
    target.rbt_main_season = Utils.findRequiredViewAsType(source, R.id.rbt_main_season, "field 'rbt_main_season'", RadioButton.class);
    target.rbt_main_weather = Utils.findRequiredViewAsType(source, R.id.rbt_main_weather, "field 'rbt_main_weather'", RadioButton.class);
    target.rbt_main_useful = Utils.findRequiredViewAsType(source, R.id.rbt_main_useful, "field 'rbt_main_useful'", RadioButton.class);
    target.rbt_main_setting = Utils.findRequiredViewAsType(source, R.id.rbt_main_setting, "field 'rbt_main_setting'", RadioButton.class);
    target.viewTag = Utils.findRequiredView(source, R.id.viewTag, "field 'viewTag'");
    target.iv_new_update = Utils.findRequiredViewAsType(source, R.id.iv_new_update, "field 'iv_new_update'", ImageView.class);
    // The lookup description names the method, so an error message says which handler was missing
    // its view. The five containers use the same pattern and all go to onViewClicked, which
    // chooses the tab from the view id.
    view = Utils.findRequiredView(source, R.id.rl_main_history, "method 'onViewClicked'");
    historyView = view;
    // DebouncingOnClickListener passes a click on to doClick only when it is not part of a quick
    // burst, so fast taps on tabs do not start several fragment transactions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_main_season, "method 'onViewClicked'");
    seasonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_main_weather, "method 'onViewClicked'");
    weatherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_main_useful, "method 'onViewClicked'");
    usefulView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_main_setting, "method 'onViewClicked'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Calling unbind twice fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbt_main_history = null;
    target.rbt_main_season = null;
    target.rbt_main_weather = null;
    target.rbt_main_useful = null;
    target.rbt_main_setting = null;
    target.viewTag = null;
    target.iv_new_update = null;

    // The listeners are removed before the references are dropped, so a view that outlives this
    // binding no longer calls into the activity.
    historyView.setOnClickListener(null);
    historyView = null;
    seasonView.setOnClickListener(null);
    seasonView = null;
    weatherView.setOnClickListener(null);
    weatherView = null;
    usefulView.setOnClickListener(null);
    usefulView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}
