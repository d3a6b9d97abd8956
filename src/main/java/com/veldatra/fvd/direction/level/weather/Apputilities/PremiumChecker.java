package com.veldatra.fvd.direction.level.weather.Apputilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads whether the remove-ads purchase is recorded. The app has no purchase flow, so nothing in
 * it records one.
 */
public class PremiumChecker {

    private final SharedPreferences prefs;

    public PremiumChecker(Context context) {
        // A separate private preferences file named "premium", not the default preferences.
        prefs = context.getSharedPreferences("premium", Context.MODE_PRIVATE);
    }

    /**
     * @return 1 when the remove-ads purchase is recorded, else 0
     */
    public int getPremiumStatus() {
        // A missing key counts as not purchased and gives 0.
        return prefs.getBoolean("remove_ads_purchased", false) ? 1 : 0;
    }
}
