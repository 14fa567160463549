package com.raldator.educationofficialdoc.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * A ConstraintLayout that inflates getLayout() into itself when it is built, so the subclass can
 * find its views right after super(). getLayout() runs before the subclass's fields are set.
 */
public abstract class BaseConstraintLayout extends ConstraintLayout {

    public BaseConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's views become children of this view and a merge
        // root also works.
        LayoutInflater.from(context).inflate(getLayout(), this, true);
    }

    @LayoutRes
    public abstract int getLayout();
}
