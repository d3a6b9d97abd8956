package com.veldatra.fvd.direction.level.weather.AppAll_fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.fvd.smartdigital.compass.R;
import com.veldatra.fvd.direction.level.weather.Apputilities.WeatherUtils;
import com.veldatra.fvd.direction.level.weather.emotions.view.AccelerometerView;
import com.veldatra.fvd.direction.level.weather.sensor.CompassSensor;

/**
 * <p>This class implements the view part and the controller of the level.</p>
 * <p>Passes sensor values to the accelerometer indicator.</p>
 */
public class FvdCompass_LevelFrag extends BaseFragment implements CompassSensor.CompassListener {

    /**
     * Accelerometer indicator view
     */
    private AccelerometerView accelerometer;
    /**
     * Created in onViewCreated; null before then, which is why onStart and onStop check it.
     */
    private CompassSensor compassSensor;

    /**
     * Attaching View-elements from the layout
     */
    private void bindViews() {
        // Valid only after onCreateView has inflated the layout; before, findChildView yields null.
        accelerometer = (AccelerometerView) findChildView(R.id.accelerometer_view);
    }

    /**
     * Dialog box that offers to enable GPS
     */
    private void showGpsDialog() {
        // Cancel is disabled below, so the dialog only closes through one of its two buttons.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?");
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(@SuppressWarnings("unused") final DialogInterface dialog,
                                @SuppressWarnings("unused") final int id) {
                Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Request code 1002 comes back through onActivityResult; this fragment does not
                // override it, so returning from settings triggers no reload here.
                startActivityForResult(i, 1002);
            }
        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                dialog.cancel();
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Passes the permission request result to the super class method
     *
     * @param requestCode  - request code as Integer
     * @param permissions  - names of permissions
     * @param grantResults - grant results of the permissions
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Adds nothing to the base behaviour; no loader is involved in this fragment.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fvd_fragment_level;
    }

    @Override
    public void onStart() {
        // Sensor starts after super so it runs only while the fragment is started.
        super.onStart();
        if (compassSensor != null) {
            compassSensor.start();
        }
    }

    @Override
    public void onStop() {
        // Stops before super to end sensor callbacks before the fragment leaves the started state.
        if (compassSensor != null) {
            compassSensor.stop();
        }
        super.onStop();
    }

    @Override
    @SuppressWarnings("unused")
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();

        compassSensor = new CompassSensor(getActivity());
        // The listener must be set before onStart starts the sensor, or readings are dropped.
        compassSensor.setCompassListener(this);

        // The GPS check only runs when a network is present; with no network only the toast is
        // shown.
        if (! WeatherUtils.isNetworkAvailable(getActivity()))
            Toast.makeText(getActivity(), "No internet access", Toast.LENGTH_SHORT).show();
        else {
            LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                showGpsDialog();
        }
    }

    /**
     * Angle updates are ignored; this screen only uses the x, y, z readings.
     */
    @Override
    public void onAngleChanged(float angle) {

    }

    /**
     * We override the callback method of the interface of CompassListener
     * and pass the accelerometer values to the indicator
     *
     * @param x - value by axis x
     * @param y - value along the y axis
     * @param z - the value along the z axis
     */
    @Override
    public void onSensorChanged(float x, float y, float z) {
        // Relies on bindViews having found the view; a layout lacking accelerometer_view makes
        // this throw.
        accelerometer.getSensorValue().setValues(x, y, z);
    }
}
