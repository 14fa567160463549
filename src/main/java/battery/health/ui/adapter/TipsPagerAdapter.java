/*
 * Feeds a ViewPager one text page per health tip. The tip array is loaded once in the constructor,
 * and getCount reports its length. getItem builds a fresh TipFragment whose only input is the tip
 * string in its arguments.
 */
package battery.health.ui.adapter;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.raldator.battery_health.R;
import com.vr9.cv62.tvl.application.App;

/**
 * One page per item of R.array.battery_health_tips. The constructor gets no Context, so the tips
 * are read through the application.
 */
public class TipsPagerAdapter extends FragmentPagerAdapter {

    public String[] tips;

    public TipsPagerAdapter(FragmentManager fm) {
        // With this behaviour only the visible page reaches RESUMED; off-screen pages kept by the
        // pager stop at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        tips = App.getInstance().getResources().getStringArray(R.array.battery_health_tips);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        TipFragment fragment = new TipFragment();
        Bundle args = new Bundle();
        // The tip goes through arguments rather than a constructor, so the text survives when the
        // system recreates the fragment.
        args.putString("tip", tips[position]);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return tips.length;
    }

    /**
     * A plain page: the tip's text, centred.
     */
    public static class TipFragment extends Fragment {
        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            TextView text = new TextView(inflater.getContext());
            text.setGravity(Gravity.CENTER);
            text.setPadding(48, 48, 48, 48);
            text.setTextSize(18);
            text.setTextColor(0xFF333333);
            // requireArguments throws if the fragment has no arguments, but getItem always sets
            // them. The padding of 48 is in raw pixels, not dp.
            text.setText(requireArguments().getString("tip"));
            return text;
        }
    }
}
