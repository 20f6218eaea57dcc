/*
 * Turns a drag held near the top or bottom edge into a repeated scroll that runs on the main
 * thread. Each move event sorts the finger into the top zone, the bottom zone or the middle band.
 * It records a direction in scrollState and a speed through the ScrollHost, then posts the
 * auto-scroll runnable again; an up or cancel event clears the state and the pending post. The
 * package-level static helpers give the runnable and the host adapter, both built with this view,
 * access to that shared state, the handler and the step size.
 */
package com.quaroria.transparentkeyboard.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The keyboard's emoji and clip lists. While a drag is held near the top or bottom edge, the list
 * keeps scrolling that way, faster the closer the finger is to the edge.
 */
public class MyRecyclerView extends RecyclerView {
    /**
     * IDLE means no post is pending; it is set for the middle band and on up or cancel.
     */
    public enum ScrollState { IDLE, UP, DOWN }

    /** What the auto-scroll reads and sets while a drag is held. */
    public interface ScrollHost {
        long getAutoScrollDelay();

        void setScrollVelocity(float velocity);

        float getScrollVelocity();

        ScrollState getScrollState();
    }

    /**
     * Milliseconds between steps; getScrollHostDelay returns it whatever view is passed.
     */
    private static final long AUTO_SCROLL_DELAY = 16L;
    /**
     * Pixels per step at velocity 1, the finger at the very edge.
     */
    private static final int MAX_AUTO_SCROLL_STEP = 24;

    /**
     * Bound to the main looper, so the runnable runs on the UI thread like the touch events that
     * post it.
     */
    private final Handler autoScrollHandler = new Handler(Looper.getMainLooper());
    private final AutoScrollRunnable autoScrollRunnable = new AutoScrollRunnable(this);
    private final ScrollHost scrollHost = new RecyclerScrollHostAdapter(this);
    private ScrollState scrollState = ScrollState.IDLE;
    private float scrollVelocity;

    public MyRecyclerView(Context context) {
        this(context, null);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            // The edge zone is the outer fifth of the height at each end.
            float edge = getHeight() / 5f;
            float y = event.getY();
            if (y < edge) {
                scrollState = ScrollState.UP;
                // Velocity grows from 0 at the zone's inner border to 1 at the edge: with height
                // 500, edge is 100, and y 25 gives (100 - 25) / 100 = 0.75. Above the view's top y
                // is negative and velocity exceeds 1.
                scrollHost.setScrollVelocity((edge - y) / edge);
            } else if (y > getHeight() - edge) {
                scrollState = ScrollState.DOWN;
                // Mirror of the top case: height 500 and y 480 give (480 - 500 + 100) / 100 = 0.8.
                scrollHost.setScrollVelocity((y - getHeight() + edge) / edge);
            } else {
                // The velocity is left as it was; only the state stops the scroll.
                scrollState = ScrollState.IDLE;
            }
            // Removing first keeps at most one post pending, and each move restarts the delay;
            // without it, posts would pile up and scroll several times per frame.
            autoScrollHandler.removeCallbacks(autoScrollRunnable);
            if (scrollState != ScrollState.IDLE) {
                autoScrollHandler.postDelayed(autoScrollRunnable, scrollHost.getAutoScrollDelay());
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            scrollState = ScrollState.IDLE;
            autoScrollHandler.removeCallbacks(autoScrollRunnable);
        }
        // Returns super's result so RecyclerView's own drag scrolling still runs alongside the
        // auto-scroll.
        return super.onTouchEvent(event);
    }

    static boolean shouldScrollUp(MyRecyclerView view) {
        // Reads the state through the host, not the field; -1 asks about upward scrolling, so this
        // is false once the list is at its top.
        return view.scrollHost.getScrollState() == ScrollState.UP && view.canScrollVertically(-1);
    }

    static boolean shouldScrollDown(MyRecyclerView view) {
        return view.scrollHost.getScrollState() == ScrollState.DOWN && view.canScrollVertically(1);
    }

    static int getAutoScrollStep(MyRecyclerView view) {
        // Truncates velocity times 24 with a floor of 1: velocity 0.75 gives 18 px, 0.8 gives 19
        // px, and 0.01 still moves 1 px.
        return Math.max(1, (int) (view.scrollHost.getScrollVelocity() * MAX_AUTO_SCROLL_STEP));
    }

    static Handler getAutoScrollHandler(MyRecyclerView view) {
        return view.autoScrollHandler;
    }

    static long getAutoScrollDelay(MyRecyclerView view) {
        return view.scrollHost.getAutoScrollDelay();
    }

    static long getScrollHostDelay(MyRecyclerView view) {
        return AUTO_SCROLL_DELAY;
    }

    static void setCurrentScrollVelocity(MyRecyclerView view, float velocity) {
        view.scrollVelocity = velocity;
    }

    static float getCurrentScrollVelocity(MyRecyclerView view) {
        return view.scrollVelocity;
    }

    static ScrollState getCurrentScrollState(MyRecyclerView view) {
        return view.scrollState;
    }
}
