/*
 * Checks that the compass screen turns its dial and names the heading from accelerometer and
 * magnetometer events sent through Robolectric's sensor manager shadow.
 */
package com.raldator.compass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.vr9.cv62.tvl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class CompassActivityTest {

    @Test
    public void sensorReadingsTurnDialAndNameHeading() {
        ShadowSensorManager sm = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE));
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor mag = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // Both sensors are added before the activity starts so it finds them when it registers its
        // listeners.
        sm.addSensor(acc);
        sm.addSensor(mag);
        Activity host = Robolectric.setupActivity(Activity.class);
        CompassActivity.startActivity(host, "YOUR_APP_TOKEN");
        CompassActivity c = Robolectric.buildActivity(CompassActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The error view is expected visible before any sensor event is sent.
        assertEquals(View.VISIBLE, c.findViewById(R.id.tv_compass_error).getVisibility());

        // Gravity straight along z: the device lies flat, face up, so the heading depends only on
        // the magnetic x and y.
        sm.sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[]{0, 0, 9.81f}).build());
        // Field toward the top of the device: it points north.
        sm.sendSensorEventToListeners(SensorEventBuilder.newBuilder(mag, new float[]{0, 20, -40}).build());
        assertEquals("北 0°", c.degreeView.getText().toString());
        // Field toward its left side: the top points east, so the dial turns back 90°.
        sm.sendSensorEventToListeners(SensorEventBuilder.newBuilder(mag, new float[]{-20, 0, -40}).build());
        assertEquals("东 90°", c.degreeView.getText().toString());
        // The dial turns by the negative heading: 90° east gives a rotation of -90, checked within
        // 0.01.
        assertEquals(-90f, c.dialView.getRotation(), 0.01f);

        c.findViewById(R.id.iv_back).performClick();
        assertTrue(c.isFinishing());
    }
}
