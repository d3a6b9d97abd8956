// Stand-in for the ad network behind AdManager: no ad service is reached, every ad is a plain
// placeholder marked "Ad".
package adnetwork;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class PlaceholderAds {

    /**
     * A banner, native or dialog ad: a grey box marked Ad.
     */
    public static View adView(Context context, String kind) {
        TextView view = new TextView(context);
        view.setText("Ad (" + kind + ")");
        view.setGravity(Gravity.CENTER);
        view.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        view.setBackgroundColor(0xFFD8D8D8);
        view.setTextColor(0xFF202020);
        return view;
    }

    /**
     * An interstitial: a full-screen placeholder with a close button.
     */
    public static Dialog interstitial(Activity activity) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView label = new TextView(activity);
        label.setText("Ad");
        label.setTextColor(0xFFFFFFFF);
        label.setTextSize(32);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        layout.addView(label);
        layout.addView(close);
        dialog.setContentView(layout);
        return dialog;
    }
}
