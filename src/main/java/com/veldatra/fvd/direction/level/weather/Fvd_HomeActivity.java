/*
 * Home menu that shows ads, asks for location access and links to the compass, level and map
 * screens, a policy page, sharing, rating and other apps. onCreate shows an interstitial, hides
 * the remove-ads entry for premium users and loads a native ad before the permission request. Each
 * navigation handler starts its target and finishes this activity, so the target's own back
 * handling starts a new home. Back opens an exit dialog instead of leaving, and only that dialog's
 * exit button finishes the activity.
 */
package com.veldatra.fvd.direction.level.weather;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fvd.smartdigital.compass.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.BaseMultiplePermissionsListener;
import com.veldatra.fvd.direction.level.weather.Apputilities.AdManager;
import com.veldatra.fvd.direction.level.weather.Apputilities.PremiumChecker;

import java.util.List;

public class Fvd_HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fvd_activity_home);
        AdManager.getInstance().showInterstitialAd(this);
        PremiumChecker premiumChecker = new PremiumChecker(this);
        // A premium status of exactly 1 hides the remove-ads entry, and any other value keeps it
        // visible.
        if (premiumChecker.getPremiumStatus() == 1) {
            findViewById(R.id.remove_ads).setVisibility(View.GONE);
        }
        AdManager.getInstance().loadNativeAd(this, findViewById(R.id.native_container));
        PreferenceManager.getDefaultSharedPreferences(this);

        // Dexter asks for fine location. Once the user has answered, the listener calls
        // checkLocationPermission whatever the outcome, and a rationale request gets only the base
        // class's default handling.
        Dexter.withActivity(this)
            .withPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            .withListener(new BaseMultiplePermissionsListener() {

                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    super.onPermissionsChecked(report);

                    checkLocationPermission();
                }


                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {

                    super.onPermissionRationaleShouldBeShown(permissions, token);
                }
           })
            .check();

    }

    public void checkLocationPermission()
    {
        if (
            getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                ==
                PackageManager.PERMISSION_GRANTED
        )
        {
            getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    /**
     * Takes a View so the layout can bind it as a click handler, and the compass screen replaces
     * home on the stack because home is finished.
     */
    public void GotoCompassPro(View view) {


        Intent intent = new Intent(this, Fvd_MainActivity_compass.class);
        startActivity(intent);
        finish();
    }

    /**
     * The level handler follows the same pattern, and the map handler below does too.
     */
    public void GotoLevelActivity(View view) {


        Intent intent = new Intent(this, Fvd_Leveler_Activity.class);
        startActivity(intent);
        finish();
    }

    public void GotoMapActivity(View view) {

        Intent intent = new Intent(this, FvdCompass_MapsActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Without an app that opens the link, a toast says so.
     */
    public void GotoReadMorePolicy(View view) {
        try {

            Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(getString(R.string.read_more_link)));
            startActivity(intent);
        } catch (ActivityNotFoundException activityNotFoundException) {
            Toast.makeText(this, "No app can open the link", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {

        // Back shows the exit dialog rather than closing the activity.
        showExitDialog();

    }


    @Override
    protected void onResume() {
        super.onResume();



    }

    /**
     * Builds a cancelable dialog with rate, cancel and exit buttons over an exit ad. Each button
     * dismisses it first, and only exit then finishes the activity.
     */
    public void showExitDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.fvd_dialog_exit);
        dialog.setCancelable(true);
        final Button btn_rate = dialog.findViewById(R.id.btn_rate1);
        final Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        final Button btn_exit = dialog.findViewById(R.id.btn_exit);
        FrameLayout adContainer = dialog.findViewById(R.id.adView);
        // The ad loads into the dialog's own container before the dialog is shown.
        AdManager.getInstance().loadExitDialogAd(this, adContainer);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {


            }
        });
        btn_rate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                dialog.dismiss();

                // RateUs ignores its view argument, so passing null is accepted here.
                RateUs(null);

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                dialog.dismiss();

            }
        });
        btn_exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                dialog.dismiss();

                // This finishes only this activity and does not end the process.
                finish();

            }
        });

        dialog.show();
    }

    /**
     * These four click handlers hand the work to static AdManager helpers, with this activity as
     * context.
     */
    public void ShareApp(View view) {
        AdManager.shareApp(this);

    }

    public void RateUs(View view) {
        AdManager.rateApp(this);
    }

    public void MoreApps(View view) {
        AdManager.openMoreApps(this);
    }

    public void CrossAd(View view) {
        AdManager.openCrossAd(this);
    }

}
