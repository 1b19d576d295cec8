package com.dorrobex.A6977052155909.widget.scrollablelayout;

import android.view.View;

/**
 * Knows the inner scrollable view of a ScrollableLayout's current page.
 */
public class ScrollableHelper {
    private ScrollableContainer mCurrentScrollableContainer;

    /** A page whose scrollable view decides when the header may scroll back. */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        mCurrentScrollableContainer = container;
    }

    /**
     * Whether the current page's view shows its top. Asked only while the user drags, since a
     * page that is not ready yet finishes its activity when asked.
     */
    boolean isTop() {
        View view = mCurrentScrollableContainer == null ? null : mCurrentScrollableContainer.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
