package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for com.rd:pageindicatorview (not served by a Maven registry): a row of dots, the
 * selected one in a darker colour.
 */
public class PageIndicatorView extends View {

    public int count;
    public int selection;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    public void setSelection(int selection) {
        this.selection = selection;
        invalidate();
    }

    private int dotSize() {
        return (int) (8 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dot = dotSize();
        // Each dot takes twice its size, so dots are spaced by one dot width.
        setMeasuredDimension(resolveSize(Math.max(count * 2 - 1, 0) * dot, widthMeasureSpec),
                resolveSize(dot, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int dot = dotSize();
        float radius = dot / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? 0xFF2E7D32 : 0xFFC8E6C9);
            canvas.drawCircle(i * 2 * dot + radius, radius, radius, paint);
        }
    }
}
