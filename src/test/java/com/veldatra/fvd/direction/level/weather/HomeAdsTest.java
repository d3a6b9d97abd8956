/*
 * Robolectric tests of the flow from the splash through the privacy screen to home, the home
 * buttons and links, the exit dialog, tab paging, and when ads appear: with default flags ads
 * show, and with the premium flag set none do. Ads are detected by text: interstitialShown looks
 * for a showing dialog containing "[Close]", and ad containers are searched for "Ad". Robolectric
 * does not launch started activities, so each test reads the next started intent and builds that
 * activity itself with start.
 */
package com.veldatra.fvd.direction.level.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import com.fvd.smartdigital.compass.R;
import com.google.android.material.tabs.TabLayout;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;
import com.veldatra.fvd.direction.level.weather.All_views.FvdCompass_TextView;
import com.veldatra.fvd.direction.level.weather.All_views.FvdCompass_ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class HomeAdsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetDexter() throws Exception {
        // Clears Dexter's static instance field before each test, so the library starts unset as
        // in a new process.
        java.lang.reflect.Field instance = Dexter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        // Start.collect fills the builder from the view; callers only search the result with
        // contains.
        Start.collect(view, texts);
        return texts.toString();
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the splash with the given launch intent and returns the intent it starts. */
    private static Intent splash(Intent launch) throws InterruptedException {
        Activity splash = Robolectric.buildActivity(Fvd_SplashScreen.class, launch).setup().get();
        Intent next = null;
        // Polls every 50 ms for at most 200 tries, about 10 s, and returns null if the splash
        // started nothing by then.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            next = next(splash);
        }
        return next;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches case-insensitive substrings, so the loop clicks only views
        // whose text equals the label exactly; every exact match is clicked.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(text)) {
                view.performClick();
            }
        }
    }

    private void addSensors() {
        SensorManager sensors = (SensorManager) app.getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
    }

    private static boolean interstitialShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is checked, so a dialog opened after an interstitial hides it
        // from this check.
        return dialog != null && dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains("[Close]");
    }

    @Test
    public void firstRunShowsPrivacyThenAgreeOpensHomeWithAds() throws Exception {
        // No PRIVACY_AGREEMENT flag is set yet, so the splash must lead to the privacy screen.
        Intent privacy = splash(null);
        assertEquals(Fvd_Privacy_Pol.class.getName(), privacy.getComponent().getClassName());
        Activity policy = start(Fvd_Privacy_Pol.class, privacy);
        click(policy, "Agree");
        // Agreeing stores the same key that the other tests preset to skip the privacy screen.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("PRIVACY_AGREEMENT", false));
        Intent home = next(policy);
        assertEquals(Fvd_HomeActivity.class.getName(), home.getComponent().getClassName());

        Activity activity = start(Fvd_HomeActivity.class, home);
        // Neither ads_removed nor the premium flag is set, so the interstitial, the native ad and
        // the remove-ads button all show.
        assertTrue(interstitialShown());
        assertTrue(texts(activity.findViewById(R.id.native_container)).contains("Ad"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.remove_ads).getVisibility());
    }

    @Test
    public void agreedSplashHandsNotificationToHome() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("PRIVACY_AGREEMENT", true).commit();
        // The notification fields data, title and body go to the splash as launch extras.
        Intent launch = new Intent().putExtra("data", "http://example.com/news").putExtra("title", "T").putExtra("body", "B");
        Intent home = splash(launch);
        assertEquals(Fvd_HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("http://example.com/news", home.getStringExtra("data"));
        assertEquals("B", home.getStringExtra("body"));
        // Only the CLEAR_TOP bit is compared, so other flags on the intent do not matter.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Data that is no link opens home all the same
        home = splash(new Intent().putExtra("data", "news"));
        assertEquals(Fvd_HomeActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void premiumHidesRemoveAdsAndShowsNoAd() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("PRIVACY_AGREEMENT", true).commit();
        // Sets the key PremiumChecker reads, in the premium file opened with mode 0, which is
        // MODE_PRIVATE; home, the interstitial and the level screen's banner must then stay empty.
        app.getSharedPreferences("premium", 0).edit().putBoolean("remove_ads_purchased", true).commit();
        Activity home = start(Fvd_HomeActivity.class, splash(null));
        assertEquals(View.GONE, home.findViewById(R.id.remove_ads).getVisibility());
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.native_container)).getChildCount());
        assertFalse(interstitialShown());
        Activity level = start(Fvd_Leveler_Activity.class, null);
        assertEquals(0, ((ViewGroup) level.findViewById(R.id.ad_container)).getChildCount());
    }

    @Test
    public void homeButtonsOpenScreensWithBannersAndBackReturnsHome() {
        addSensors();
        // Each row holds the home button label, the screen it opens and the id of that screen's
        // banner container.
        Object[][] screens = {
            {"Compass", Fvd_MainActivity_compass.class, R.id.adView},
            {"Level", Fvd_Leveler_Activity.class, R.id.ad_container},
            {"Map", FvdCompass_MapsActivity.class, R.id.ad_container},
        };
        for (Object[] screen : screens) {
            // A new home is built each round because clicking a button finishes it.
            Activity home = start(Fvd_HomeActivity.class, null);
            click(home, (String) screen[0]);
            Intent intent = next(home);
            assertEquals(((Class<?>) screen[1]).getName(), intent.getComponent().getClassName());
            assertTrue(home.isFinishing());
            Activity activity = start(((Class<?>) screen[1]).asSubclass(Activity.class), intent);
            assertTrue(texts(activity.findViewById((Integer) screen[2])).contains("Ad"));
            // The toolbar up item, android.R.id.home, must start home again and finish the screen.
            shadowOf(activity).clickMenuItem(android.R.id.home);
            assertEquals(Fvd_HomeActivity.class.getName(), next(activity).getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void homeLinksStartTheirIntents() {
        Activity home = start(Fvd_HomeActivity.class, null);
        // Share and rate are expected to carry this store prefix followed by the app's package
        // name, and the cross ad the prefix followed by the cross_ad_package string.
        String store = "https://play.google.com/store/apps/details?id=";
        click(home, "Read more");
        assertEquals(home.getString(R.string.read_more_link), next(home).getDataString());
        click(home, "Share app");
        Intent share = next(home);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(store + "com.fvd.smartdigital.compass", share.getStringExtra(Intent.EXTRA_TEXT));
        click(home, "Rate us");
        assertEquals(store + "com.fvd.smartdigital.compass", next(home).getDataString());
        click(home, "More apps");
        assertEquals(home.getString(R.string.more_apps_link), next(home).getDataString());
        click(home, "Try our other app");
        assertEquals(store + home.getString(R.string.cross_ad_package), next(home).getDataString());
    }

    @Test
    public void backOnHomeShowsExitDialogWithAd() {
        Activity home = start(Fvd_HomeActivity.class, null);
        // The first back press opens the exit dialog instead of finishing.
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.findViewById(R.id.adView)).contains("Ad"));
        // Cancel closes the dialog and keeps home open; a second back press then shows a new
        // dialog whose exit button finishes home.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeAsksForLocationThroughDexter() {
        start(Fvd_HomeActivity.class, null);
        // The permission request shows up as DexterActivity started from the application, not from
        // home.
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), request.getComponent().getClassName());
    }

    @Test
    public void everyFifthTabSelectionShowsInterstitial() throws Exception {
        addSensors();
        splash(null);
        Activity activity = start(Fvd_MainActivity_compass.class, null);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Tab index 3 is the weather tab and carries an icon.
        assertEquals("Weather", tabs.getTabAt(3).getText().toString());
        assertNotNull(tabs.getTabAt(3).getIcon());
        // The pager's own selection of the first tab at set-up counts as the first.
        int shownAt = 1;
        for (int i = 2; i <= 5 && shownAt == 1; i++) {
            // i % 4 selects tabs 2, 3, 0 and 1 in turn, so each selection changes the tab and
            // counts; selections 2 to 4 must show nothing and the fifth must show the
            // interstitial.
            tabs.getTabAt(i % 4).select();
            shownAt = interstitialShown() ? i : 1;
        }
        assertEquals(5, shownAt);
    }

    @Test
    public void customViewsUseAssetFontAndGatePaging() {
        Activity home = start(Fvd_HomeActivity.class, null);
        Typeface face = ((TextView) home.findViewById(R.id.remove_ads)).getTypeface();
        // The family name reported by the shadow typeface must contain the asset file name, so the
        // text view's font came from the app's assets.
        assertTrue(shadowOf(face).getFontDescription().getFamilyName().contains("Roboto-Regular.ttf"));
        assertTrue(home.findViewById(R.id.remove_ads) instanceof FvdCompass_TextView);

        addSensors();
        FvdCompass_ViewPager pager = start(Fvd_MainActivity_compass.class, null).findViewById(R.id.view_pager);
        KeyEvent right = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        // With paging on, a right D-pad key moves from page 0 to page 1 and reports the key as
        // handled.
        assertTrue(pager.executeKeyEvent(right));
        assertEquals(1, pager.getCurrentItem());
        pager.setPagingEnabled(false);
        // With paging off the same key is refused and the page stays at 1.
        assertFalse(pager.executeKeyEvent(right));
        assertEquals(1, pager.getCurrentItem());
    }
}
