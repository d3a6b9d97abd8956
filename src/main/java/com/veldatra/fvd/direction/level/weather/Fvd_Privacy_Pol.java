/*
 * Full-screen privacy policy that records acceptance in default shared preferences and then opens
 * home, or ends the process on refusal.
 */
package com.veldatra.fvd.direction.level.weather;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.fvd.smartdigital.compass.R;

public class Fvd_Privacy_Pol extends AppCompatActivity {

    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fvd_activity_privacy_policy);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    public void OnAgree(View view) {

        // The splash screen reads PRIVACY_AGREEMENT to skip this page on later launches.
        prefs.edit().putBoolean("PRIVACY_AGREEMENT", true).apply();
        startActivity(new Intent(this, Fvd_HomeActivity.class));
        finish();
    }

    public void OnCancel(View view) {

        // System.exit(0) ends the whole process, not just this activity, so no other screen is
        // shown.
        System.exit(0);
    }
}
