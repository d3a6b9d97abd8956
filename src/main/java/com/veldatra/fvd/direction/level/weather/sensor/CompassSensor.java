package com.veldatra.fvd.direction.level.weather.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reads the accelerometer and the magnetometer and reports readings and the heading
 */
public class CompassSensor implements SensorEventListener {

    /**
     * Receives the sensor readings
     */
    public interface CompassListener {
        /**
         * @param angle - heading in degrees from north, 0-360
         */
        void onAngleChanged(float angle);

        /**
         * @param x - acceleration along the x axis
         * @param y - acceleration along the y axis
         * @param z - acceleration along the z axis
         */
        void onSensorChanged(float x, float y, float z);
    }

    private final SensorManager sensorManager;

    private CompassListener listener;

    /**
     * Holds the latest reading. Null until the first event of that sensor type.
     */
    private float[] gravity;

    private float[] geomagnetic;

    /**
     * Constructor
     *
     * @param context - context giving the sensor service
     */
    public CompassSensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * @param listener - receiver of the readings; null drops them
     */
    public void setCompassListener(CompassListener listener) {
        this.listener = listener;
    }

    /**
     * Registers for the accelerometer and the magnetometer
     */
    public void start() {
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Unregisters from all sensors
     */
    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Without a listener, readings are not stored either, so the heading waits for both
        // sensors again after a listener is set.
        if (listener == null)
            return;
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Cloned because the system may reuse the event's values array.
            gravity = event.values.clone();
            listener.onSensorChanged(gravity[0], gravity[1], gravity[2]);
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values.clone();
        }
        // Recomputed after an event from either sensor, once both readings are known.
        float[] r = new float[9];
        // getRotationMatrix returns false when it cannot form a matrix, for example in free fall.
        // No heading is reported then.
        if (gravity != null && geomagnetic != null && SensorManager.getRotationMatrix(r, null, gravity, geomagnetic)) {
            float[] orientation = new float[3];
            SensorManager.getOrientation(r, orientation);
            // The azimuth is in -π..π. Adding 360 and taking the modulo maps it to 0..360. For
            // example, -90 becomes 270.
            listener.onAngleChanged(((float) Math.toDegrees(orientation[0]) + 360) % 360);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
