/*
 * GridLayoutManager that sets its span count to as many fixed-width cells as fit across the
 * available space, with a minimum of one.
 */
package com.quaroria.transparentkeyboard.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class AutoGridLayoutManager extends GridLayoutManager {
    private int itemWidth;


    public AutoGridLayoutManager( Context context,int itemWidth) {
        // Starts with one span until the first layout, when the size is known.
        super(context, 1);
        this.itemWidth=itemWidth;
        // Zero is accepted and turns automatic span sizing off.
        if (!(itemWidth >= 0)) {
            throw new IllegalArgumentException("itemWidth must be >= 0".toString());
        }
    }

    public void onLayoutChildren( RecyclerView.Recycler recycler, RecyclerView.State  state) {
        int width = this.getWidth();
        int height= this.getHeight();
        if (this.itemWidth > 0 && width > 0 && height > 0) {
            // Orientation 1 is vertical, so spans run across the width minus horizontal padding;
            // e.g. width 1080, padding 16+16, itemWidth 200 gives 1048/200 = 5 spans.
            int totalSpace = this.getOrientation() == 1 ? width - this.getPaddingRight() - this.getPaddingLeft() : height - this.getPaddingTop() - this.getPaddingBottom();
            // Math.max keeps one span when a cell is wider than the space.
            this.setSpanCount(Math.max(1, totalSpace / this.itemWidth));
        }
        super.onLayoutChildren(recycler, state);
    }
}
