/*
 * Application subclass whose startup only runs the platform's default initialization.
 */
package com.veldatra.fvd.direction.level.weather;

import android.app.Application;

public class CompassApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
