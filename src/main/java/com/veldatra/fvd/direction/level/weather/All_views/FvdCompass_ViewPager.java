package com.veldatra.fvd.direction.level.weather.All_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * This class supports swipe option for switching
 * between content fragments.
 * Default mode prohibits swiping between fragments.
 *
 */
public class FvdCompass_ViewPager extends ViewPager {

    /**
     * If it's false then fragments swiping is prohibited
     */
    private boolean enabled = false;

    /**
     * Constructor
     *
     * @param context Context
     */
    public FvdCompass_ViewPager(final Context context) {
        super(context);
    }

    /**
     * Constructor
     *
     * @param context Context
     * @param as      set of attributes
     */
    public FvdCompass_ViewPager(final Context context, final AttributeSet as) {
        super(context, as);
    }

    /**
     * Checks if swipes are prohibited.
     * If so then event is disabled
     *
     * @param event Motion Event
     * @return Returns true if paging is enabled and event processed, false if paging is disabled
     */
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        // Short-circuit: when paging is off, super is never called, so the pager never starts
        // tracking a drag.
        return this.enabled && super.onInterceptTouchEvent(event);
    }

    /**
     * Handles touch events only when paging is enabled
     *
     * @param event Motion Event
     * @return Returns true if paging is enabled and event processed, false if paging is disabled
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Consumes nothing while disabled, so the event falls back to the parent view.
        return this.enabled && super.onTouchEvent(event);
    }

    /**
     * Handles key events only when paging is enabled
     *
     * @param event Key event
     * @return Returns true if paging is enabled and key processed, false if paging is disabled
     */
    @Override
    public boolean executeKeyEvent(final KeyEvent event) {
        // Key events are gated too, so key-driven page changes are blocked along with swipes.
        return this.enabled && super.executeKeyEvent(event);
    }

    /**
     * Sets ViewPager fragments swiping to enabled/disabled state
     *
     * @param enabled State of swiping. True if fragments swiping enabled, false otherwise
     */
    public void setPagingEnabled(boolean enabled) {
        // Takes effect on the next event; a gesture already under way is not cancelled.
        this.enabled = enabled;
    }
}
