package com.quaroria.transparentkeyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import java.util.LinkedHashMap;
import java.util.Map;

/*
ScrollView whose scrolling can be switched off with setScrollingEnabled(boolean).
Key events are ignored.
 */
public final class LockableScrollView extends ScrollView {

    public Map<Integer, View> viewCache = new LinkedHashMap();



    // true if we can scroll (not locked)
    // false if we cannot scroll (locked)
    private boolean scrollingEnabled=true;

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setScrollingEnabled(boolean enabled) {
        this.scrollingEnabled = enabled;
    }

    public boolean onKeyDown( int keyCode,  KeyEvent event) {
        // Do nothing
        return false;
    }

    // intercept touches only while scrolling is enabled
    public boolean onInterceptTouchEvent( MotionEvent ev) {
        // When locked, touches pass through to children instead of starting a scroll.
        return this.scrollingEnabled ? super.onInterceptTouchEvent(ev) : false;
    }

    public boolean onKeyUp( int keyCode,  KeyEvent event) {

        // Do nothing
        return false;
    }

    public boolean onTouchEvent( MotionEvent ev) {
        // Action 0 is ACTION_DOWN; only a down while locked is refused, so later events of a
        // gesture begun while enabled still reach the scroll view.
        if (ev.getAction() != 0 || this.scrollingEnabled) {
            boolean handled = super.onTouchEvent(ev);
            return handled;
        } else {
            return false;
        }
    }


}
