/*
 * Hosts UsefulFragment in a bare FragmentActivity and checks its month header and five day cells.
 * The header must read year 年 month 月, with the month made 1-based. The cells must run from
 * yesterday onward, each with a two-digit day and the lunar day name that the Solar library gives
 * for that date.
 */
package com.vr9.cv62.tvl.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.nlf.calendar.Solar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class UsefulFragmentTest {

    @Test
    public void showsMonthAndFiveDaysFromYesterdayWithLunarNames() {
        UsefulFragment f = new UsefulFragment();
        Robolectric.setupActivity(FragmentActivity.class).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, f).commitNow();
        Calendar c = Calendar.getInstance();
        assertEquals(c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月", f.tv_useful_2.getText().toString());
        TextView[] days = {f.tv_data_1, f.tv_data_2, f.tv_data_3, f.tv_data_4, f.tv_data_5};
        TextView[] lunar = {f.tv_lunar_1, f.tv_lunar_2, f.tv_lunar_3, f.tv_lunar_4, f.tv_lunar_5};
        // Calendar.add rolls over month ends, so on the 1st the first cell is expected to show the
        // previous month's last day.
        c.add(Calendar.DATE, -1);
        for (int i = 0; i < 5; i++) {
            // %02d pads single days, so the 5th is expected as "05".
            assertEquals(String.format("%02d", c.get(Calendar.DAY_OF_MONTH)), days[i].getText().toString());
            Solar day = Solar.fromYmd(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
            assertEquals(day.getLunar().getDayInChinese(), lunar[i].getText().toString());
            c.add(Calendar.DATE, 1);
        }
    }
}
