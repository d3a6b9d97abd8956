package com.veldatra.fvd.direction.level.weather.Apputilities;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads typefaces from the app's assets and keeps them, so each font file is read once.
 */
public final class FontLoader {

    /**
     * Keyed by asset path. Entries stay for the life of the process.
     */
    private static final Map<String, Typeface> typefaces = new HashMap<>();

    public static Typeface getTypeface(Context context, String name) {
        // Only the first call for a name reads the file. Later calls return the same Typeface.
        Typeface typeface = typefaces.get(name);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), name);
            typefaces.put(name, typeface);
        }
        return typeface;
    }
}
