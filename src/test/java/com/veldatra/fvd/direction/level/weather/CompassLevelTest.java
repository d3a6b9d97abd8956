/*
 * Robolectric tests that push fake accelerometer and magnetometer readings into the compass and
 * level screens and check the dial, the heading label and the level bubble, then cover the dialogs
 * and toast shown when sensors, GPS or the network are missing. Shadow sensors exist only after
 * addSensors, so each test that needs them calls it before building an activity, which is when
 * listeners register.
 */
package com.veldatra.fvd.direction.level.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.fvd.smartdigital.compass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CompassLevelTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);

    private void addSensors() {
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
    }

    /**
     * Delivers one reading to every listener registered on the shadow sensor manager, then idles
     * the main looper so work posted by the delivery runs before any assertion.
     */
    private void send(int type, float x, float y, float z) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(type)).setValues(new float[] {x, y, z}).build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Tilts right edge and top up, then lays the device flat; checks the bubble of the screen's level. */
    private void checkLevel(Activity activity) {
        // AccelerometerView adds its bubble in its constructor, before any inflated children, so
        // the bubble is child 0.
        View bubble = ((ViewGroup) activity.findViewById(R.id.accelerometer_view)).getChildAt(0);
        // With g = sqrt(9 + 16 + 64), about 9.43, x gives a positive X shift and the negated y a
        // negative Y shift, as long as the view is wider and taller than the bubble.
        send(Sensor.TYPE_ACCELEROMETER, 3, 4, 8);
        assertEquals(1, Math.signum(bubble.getTranslationX()), 0);
        assertEquals(-1, Math.signum(bubble.getTranslationY()), 0);
        // A reading with no x or y part puts the bubble back at the centre.
        send(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.81f);
        assertEquals(0, bubble.getTranslationX(), 0.01);
        assertEquals(0, bubble.getTranslationY(), 0.01);
    }

    @Test
    public void compassTurnsDialAndShowsHeading() {
        addSensors();
        Activity activity = Robolectric.buildActivity(Fvd_MainActivity_compass.class).setup().get();
        View dial = activity.findViewById(R.id.compass_dial);
        TextView heading = activity.findViewById(R.id.compass_heading);
        // Gravity must arrive first, since no heading is reported until both a gravity and a field
        // reading are known.
        send(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.81f);
        // Flat, top towards east: magnetic north lies along -x, field dips into the ground (-z)
        send(Sensor.TYPE_MAGNETIC_FIELD, -20, 0, -40);
        // With gravity straight along z, the rotation matrix's first row is (0, 1, 0) and the
        // azimuth atan2(1, 0) is 90°, so the dial turns to -90 and the label index round(90/45) =
        // 2 gives E.
        assertEquals(-90, dial.getRotation(), 0.5);
        assertEquals("90° E", heading.getText().toString());
        // Top towards north
        send(Sensor.TYPE_MAGNETIC_FIELD, 0, 20, -40);
        // A field along +y gives first row (1, 0, 0), azimuth 0 and label index 0, N.
        assertEquals(0, dial.getRotation(), 0.5);
        assertEquals("0° N", heading.getText().toString());
    }

    @Test
    public void levelBubbleFollowsTiltInTabAndOnLevelScreen() {
        addSensors();
        checkLevel(Robolectric.buildActivity(Fvd_MainActivity_compass.class).setup().get());
        checkLevel(Robolectric.buildActivity(Fvd_Leveler_Activity.class).setup().get());
    }

    @Test
    public void missingSensorsShowDialogWhoseOkOpensTabs() {
        // No sensors are added here, so the missing-sensor dialog is expected and the pager has no
        // adapter until OK is clicked.
        Activity activity = Robolectric.buildActivity(Fvd_MainActivity_compass.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertNull(pager.getAdapter());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The four tabs are set only after OK, and the compass tab's dial is then in the view
        // tree.
        assertEquals(4, pager.getAdapter().getCount());
        assertNotNull(activity.findViewById(R.id.compass_dial));
    }

    @Test
    public void levelOffersGpsSettingsAndWarnsOfNoNetwork() {
        addSensors();
        // Network on by default: GPS off brings the dialog
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Activity activity = Robolectric.buildActivity(Fvd_Leveler_Activity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A fresh level screen built with no active network info shows the toast while it is
        // created.
        Robolectric.buildActivity(Fvd_Leveler_Activity.class).setup();
        assertEquals("No internet access", ShadowToast.getTextOfLatestToast());
    }
}
