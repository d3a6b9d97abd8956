package com.veldatra.fvd.direction.level.weather.emotions.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fvd.smartdigital.compass.R;

/**
 * Level indicator: a bubble that moves inside the ring towards the raised side
 */
public class AccelerometerView extends FrameLayout {

    /**
     * Bubble, centred when the device lies flat
     */
    private final ImageView bubble;

    /**
     * A single receiver, handed out by getSensorValue, that moves this view's bubble.
     */
    private final SensorValue sensorValue = new SensorValue();

    /**
     * Constructor used by layout inflation
     *
     * @param context - context
     * @param attrs - layout attributes
     */
    public AccelerometerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bubble = new ImageView(context);
        bubble.setImageResource(R.drawable.level_bubble);
        // Gravity.CENTER places the bubble in the middle, so zero translation means level.
        addView(bubble, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * @return receiver of the accelerometer readings
     */
    public SensorValue getSensorValue() {
        return sensorValue;
    }

    /**
     * Moves the bubble for each accelerometer reading
     */
    public class SensorValue {
        /**
         * Places the bubble by the share of gravity along x and y, so it stays inside the ring
         *
         * @param x - value by axis x
         * @param y - value along the y axis
         * @param z - the value along the z axis
         */
        public void setValues(float x, float y, float z) {
            // Dividing each axis by the length of the reading makes the shift depend on tilt only,
            // not on the strength of gravity.
            float g = (float) Math.sqrt(x * x + y * y + z * z);
            // x/g lies between -1 and 1, and half the free width is the largest shift that keeps
            // the bubble inside. For example, (3,4,8) gives g ≈ 9.43 and 0.32 of that half.
            bubble.setTranslationX(x / g * (getWidth() - bubble.getWidth()) / 2);
            // Negated because screen y grows downward. A raised top (y > 0) moves the bubble up.
            bubble.setTranslationY(-y / g * (getHeight() - bubble.getHeight()) / 2);
        }
    }
}
