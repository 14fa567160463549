/*
 * Tab that links to three tool screens and shows a strip of five days. finishCreateView sizes the
 * top spacer, then fills the month title and the five date and lunar-day labels. It then wires the
 * three images, each of which opens a module activity with the same token, behind the 500 ms click
 * guard. The day strip runs from yesterday through three days after today. Each Gregorian day
 * number is paired with its lunar day name from the calendar library.
 */
package com.vr9.cv62.tvl.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.raldator.battery_health.ui.BatteryHealthModuleGuideActivity;
import com.raldator.compass.ui.CompassActivity;
import com.raldator.educationofficialdoc.ui.EducationOfficialDocActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import app.tools.main.core.callback.EducationDocCallback;

import com.nlf.calendar.Solar;
import com.nlf.calendar.util.LunarUtil;

import java.util.Calendar;
import java.util.Date;

@SuppressLint("NonConstantResourceId")
public class UsefulFragment extends BaseFragment {
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.iv_useful_1)
    public ImageView iv_useful_1;
    @BindView(R.id.iv_useful_2)
    public ImageView iv_useful_2;
    @BindView(R.id.iv_useful_3)
    public ImageView iv_useful_3;

    @BindView(R.id.tv_useful_2)
    public TextView tv_useful_2;

    @BindView(R.id.tv_lunar_1)
    public TextView tv_lunar_1;
    @BindView(R.id.tv_lunar_2)
    public TextView tv_lunar_2;
    @BindView(R.id.tv_lunar_3)
    public TextView tv_lunar_3;
    @BindView(R.id.tv_lunar_4)
    public TextView tv_lunar_4;
    @BindView(R.id.tv_lunar_5)
    public TextView tv_lunar_5;

    @BindView(R.id.tv_data_1)
    public TextView tv_data_1;
    @BindView(R.id.tv_data_2)
    public TextView tv_data_2;
    @BindView(R.id.tv_data_3)
    public TextView tv_data_3;
    @BindView(R.id.tv_data_4)
    public TextView tv_data_4;
    @BindView(R.id.tv_data_5)
    public TextView tv_data_5;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_useful;
    }

    @Override
    public void finishCreateView(Bundle state) {
        setStatusHeight(iv_screen);
        updateDateLabels();
        setupClickListeners();
    }

    public final void setupClickListeners() {
        // Each id opens a different activity, and the third also passes an EducationDocCallback
        // built from this fragment.
        int[] clickIds = new int[]{R.id.iv_useful_1, R.id.iv_useful_2, R.id.iv_useful_3};
        addClick(clickIds, view -> {
            if (isFastClick()) return;
            switch (view.getId()) {
                case R.id.iv_useful_1:
                    // The battery screen is given the host activity, while the other two are given
                    // a context.
                    BatteryHealthModuleGuideActivity.startActivity(requireActivity(), "YOUR_APP_TOKEN");
                    break;
                case R.id.iv_useful_2:
                    CompassActivity.startActivity(requireContext(), "YOUR_APP_TOKEN");
                    break;
                case R.id.iv_useful_3:
                    EducationOfficialDocActivity.startActivity(requireContext(), "YOUR_APP_TOKEN", new EducationDocCallback(this));
                    break;
            }
        });
    }

    public final void updateDateLabels() {
        // The current time in the device's default time zone and locale.
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added. In March the title reads the year, 年, 3, 月.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        tv_useful_2.setText(currentYear + "年" + currentMonth + "月");

        // five consecutive days, starting from yesterday
        calendar.setTime(new Date());
        // Stepping back through Calendar rolls across month and year ends. On 1 March, yesterday
        // becomes 28 or 29 February, and on 1 January it becomes 31 December of the previous year.
        calendar.add(Calendar.DATE, -1);
        int d1 = calendar.get(Calendar.DAY_OF_MONTH);
        // Year and month are read again after each step, so a day that crosses into another month
        // or year uses the right ones. +1 gives Solar its 1-based month.
        Solar yesterday = Solar.fromYmd(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, d1);
        // The lunar day number from getDay indexes the LunarUtil.DAY table for its name, and the
        // empty-string prefix makes the result text.
        tv_lunar_1.setText("" + LunarUtil.DAY[yesterday.getLunar().getDay()]);

        // Each later block moves the same calendar forward one day, so the five labels cover
        // yesterday, today and the next three days.
        calendar.add(Calendar.DATE, 1);
        int d2 = calendar.get(Calendar.DAY_OF_MONTH);
        Solar today = Solar.fromYmd(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, d2);
        tv_lunar_2.setText("" + LunarUtil.DAY[today.getLunar().getDay()]);

        calendar.add(Calendar.DATE, 1);
        int d3 = calendar.get(Calendar.DAY_OF_MONTH);
        Solar tomorrow = Solar.fromYmd(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, d3);
        tv_lunar_3.setText("" + LunarUtil.DAY[tomorrow.getLunar().getDay()]);

        calendar.add(Calendar.DATE, 1);
        int d4 = calendar.get(Calendar.DAY_OF_MONTH);
        Solar dayAfterTomorrow = Solar.fromYmd(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, d4);
        tv_lunar_4.setText("" + LunarUtil.DAY[dayAfterTomorrow.getLunar().getDay()]);

        calendar.add(Calendar.DATE, 1);
        int d5 = calendar.get(Calendar.DAY_OF_MONTH);
        Solar threeDaysLater = Solar.fromYmd(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, d5);
        tv_lunar_5.setText("" + LunarUtil.DAY[threeDaysLater.getLunar().getDay()]);


        // Days below 10 get a leading zero so every label has two digits. For example, 7 becomes
        // 07 and 28 stays 28.
        String dayStr1 = d1 < 10 ? "0" + d1 : String.valueOf(d1);
        String dayStr2 = d2 < 10 ? "0" + d2 : String.valueOf(d2);
        String dayStr3 = d3 < 10 ? "0" + d3 : String.valueOf(d3);
        String dayStr4 = d4 < 10 ? "0" + d4 : String.valueOf(d4);
        String dayStr5 = d5 < 10 ? "0" + d5 : String.valueOf(d5);

        tv_data_1.setText(dayStr1);
        tv_data_2.setText(dayStr2);
        tv_data_3.setText(dayStr3);
        tv_data_4.setText(dayStr4);
        tv_data_5.setText(dayStr5);

    }


}
