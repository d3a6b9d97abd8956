package com.veldatra.fvd.direction.level.weather.All_views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.veldatra.fvd.direction.level.weather.Apputilities.FontLoader;

/**
 * Многим текстовым элементам кастомный шрифт ROBOTO-REGULAR присваивается
 */
public class FvdCompass_TextView extends AppCompatTextView {

    /**
     * Конструктор
     *
     * @param context Указатель на контекст
     */
    public FvdCompass_TextView(final Context context) {
        super(context);
        // Each constructor sets the same face after super, so inflated and code-built views look
        // alike.
        Typeface font = FontLoader.getTypeface(context, "Roboto-Regular.ttf");
        setTypeface(font);
    }

    /**
     * Конструктор
     *
     * @param context Указатель на контекст
     */
    public FvdCompass_TextView(Context context, AttributeSet as) {
        super(context, as);
        // Two-argument constructor used by layout inflation; the face set here replaces any
        // typeface given in XML attributes.
        Typeface font = FontLoader.getTypeface(context, "Roboto-Regular.ttf");
        setTypeface(font);
    }

    /**
     * Конструктор
     *
     * @param context Указатель на контекст
     */
    public FvdCompass_TextView(Context context, AttributeSet as, int i) {
        super(context, as, i);
        // Style-attribute constructor; the face is applied after super so it wins over the style.
        Typeface font = FontLoader.getTypeface(context, "Roboto-Regular.ttf");
        setTypeface(font);
    }
}
