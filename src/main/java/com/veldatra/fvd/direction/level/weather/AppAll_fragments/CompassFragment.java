package com.veldatra.fvd.direction.level.weather.AppAll_fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fvd.smartdigital.compass.R;
import com.veldatra.fvd.direction.level.weather.sensor.CompassSensor;

import java.util.Locale;

/**
 * Compass tab: turns the dial with the heading and shows it in degrees with its direction
 */
public class CompassFragment extends BaseFragment implements CompassSensor.CompassListener {

    private static final String[] DIRECTIONS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};

    private ImageView dial;

    private TextView headingText;

    private CompassSensor compassSensor;

    @Override
    public int getLayoutResId() {
        return R.layout.fvd_fragment_compass;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (compassSensor != null) {
            compassSensor.start();
        }
    }

    @Override
    public void onStop() {
        // Unregistering here means readings stop reaching the views while the tab is stopped.
        // Registration is renewed in onStart.
        if (compassSensor != null) {
            compassSensor.stop();
        }
        super.onStop();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dial = (ImageView) findChildView(R.id.compass_dial);
        headingText = (TextView) findChildView(R.id.compass_heading);

        // The sensor is created only after the views exist, because its callbacks write to dial
        // and headingText.
        compassSensor = new CompassSensor(getActivity());
        compassSensor.setCompassListener(this);
    }

    /**
     * Turns the dial so its north follows the heading and shows the heading, e.g. "45° NE"
     *
     * @param angle - heading in degrees from north, 0-360
     */
    @Override
    public void onAngleChanged(float angle) {
        // The dial turns against the heading so its north mark keeps pointing north. For example,
        // a heading of 90 turns the dial to -90.
        dial.setRotation(-angle);
        // The degrees are rounded before the modulo, so 359.6 shows as 0. The sector index is the
        // heading over 45, rounded, so each direction spans about 22.5 degrees either side. For
        // example, 100/45 = 2.2 gives "E", and 350/45 = 7.8 rounds to 8, which wraps by the modulo
        // to "N".
        headingText.setText(String.format(Locale.US, "%d° %s", Math.round(angle) % 360,
                DIRECTIONS[Math.round(angle / 45) % DIRECTIONS.length]));
    }

    /**
     * Raw readings are not used by the compass
     */
    @Override
    public void onSensorChanged(float x, float y, float z) {
    }
}
