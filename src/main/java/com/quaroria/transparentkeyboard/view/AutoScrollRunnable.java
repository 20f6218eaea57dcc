/*
 * One auto-scroll step for MyRecyclerView. Each run scrolls up or down by the view's step and
 * reposts itself on the view's handler after the view's delay. This repeats until neither
 * direction applies.
 */
package com.quaroria.transparentkeyboard.view;

public final class AutoScrollRunnable implements Runnable {
    final MyRecyclerView recyclerView;

    AutoScrollRunnable(MyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void run() {
        if(MyRecyclerView.shouldScrollUp(this.recyclerView)) {
            this.recyclerView.scrollBy(0, -MyRecyclerView.getAutoScrollStep(this.recyclerView));
        } else {
            if(!MyRecyclerView.shouldScrollDown(this.recyclerView)) {
                // Returning without reposting is what ends the repeating loop.
                return;
            }

            this.recyclerView.scrollBy(0, MyRecyclerView.getAutoScrollStep(this.recyclerView));
        }

        MyRecyclerView.getAutoScrollHandler(this.recyclerView).postDelayed((Runnable)this, MyRecyclerView.getAutoScrollDelay(this.recyclerView));
    }
}
