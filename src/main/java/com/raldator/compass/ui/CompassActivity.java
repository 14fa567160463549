package com.raldator.compass.ui;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.vr9.cv62.tvl.R;

import lib.app.util.common.CommonUtil;

/**
 * Compass: the heading comes from the accelerometer and the magnetic sensor; the dial turns
 * against it so its tip keeps pointing north, and a text names the direction and its degrees.
 * Shows an error text when the passed "security" value does not verify against this app's package.
 */
public class CompassActivity extends BFYBaseActivity implements SensorEventListener {

    /** One name per 45° sector, starting at north and going clockwise. */
    private static final String[] DIRECTIONS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};

    public SensorManager sensorManager;
    public ImageView dialView;
    public TextView degreeView;
    /** Latest readings; null until each sensor has reported once. */
    public float[] gravity;
    public float[] geomagnetic;
    /**
     * Reused for every event, so no arrays are allocated per sensor reading.
     */
    public float[] rotationMatrix = new float[9];
    public float[] orientation = new float[3];

    public static void startActivity(Context context, String security) {
        Intent intent = new Intent(context, CompassActivity.class);
        intent.putExtra("security", security);
        context.startActivity(intent);
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_compass;
    }

    @Override
    public void onPrepareCreate() {
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        CommonUtil.applyScreenImage(this, findViewById(R.id.iv_screen));
        setBarForBlack();
        dialView = findViewById(R.id.iv_compass_dial);
        degreeView = findViewById(R.id.tv_compass_degree);
        // The result only shows or hides the error text; the sensors and dial work either way.
        boolean verified = SecurityVerify.securityPackageName(getPackageName(), getIntent().getStringExtra("security"));
        findViewById(R.id.tv_compass_error).setVisibility(verified ? View.GONE : View.VISIBLE);
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    public void initAnylayerShow() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A device without one of the sensors gets null here; registerListener then returns
        // false and the text keeps its waiting message.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // One call removes this listener from both sensors, so nothing is read while the screen is
        // paused.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Cloned because the system may reuse the event's values array for later events.
            gravity = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values.clone();
        }
        if (gravity == null || geomagnetic == null) return;
        // False while the device is in free fall or the field is too weak to give a heading.
        if (!SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic)) return;
        SensorManager.getOrientation(rotationMatrix, orientation);
        // orientation[0] is the azimuth in radians, -π..π; turn it into 0..359 degrees.
        int degree = Math.round((float) Math.toDegrees(orientation[0]) + 360) % 360;
        // Negative so the dial turns against the heading and its marked north stays on north.
        dialView.setRotation(-degree);
        // Rounds to the nearest sector: 22° gives index 0, 23° gives 1, and 338° gives 8, which %
        // 8 brings back to north.
        degreeView.setText(DIRECTIONS[Math.round(degree / 45f) % 8] + " " + degree + "°");
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
