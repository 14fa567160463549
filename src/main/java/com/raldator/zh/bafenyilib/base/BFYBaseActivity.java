/*
 * Fixes the start-up order for every screen: onPrepareCreate, then the layout from getBaseLayout,
 * then view binding, then initBaseView and initAnylayerShow. Subclasses also get status bar icon
 * switches and a single slot, permissionsLinsten, for permission results.
 */
package com.raldator.zh.bafenyilib.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Base of every screen: sets the layout, binds its views and hands permission results to
 * permissionsLinsten.
 */
public abstract class BFYBaseActivity extends AppCompatActivity {

    /**
     * Holds one listener at a time; setting it replaces the last one, and null means results go
     * only to the superclass.
     */
    public PermissionsListener permissionsLinsten;

    public interface PermissionsListener {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so no views exist yet here.
        onPrepareCreate();
        setContentView(getBaseLayout());
        // Binding needs the content view set just above, and initBaseView comes after it so bound
        // fields are already filled.
        ButterKnife.bind(this);
        initBaseView(savedInstanceState);
        initAnylayerShow();
    }

    public abstract int getBaseLayout();

    public abstract void onPrepareCreate();

    public abstract void initBaseView(Bundle savedInstanceState);

    public abstract void initAnylayerShow();

    /**
     * Does nothing here; subclasses may override it.
     */
    public void setSwipeBackEnable(boolean enable) {
    }

    public View getSwipeBackLayout() {
        return findViewById(android.R.id.content);
    }

    /** Dark status bar icons, for light screens. */
    public void setBarForBlack() {
        View decor = getWindow().getDecorView();
        // OR keeps the other system UI flags; the light status bar flag only takes effect from API
        // 23.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Light status bar icons, for dark screens. */
    public void setBarForWhite() {
        View decor = getWindow().getDecorView();
        // Clears only the light status bar bit and leaves the other flags as they were.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionsLinsten != null) {
            permissionsLinsten.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
