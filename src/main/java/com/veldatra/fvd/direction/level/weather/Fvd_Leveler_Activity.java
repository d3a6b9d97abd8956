/*
 * Level screen with an up arrow and a banner ad. Back and up both start a fresh home screen and
 * finish this one, matching the other tool screens.
 */
package com.veldatra.fvd.direction.level.weather;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fvd.smartdigital.compass.R;
import com.veldatra.fvd.direction.level.weather.Apputilities.AdManager;

public class Fvd_Leveler_Activity extends AppCompatActivity {


    @Override
    public boolean onSupportNavigateUp() {

        // Up is routed through onBackPressed, so home is started before the superclass handles
        // navigation.
        onBackPressed();

        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {


        Intent intent = new Intent(this, Fvd_HomeActivity.class);
        startActivity(intent);
        finish();


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fvd_activity_level);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        AdManager.getInstance().loadBannerAd(this, findViewById(R.id.ad_container));
    }


}
