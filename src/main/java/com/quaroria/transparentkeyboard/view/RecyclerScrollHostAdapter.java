/*
 * Implements MyRecyclerView.ScrollHost by forwarding each call to a static accessor on
 * MyRecyclerView for the wrapped view. This lets the scroll host read the view's delay and scroll
 * state, and read or write its velocity, through this object.
 */
package com.quaroria.transparentkeyboard.view;

public final class RecyclerScrollHostAdapter implements MyRecyclerView.ScrollHost {
    /**
     * Every method reads or writes state held by this view.
     */
    final MyRecyclerView recyclerView;

    RecyclerScrollHostAdapter(MyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public long getAutoScrollDelay() {
        return MyRecyclerView.getScrollHostDelay(this.recyclerView);
    }

    public void setScrollVelocity(float velocity) {
        MyRecyclerView.setCurrentScrollVelocity(this.recyclerView, velocity);
    }

    public float getScrollVelocity() {
        return MyRecyclerView.getCurrentScrollVelocity(this.recyclerView);
    }

    public MyRecyclerView.ScrollState getScrollState() {
        return MyRecyclerView.getCurrentScrollState(this.recyclerView);
    }
}
