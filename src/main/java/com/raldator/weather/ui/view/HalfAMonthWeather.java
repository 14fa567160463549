/*
 * Builds a vertical pair: a horizontal RecyclerView of day columns on top and a 140dp
 * LineChartView below it. The adapter's data and itemWidth feed the columns, and the chart's
 * tempDay and tempNight arrays feed the lines. Column i of the list sits over slot i of the chart
 * when itemWidth times the day count equals the chart's width. A tap on a column calls redraw on
 * the chart with that column's position, which moves the lit slot. The chart draws nothing until
 * both arrays hold at least one value.
 */
package com.raldator.weather.ui.view;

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
import com.raldator.weather.ui.CustomLineChart;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import lib.base.ui.size.SizeUtil;

/**
 * The fifteen-day strip: one column per forecast day (the list starts with yesterday) with its date
 * and condition, above a chart of the day and night temperatures. Tapping a day selects its column.
 */
public class HalfAMonthWeather extends LinearLayout {

    public RecyclerView recyclerView;
    public WeatherAdapter weatherAdapter;
    public LineChartView lineChartView;

    /**
     * Children are added in order, so the list comes first and the chart second. Nested scrolling
     * is off so the horizontal list does not hand its scrolls to an enclosing scrolling parent.
     */
    public HalfAMonthWeather(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        weatherAdapter = new WeatherAdapter();
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(weatherAdapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        lineChartView = new LineChartView(context);
        addView(lineChartView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) SizeUtil.dpToPx(140)));
    }

    /** Day (upper) and night (lower) temperature lines, with the selected day's column lit. */
    public static class LineChartView extends View {
        /**
         * Both arrays start empty, which makes onDraw return early; only the first min(length)
         * entries of each are drawn.
         */
        public int[] tempDay = new int[0];
        public int[] tempNight = new int[0];
        /**
         * Starts at 1, the second column; since the list begins with yesterday, that is today.
         */
        public int selectedIndex = 1;
        public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public Paint selectPaint = new Paint();

        public LineChartView(Context context) {
            super(context);
            paint.setColor(0xFFFFFFFF);
            paint.setStrokeWidth(SizeUtil.dpToPx(2));
            paint.setTextSize(SizeUtil.spToPx(11));
            paint.setTextAlign(Paint.Align.CENTER);
            setSelectBg(false);
        }

        /** The selected column is a darker blue at night, a lighter one by day. */
        public void setSelectBg(boolean isNight) {
            selectPaint.setColor(isNight ? 0x55000000 : 0x33FFFFFF);
        }

        public void setTempDay(int[] tempDay) {
            // Keeps the caller's array itself, not a copy, and does not invalidate; call redraw or
            // invalidate to show the new values.
            this.tempDay = tempDay;
        }

        public void setTempNight(int[] tempNight) {
            this.tempNight = tempNight;
        }

        /** Selects the day at index and draws again. */
        public void redraw(int index) {
            selectedIndex = index;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The shorter array decides: with 15 day values and 14 night values, 14 slots are
            // drawn and the last day value is ignored.
            int count = Math.min(tempDay.length, tempNight.length);
            if (count == 0) {
                return;
            }
            // Each day gets an equal slot: a 1500 px view with 15 days gives 100 px slots, and
            // selectedIndex 1 lights the band from 100 to 200 px.
            float slot = getWidth() / (float) count;
            canvas.drawRect(slot * selectedIndex, 0, slot * (selectedIndex + 1), getHeight(), selectPaint);
            // Seeded from real values rather than 0, so an all-negative or all-positive range is
            // not stretched to reach zero; the loop scans both lines, giving one shared scale for
            // day and night.
            int min = tempNight[0];
            int max = tempDay[0];
            for (int i = 0; i < count; i++) {
                min = Math.min(min, Math.min(tempDay[i], tempNight[i]));
                max = Math.max(max, Math.max(tempDay[i], tempNight[i]));
            }
            // 24dp above and 24dp below stay outside the plotted range; height is what is left for
            // it.
            float margin = SizeUtil.dpToPx(24);
            float height = getHeight() - margin * 2;
            CustomLineChart.drawTemperatures(canvas, paint, tempDay, count, min, max, slot, margin, height, true);
            CustomLineChart.drawTemperatures(canvas, paint, tempNight, count, min, max, slot, margin, height, true);
        }
    }

    /** One column per day, itemWidth wide: "昨天", "今天", "明天" or the date, then the condition. */
    public class WeatherAdapter extends RecyclerView.Adapter<WeatherAdapter.Holder> {
        public List<WeatherModel.WeatherBeanX> data = new ArrayList<>();
        public int itemWidth;

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            // The width is read from itemWidth when the holder is made, so itemWidth must be set
            // before the list first lays out; holders made earlier keep their old width, and the
            // default is 0.
            textView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(0xFFFFFFFF);
            textView.setTextSize(13);
            return new Holder(textView);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            String label;
            // The first three positions get fixed words for yesterday, today and tomorrow, indexed
            // by the position itself.
            if (position <= 2) {
                label = new String[]{"昨天", "今天", "明天"}[position];
            } else {
                Calendar calendar = Calendar.getInstance();
                // Position 1 is today, so later days are offset by position - 1: position 3 is
                // today plus 2 days, shown as month/day without leading zeros.
                calendar.add(Calendar.DAY_OF_MONTH, position - 1);
                label = new SimpleDateFormat("M/d", Locale.US).format(calendar.getTime());
            }
            // The second line is entry 1 of the day's info list; data must hold an item for every
            // position the list shows.
            holder.textView.setText(label + "\n" + data.get(position).getInfo().getDay().get(1));
            // getAdapterPosition is read at tap time rather than capturing position, so the chart
            // gets the column's current index even after items move.
            holder.textView.setOnClickListener(v -> lineChartView.redraw(holder.getAdapterPosition()));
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
