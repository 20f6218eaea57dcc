/*
 * SeekBar drawn and measured a quarter turn rotated, so it runs vertically with its maximum at the
 * top. onMeasure swaps the measure specs and the result, onDraw rotates the canvas, and
 * onSizeChanged passes swapped sizes to the superclass. A touch sets progress from its Y position.
 * If a LockableScrollView was given through setSvMain, a press locks that view's scrolling and a
 * release or cancel unlocks it, so dragging the bar does not also scroll the page.
 */
package com.quaroria.transparentkeyboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import com.quaroria.transparentkeyboard.R;

import java.util.LinkedHashMap;
import java.util.Map;

/*  It is to move seekbar vertically*/
public final class VerticalSeekBar extends AppCompatSeekBar {


    public Map<Integer, View> viewCache = new LinkedHashMap();

    /**
     * May stay null; every use checks it first.
     */
    private LockableScrollView  svMain;

    public VerticalSeekBar( Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public final LockableScrollView  getSvMain() {
        return this.svMain;
    }

    public final void setScrollView( Context context) {
        // Only replaces the thumb drawable; it does not set svMain.
        Drawable thumb = ContextCompat.getDrawable(context, R.drawable.ic_thumb_white );
        this.setThumb(thumb);
    }

    public final void setSvMain(LockableScrollView  scrollView) {
        this.svMain = (LockableScrollView)scrollView;
    }

    protected void onDraw( Canvas c) {
        c.rotate(-90.0F);
        // After the -90 degree rotation, shifting by -height brings the drawing, which the
        // superclass lays out horizontally, back into the view's visible area.
        c.translate((float)(-this.getHeight()), 0.0F);
        super.onDraw(c);
    }

    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Specs are swapped so the superclass measures a horizontal bar whose length is this
        // view's height; the next line swaps the measured result back.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        this.setMeasuredDimension(this.getMeasuredHeight(), this.getMeasuredWidth());
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Swapped sizes keep the superclass's track geometry consistent with the rotated
        // measurement.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    public boolean onTouchEvent( MotionEvent event) {
        if (!this.isEnabled()) {
            return false;
        } else {
            switch(event.getAction()) {
                // 3 is cancel: a drag taken away by the system unlocks scrolling as an up does.
                case 3:
                    if (this.svMain != null) {
                        this.svMain.setScrollingEnabled(true);
                    }
                    return true;
                case 0:
                case 1:
                case 2:

                    // Y is inverted so the top gives max; e.g. max 100, height 400, y 100 gives
                    // 100 - 25 = 75, and setProgress clamps values from touches outside the bar.
                    this.setProgress(this.getMax() - (int)(this.getMax() * event.getY() / this.getHeight()));
                    // Re-runs the size logic with the current size, so the superclass recomputes
                    // its layout for the new progress.
                    this.onSizeChanged(this.getWidth(), this.getHeight(), 0, 0);
                    if (this.svMain != null) {
                        if (1 == event.getAction()) {
                            LockableScrollView  scrollView = this.svMain;
                            if (scrollView != null) {
                                scrollView.setScrollingEnabled(true);
                            }
                        } else if (event.getAction() == 0) {
                            LockableScrollView  scrollView = this.svMain;
                            if (scrollView != null) {
                                scrollView.setScrollingEnabled(false);
                            }
                        }
                    }
                // Down, up and move fall through to here, so every event on an enabled bar is
                // consumed.
                default:
                    return true;
            }
        }
    }

    public final void setVerticalProgress(int progress) {
        this.setProgress(progress);
        // Repeats the touch path's size refresh and then redraws, so a programmatic change shows
        // like a dragged one.
        this.onSizeChanged(this.getWidth(), this.getHeight(), 0, 0);
        this.invalidate();
    }
}
