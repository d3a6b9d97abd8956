/*
 * Screen that hosts a map fragment under a banner ad and an up arrow, with back and up both
 * leaving for a fresh home screen. onCreate loads the banner, then swaps a new MapFragment into
 * the map container.
 */
package com.veldatra.fvd.direction.level.weather;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.fvd.smartdigital.compass.R;
import com.veldatra.fvd.direction.level.weather.AppAll_fragments.MapFragment;
import com.veldatra.fvd.direction.level.weather.Apputilities.AdManager;

public class FvdCompass_MapsActivity extends AppCompatActivity {

    MapFragment mapFragment;


    @Override
    public boolean onSupportNavigateUp() {

        // Up is routed through onBackPressed, so both buttons leave this screen the same way.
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
        setContentView(R.layout.fvd_activity_maps);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        AdManager.getInstance().loadBannerAd(this, findViewById(R.id.ad_container));
        mapFragment = new MapFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.map, mapFragment, "compass_fragment");
            // Back never pops this entry, because onBackPressed is overridden to open home
            // instead.
            transaction.addToBackStack(null);
            transaction.commit();


    }
}
