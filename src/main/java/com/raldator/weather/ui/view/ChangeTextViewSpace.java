package com.raldator.weather.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import lib.base.ui.size.SizeUtil;

/**
 * A TextView whose letters are set apart by a spacing given in dp.
 */
public class ChangeTextViewSpace extends AppCompatTextView {

    /**
     * Spacing is in dp, but setSpacing reads the text size when called, so set the text size
     * first.
     */
    public ChangeTextViewSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the space between letters, in dp. */
    public void setSpacing(float spacing) {
        // Letter spacing is in ems, so the dp value in px is divided by the text size in px: 4px
        // over 16px text gives 0.25. Later text size changes scale the gap.
        setLetterSpacing(SizeUtil.dpToPx(spacing) / getTextSize());
    }
}
