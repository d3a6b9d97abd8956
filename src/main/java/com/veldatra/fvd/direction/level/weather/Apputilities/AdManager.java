/*
 * Keeps one shared AdManager that places ad views into given containers and shows interstitials,
 * all gated on the "ads_removed" flag in the default shared preferences, and opens the share, rate
 * and store links. placeAd clears a container before adding a view, so loading into the same
 * container again replaces the ad rather than stacking it. An interstitial is shown only after
 * loadInterstitialAd has marked one as loaded, and each show marks the next one at once while ads
 * are on.
 */
package com.veldatra.fvd.direction.level.weather.Apputilities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fvd.smartdigital.compass.R;

import adnetwork.PlaceholderAds;

/**
 * Places the ad network's ads and opens the store pages. Once ads are removed, no ad is shown.
 */
public class AdManager {

    /**
     * Created lazily by getInstance; interstitialLoaded lives on it, so callers must share this
     * one instance for loads and shows to see each other.
     */
    private static AdManager instance;

    /**
     * Whether an interstitial has been fetched and not shown yet
     */
    private boolean interstitialLoaded;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Kept in the preferences, so every later call sees it.
     */
    public static void setAdsRemoved(Context context, boolean removed) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("ads_removed", removed).apply();
    }

    private static boolean adsRemoved(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ads_removed", false);
    }

    public void loadInterstitialAd(Activity activity) {
        // The flag is read at load time, so once ads are removed the next load clears
        // interstitialLoaded.
        interstitialLoaded = !adsRemoved(activity);
    }

    /**
     * Shows the fetched interstitial, if any, and fetches the next one.
     */
    public void showInterstitialAd(Activity activity) {
        // The flag is checked again here because it may have been set after the last load.
        if (interstitialLoaded && !adsRemoved(activity)) {
            PlaceholderAds.interstitial(activity).show();
            loadInterstitialAd(activity);
        }
    }

    public void showAd(Context context) {
        // A context that is not an Activity, such as an application context, shows nothing.
        if (context instanceof Activity) {
            showInterstitialAd((Activity) context);
        }
    }

    public void loadBannerAd(Activity activity, ViewGroup container) {
        placeAd(activity, container, "banner");
    }

    public void loadNativeAd(Activity activity, ViewGroup container) {
        placeAd(activity, container, "native");
    }

    public void loadExitDialogAd(Activity activity, ViewGroup container) {
        placeAd(activity, container, "exit");
    }

    private static void placeAd(Activity activity, ViewGroup container, String kind) {
        if (!adsRemoved(activity)) {
            // Clearing first keeps at most one ad in the container; when ads are removed the
            // container is left as it is.
            container.removeAllViews();
            container.addView(PlaceholderAds.adView(activity, kind));
        }
    }

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the store_link string with this app's package name appended.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.store_link) + activity.getPackageName());
        activity.startActivity(intent);
    }

    public static void rateApp(Activity activity) {
        openLink(activity, activity.getString(R.string.store_link) + activity.getPackageName());
    }

    public static void openMoreApps(Activity activity) {
        openLink(activity, activity.getString(R.string.more_apps_link));
    }

    public static void openCrossAd(Activity activity) {
        openLink(activity, activity.getString(R.string.store_link) + activity.getString(R.string.cross_ad_package));
    }

    private static void openLink(Activity activity, String link) {
        // An ActivityNotFoundException, raised when no app can handle the link, becomes a short
        // toast instead of a crash.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No app can open the link", Toast.LENGTH_SHORT).show();
        }
    }
}
