/*
 * Builds the hourly weather strip from three stacked children made in code: a line drawing of
 * hourly temperatures, a horizontal list of temperature labels, and an empty row for wind groups.
 * Both the line and the labels divide the width into HOURS slots. A label therefore sits under its
 * point while the line view and the list get the same width. The caller sets data on LineChartView
 * and HourlyAdapter separately. drawTemperatures is static and takes all its geometry as
 * arguments.
 */
package com.raldator.weather.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.weather.core.bean.WeatherModel;

import java.util.ArrayList;
import java.util.List;

import lib.base.ui.size.SizeUtil;

/**
 * The hourly chart: a line through the hourly temperatures, the temperature of each hour below it
 * (hourlyAdapter) and a row of wind groups (windLayout) filled by the caller. The chart is split
 * into 24 equal hour slots.
 */
public class CustomLineChart extends LinearLayout {

    public static final int HOURS = 24;

    public Context context;
    public boolean isNight;
    public LineChartView lineChartView;
    public RecyclerView hourlyRecyclerView;
    public HourlyAdapter hourlyAdapter;
    public LinearLayout windLayout;

    public CustomLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
        lineChartView = new LineChartView(context);
        // The line view is a fixed 80 dp high. onDraw keeps a 10 dp margin at top and bottom,
        // leaving 60 dp for the line.
        addView(lineChartView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) SizeUtil.dpToPx(80)));
        hourlyAdapter = new HourlyAdapter();
        hourlyRecyclerView = new RecyclerView(context);
        hourlyRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Nested scrolling is off, so drags in the list are not passed on to an enclosing
        // scrolling parent.
        hourlyRecyclerView.setNestedScrollingEnabled(false);
        hourlyRecyclerView.setAdapter(hourlyAdapter);
        addView(hourlyRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        windLayout = new LinearLayout(context);
        windLayout.setOrientation(HORIZONTAL);
        addView(windLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Width of one hour slot, from the width the chart was given. */
    public int slotWidth() {
        // A fixed width in the layout params is known before layout, so it wins. Otherwise the
        // measured width is used, which is 0 before the first layout pass. For example, 720 px
        // gives 720 / 24 = 30 px per slot, with any remainder dropped.
        int width = getLayoutParams() != null && getLayoutParams().width > 0 ? getLayoutParams().width : getWidth();
        return width / HOURS;
    }

    /** A run of consecutive hours with the same wind speed. */
    public class WindItem {
        public String windSpeed;
        public int count;

        public WindItem(String windSpeed, int count) {
            this.windSpeed = windSpeed;
            this.count = count;
        }
    }

    /**
     * Draws a line through the first count values of temps, one point in the middle of each slot,
     * scaled between min and max inside top..top+height; with labels, each value is written above
     * its point.
     */
    public static void drawTemperatures(Canvas canvas, Paint paint, int[] temps, int count, int min, int max,
                                        float slot, float top, float height, boolean labels) {
        // The range is at least 1, so a flat series does not divide by zero; all its points then
        // sit on the bottom edge.
        float range = Math.max(1, max - min);
        float lastX = 0;
        float lastY = 0;
        for (int i = 0; i < count; i++) {
            // Example with slot 30, top 10, height 60, min 20 and max 30: at i = 2 a value of 25°
            // gives x = 75 and y = 10 + 60 − 5/10 · 60 = 40.
            float x = slot * i + slot / 2;
            float y = top + height - (temps[i] - min) / range * height;
            if (i > 0) {
                canvas.drawLine(lastX, lastY, x, y, paint);
            }
            canvas.drawCircle(x, y, SizeUtil.dpToPx(3), paint);
            if (labels) {
                canvas.drawText(temps[i] + "°", x, y - SizeUtil.dpToPx(6), paint);
            }
            lastX = x;
            lastY = y;
        }
    }

    /** The line of the hourly temperatures. */
    public static class LineChartView extends View {
        /**
         * Both inputs start empty so onDraw can run before any data is set.
         */
        public int[] tempDay = new int[0];
        public List<WeatherModel.HourlyForecastBean> hourlyData = new ArrayList<>();
        public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public LineChartView(Context context) {
            super(context);
            paint.setStrokeWidth(SizeUtil.dpToPx(2));
            setSelectBg(false);
        }

        /** Night draws in a pale yellow, day in white. */
        public void setSelectBg(boolean isNight) {
            paint.setColor(isNight ? 0xFFFFF59D : 0xFFFFFFFF);
        }

        public void setTempDay(int[] tempDay) {
            this.tempDay = tempDay;
        }

        public void setHourlyData(List<WeatherModel.HourlyForecastBean> hourlyData) {
            this.hourlyData = hourlyData;
        }

        public void redraw() {
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The count is capped at HOURS so points never fall beyond the width. The hourly list
            // only limits the count; the drawn values come from tempDay.
            int count = Math.min(Math.min(hourlyData.size(), tempDay.length), HOURS);
            if (count == 0) {
                return;
            }
            int min = tempDay[0];
            int max = tempDay[0];
            // min and max cover only the drawn values, so when they differ the line spans the full
            // inner height.
            for (int i = 0; i < count; i++) {
                min = Math.min(min, tempDay[i]);
                max = Math.max(max, tempDay[i]);
            }
            float margin = SizeUtil.dpToPx(10);
            drawTemperatures(canvas, paint, tempDay, count, min, max, getWidth() / (float) HOURS, margin,
                    getHeight() - margin * 2, false);
        }
    }

    /** The temperature of each hour under the line, one slot wide each. */
    public class HourlyAdapter extends RecyclerView.Adapter<HourlyAdapter.Holder> {
        public List<WeatherModel.HourlyForecastBean> data = new ArrayList<>();

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            // Each label is one slot wide, with the width read when its holder is created. A
            // recycled holder keeps the width it was made with.
            textView.setLayoutParams(new RecyclerView.LayoutParams(slotWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(0xFFFFFFFF);
            textView.setTextSize(12);
            return new Holder(textView);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // The temperature string is shown as given with a degree sign added; a null value
            // shows as "null°".
            holder.textView.setText(data.get(position).getTemperature() + "°");
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public class Holder extends RecyclerView.ViewHolder {
            public TextView textView;

            public Holder(TextView itemView) {
                super(itemView);
                textView = itemView;
            }
        }
    }
}
