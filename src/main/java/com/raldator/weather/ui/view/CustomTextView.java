package com.raldator.weather.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.raldator.weather.ui.CustomLineChart;

/**
 * The label of one wind group under the hourly chart: the wind speed, as wide as the group's
 * hours. Every other group gets a darker background so neighbours stay apart.
 */
public class CustomTextView extends AppCompatTextView {

    /**
     * @param width the width of one hour; the label is item.count of them wide
     * @param index the group's position in the row
     */
    public CustomTextView(Context context, CustomLineChart.WindItem item, int width, int index) {
        super(context);
        // Width is one hour times the group's hours: 3 hours at 40px gives 120px. These are
        // LinearLayout params, so the parent must be a LinearLayout.
        setLayoutParams(new LinearLayout.LayoutParams(width * item.count, LinearLayout.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setTextColor(0xFFFFFFFF);
        setTextSize(12);
        // Even indexes get the lighter blue and odd ones the darker, so two groups side by side
        // never share a colour.
        setBackgroundColor(index % 2 == 0 ? 0x331565C0 : 0x660D47A1);
        setText(item.windSpeed);
    }
}
