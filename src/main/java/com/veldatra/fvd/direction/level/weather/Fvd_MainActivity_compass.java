/*
 * Tabbed tool screen with compass, level, map and weather pages in a pager, locked to portrait
 * under a banner ad. onCreate checks for an accelerometer and a magnetometer. With both present it
 * builds the pager at once; otherwise it first shows a notice whose OK button builds the pager
 * anyway. Selecting a tab moves the pager and counts down tabCounter, which triggers an
 * interstitial on every fifth selection. Back and up leave for a fresh home screen.
 */
package com.veldatra.fvd.direction.level.weather;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fvd.smartdigital.compass.R;
import com.google.android.material.tabs.TabLayout;
import com.veldatra.fvd.direction.level.weather.All_views.FvdCompass_ViewPager;
import com.veldatra.fvd.direction.level.weather.AppAll_fragments.CompassFragment;
import com.veldatra.fvd.direction.level.weather.AppAll_fragments.FvdCompass_LevelFrag;
import com.veldatra.fvd.direction.level.weather.AppAll_fragments.MapFragment;
import com.veldatra.fvd.direction.level.weather.AppAll_fragments.WeatherFragment;
import com.veldatra.fvd.direction.level.weather.Apputilities.AdManager;
import com.veldatra.fvd.direction.level.weather.helpers.PermissionHelper;

public class Fvd_MainActivity_compass extends AppCompatActivity {
    TabLayout tabLayout;
    // Tab selections left before the next interstitial is shown
    int tabCounter  = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.fvd_activity_main);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        AdManager.getInstance().loadBannerAd(this, findViewById(R.id.adView));
        // Both sensors are needed, and missing either one routes to the notice dialog.
        boolean hasSensors = hasRequiredSensors();
        if (hasSensors) {
            setupViewPager();

        } else {
            showSensorUnsupportedDialog();
        }

    }
    private boolean hasRequiredSensors() {
        boolean hasAccelerometer = PermissionHelper.hasAccelerometer(this);
        boolean hasMagnetometer = PermissionHelper.hasMagnetometer(this);
        return hasAccelerometer && hasMagnetometer;
    }

    private void setupViewPager() {
        FvdCompass_ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setPagingEnabled(true);
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);

        // FragmentPagerAdapter builds each page through getItem and keeps it in the fragment
        // manager afterwards.
        viewPager.setAdapter(
            new FragmentPagerAdapter(
                getSupportFragmentManager()
            ) {
                @Override
                public CharSequence getPageTitle(int position) {
                    // Every title is empty, and the visible tab text and icons are set later by
                    // setupTabIcons.
                    switch (position) {
                        case 0:
                            return "";
                        case 1:
                            return "";
                        case 2:
                            return "";
                        case 3:
                            return "";
                        default:
                            return "";
                    }
                }

                @Override
                public Fragment getItem(int position) {
                    switch (position) {
                        case 0:
                            return new CompassFragment();
                        case 1:
                            return new FvdCompass_LevelFrag();
                        case 2:
                            return new MapFragment();
                        case 3:
                            return new WeatherFragment();
                        // getCount returns 4, so positions only range from 0 to 3 and the null
                        // default is not reached.
                        default:
                            return null;

                    }

                }

                @Override
                public int getCount() {
                    return 4;
                }
            });
        // The pager starts on the compass page.
        viewPager.setCurrentItem(0);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());

                // Starting from 4, selections one to four lower the counter to 0. The fifth
                // selection resets it to 4 and shows the ad, so one selection in five is followed
                // by an interstitial. Any exception from the ad call is swallowed so tab switching
                // carries on.
                if(tabCounter == 0)
                {
                    try {
                        tabCounter = 4;
                        AdManager.getInstance().showInterstitialAd(Fvd_MainActivity_compass.this);
                    }catch (Exception e) {}

                }
                else{
                    tabCounter--;
                }
            }
        });

        tabLayout.setupWithViewPager(viewPager);
        // Icons and texts are applied after the adapter is attached, because getTabAt indexes the
        // tabs built from its four pages.
        setupTabIcons();
    }

    /**
     * Assigns each tab its label and icon by position, matching the page order in getItem:
     * compass, level, map, weather.
     */
    private void setupTabIcons() {

       TabLayout.Tab compassTab = tabLayout.getTabAt(0);
        compassTab.setText(R.string.compass);
        compassTab.setIcon(R.drawable.press_btn);

        TabLayout.Tab levelTab = tabLayout.getTabAt(1);
        levelTab.setText(R.string.level);
        levelTab.setIcon(R.drawable.press_btn2);

        TabLayout.Tab mapTab = tabLayout.getTabAt(2);
        mapTab.setText(R.string.map);
        mapTab.setIcon(R.drawable.press_btn3);

        TabLayout.Tab weatherTab = tabLayout.getTabAt(3);
        weatherTab.setText(R.string.weather);
        weatherTab.setIcon(R.drawable.press_btn4);
    }

    private void showSensorUnsupportedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("Your device unsupported Accelerometer sensor and Magnetometer");

        // OK still builds the pager, so the tabs appear even without the sensors.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setupViewPager();
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public boolean onSupportNavigateUp() {

        onBackPressed();

        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {


        // Back starts a new home screen and finishes this one, so the pager is not kept on the
        // stack.
        Intent intent = new Intent(this, Fvd_HomeActivity.class);
        startActivity(intent);
        finish();


    }

}
