/*
 * Fragment that shows a WeatherView from the fragment_weather layout, initialises it once the view
 * is created, and refreshes it on every resume.
 */
package com.vr9.cv62.tvl.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;

import butterknife.BindView;

import com.raldator.weather.ui.view.WeatherView;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

@SuppressLint("NonConstantResourceId")
public class WeatherFragment extends BaseFragment {



    @BindView(R.id.weather)
    public WeatherView weather;


    @Override
    public void finishCreateView(Bundle state) {
         // weather is dereferenced here without a null check, so the view must already be bound
         // when this callback runs.
         weather.init("YOUR_WEATHER_APP_KEY");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh is skipped whenever the field is not bound, for example after the binder's
        // unbind() has cleared it.
        if (weather != null) {
            weather.refresh();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_weather;
    }
}
