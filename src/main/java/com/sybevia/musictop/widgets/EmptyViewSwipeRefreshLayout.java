/*
 * Replaces the swipe layout's scroll check with one over a chosen set of children rather than its
 * single target. setSwipeableChildren looks the children up by id, so it must run after they are
 * added; until it runs, the parent's own check is used.
 */
package com.sybevia.musictop.widgets;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * A SwipeRefreshLayout over several children, an empty view among them: a pull refreshes when no
 * child that is shown can scroll up.
 */
public class EmptyViewSwipeRefreshLayout extends SwipeRefreshLayout {
    private View[] mSwipeableChildren;

    public EmptyViewSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeableChildren(int... ids) {
        mSwipeableChildren = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // Each id must name a view under this layout, since canChildScrollUp calls methods on
            // every entry.
            mSwipeableChildren[i] = findViewById(ids[i]);
        }
    }

    @Override
    public boolean canChildScrollUp() {
        if (mSwipeableChildren == null) {
            return super.canChildScrollUp();
        }
        for (View view : mSwipeableChildren) {
            // A hidden child is skipped, so an empty view shown in place of the list lets the pull
            // start; -1 asks about scrolling upward.
            if (view.isShown() && view.canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }
}
