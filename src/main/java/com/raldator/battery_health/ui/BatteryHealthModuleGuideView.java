/*
 * Inflates its own layout into this ConstraintLayout and wires two buttons: close finishes the
 * hosting activity, and the detail button opens BatteryHealthModuleActivity. The host decides
 * whether the error panel appears by calling updateErrorVisibility with a string that is checked
 * against the app's package name.
 */
package com.raldator.battery_health.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.battery_health.R;
import com.raldator.battery_health.ui.util.BatteryModuleUtils;
import com.raldator.security.SecurityVerify;

public class BatteryHealthModuleGuideView extends ConstraintLayout {

    public Context context;
    public ImageView closeView;
    public ImageView detailView;
    public ConstraintLayout errorLayout;

    public BatteryHealthModuleGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_battery_health_module_guide, this);
        closeView = findViewById(R.id.iv_close);
        detailView = findViewById(R.id.iv_to_see_detail);
        errorLayout = findViewById(R.id.csl_error);

        // The cast assumes the view was inflated with an Activity context; any other context
        // throws ClassCastException when close is tapped.
        closeView.setOnClickListener(view -> ((Activity) context).finish());
        detailView.setOnClickListener(view -> BatteryHealthModuleGuideView.openDetail(context, view));

    }

    public static void openDetail(Context context, View view) {
        // A true result from isFastDoubleClick drops the click, so no second activity is started.
        if (BatteryModuleUtils.isFastDoubleClick())
            return;
        context.startActivity(new Intent(context, BatteryHealthModuleActivity.class));
    }

    public void updateErrorVisibility(String security) {
        boolean b = SecurityVerify.securityPackageName(context.getPackageName(), security);
        // GONE rather than INVISIBLE, so a passing check also frees the panel's space in the
        // layout.
        errorLayout.setVisibility(b ? View.GONE : View.VISIBLE);
    }
}
