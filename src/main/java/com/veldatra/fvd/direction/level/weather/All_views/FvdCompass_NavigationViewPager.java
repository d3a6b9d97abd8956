/*
 * Wraps ViewPager so that touch swiping between pages is ignored until setPagingEnabled(true) is
 * called; while the flag is off, neither touch hook lets the base class see the gesture.
 */
package com.veldatra.fvd.direction.level.weather.All_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class FvdCompass_NavigationViewPager extends ViewPager{
	/**
	 * Starts false, so a freshly inflated pager does not page by touch.
	 */
	private boolean enabled = false;

	public FvdCompass_NavigationViewPager(Context context, AttributeSet as) {
		super(context, as);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (this.enabled) {
			return super.onInterceptTouchEvent(event);
		}
		// The child views still receive the event.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return this.enabled ? super.onTouchEvent(event) : false;
	}

	public void setPagingEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
