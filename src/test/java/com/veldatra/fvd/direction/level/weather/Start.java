/*
 * Boots the app from its launch intent, then polls the splash activity for the next activity it
 * starts and boots that one too. Each screen goes through show, which uses collect to gather the
 * texts of the view tree depth-first.
 */
package com.veldatra.fvd.direction.level.weather;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric: the manifest's launcher activity, then the screen the splash
 * opens, each printed with its texts. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = show(intent);
        Intent next = null;
        // Polls up to 200 times, 50 ms apart (about 10 s). If no activity is started, next stays
        // null and show(null) throws a NullPointerException at getComponent.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            next = shadowOf(splash).getNextStartedActivity();
        }
        show(next);
    }

    private static Activity show(Intent intent) throws Exception {
        // The class is looked up from the intent's component name, so the intent must name its
        // activity. setup() runs create, start, post-create, resume and visible before any views
        // are read.
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + activity.getClass().getSimpleName() + texts);
        return activity;
    }

    static void collect(View view, StringBuilder texts) {
        // Only shown TextViews count, and isShown also checks every ancestor's visibility. Buttons
        // and EditTexts are TextViews, so their texts are included too.
        if (view instanceof TextView && view.isShown()) {
            texts.append("\n  [").append(((TextView) view).getText()).append("]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
