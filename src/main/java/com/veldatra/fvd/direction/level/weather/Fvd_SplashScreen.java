/*
 * Launch screen that waits, sets up ad state, then opens either the privacy policy or home.
 * onCreate resets the ad_shown flag, marks ads removed or enabled from the premium status, loads
 * an interstitial and starts a background thread running launchTask. That task sleeps, reads
 * PRIVACY_AGREEMENT and picks the next screen, forwarding intent extras when they carry a link.
 * onDestroy interrupts it.
 */
package com.veldatra.fvd.direction.level.weather;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.fvd.smartdigital.compass.R;
import com.veldatra.fvd.direction.level.weather.Apputilities.AdManager;
import com.veldatra.fvd.direction.level.weather.Apputilities.PremiumChecker;

public class Fvd_SplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fvd_activity_splash);
        // Extras are saved here so the background task can read them after the wait. They are null
        // when the launching intent had none.
        extras = getIntent().getExtras();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // ad_shown is cleared on every launch.
        prefs.edit().putBoolean("ad_shown", false).apply();
        premiumChecker = new PremiumChecker(this);
        // Status 1 marks ads removed, while other values enable ads and start loading an
        // interstitial.
        if(premiumChecker.getPremiumStatus() == 1) {
            AdManager.setAdsRemoved(this, true);
        }
        else{
            AdManager.setAdsRemoved(this, false);
            try {
                AdManager.getInstance().loadInterstitialAd(this);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        try {
            AdManager.getInstance().loadInterstitialAd(this);
        }
        catch (Exception e){}

        launchThread = new Thread(launchTask);
        launchThread.start();
    }

    private Thread launchThread;

    /**
     * Stops the wait, so a splash left by back or rotation opens nothing
     */
    @Override
    protected void onDestroy() {
        launchThread.interrupt();
        super.onDestroy();
    }

    private Bundle extras;

    // Waits on the splash screen, then opens the home screen or the privacy policy
    Runnable launchTask = new Runnable() {
        public void run() {
            try {
                // Waits 4200 ms, so the splash shows for about 4.2 seconds. An interrupt here
                // skips all navigation.
                Thread.sleep(4200);

                if (prefs.getBoolean("PRIVACY_AGREEMENT", false)) {

                    if (extras != null) {
                        String notificationData = extras.getString("data");

                        // A data string containing http is forwarded with title and body to home.
                        // A missing or link-free value opens home plainly.
                        if (notificationData == null || !notificationData.contains("http")) {
                            startActivity(new Intent(Fvd_SplashScreen.this, Fvd_HomeActivity.class));
                            finish();

                        } else {
                            Intent intent = new Intent(Fvd_SplashScreen.this, Fvd_HomeActivity.class);
                            intent.putExtra("data", extras.getString("data"));
                            intent.putExtra("title", extras.getString("title"));
                            intent.putExtra("body", extras.getString("body"));

                            // FLAG_ACTIVITY_CLEAR_TOP brings an existing home instance to the top
                            // and clears activities above it.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            startActivity(intent);
                        }
                    } else {
                        startActivity(new Intent(Fvd_SplashScreen.this, Fvd_HomeActivity.class));
                    }
                    finish();
                } else {
                    startActivity(new Intent(Fvd_SplashScreen.this, Fvd_Privacy_Pol.class));
                    finish();
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    SharedPreferences prefs;
    PremiumChecker premiumChecker;

}
