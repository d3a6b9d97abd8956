/*
 * Reports whether a default accelerometer and magnetometer exist by asking SensorManager for each
 * type; no runtime permission is checked.
 */
package com.veldatra.fvd.direction.level.weather.helpers;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * Tells which sensors the device has.
 */
public final class PermissionHelper {

    public static boolean hasAccelerometer(Context context) {
        return hasSensor(context, Sensor.TYPE_ACCELEROMETER);
    }

    public static boolean hasMagnetometer(Context context) {
        return hasSensor(context, Sensor.TYPE_MAGNETIC_FIELD);
    }

    private static boolean hasSensor(Context context, int type) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null when the device has no sensor of that type.
        return sensorManager.getDefaultSensor(type) != null;
    }
}
