package com.dorrobex.A6977052155909.widget.realparallax;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that scrolls a background RealHorizontalScrollView along with its pages, from the
 * background's left end on the first page to its right end on the last.
 */
public class RealViewPager extends ViewPager {
    private RealHorizontalScrollView mBackground;

    public RealViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void configureWithMyListener(RealHorizontalScrollView background) {
        mBackground = background;
    }

    /** Called from onPageScrolled with its offset in pixels and position. */
    public void manageScrollWithMyListeners(int positionOffsetPixels, int position) {
        if (mBackground.getChildCount() == 0) {
            return;
        }
        int range = mBackground.getChildAt(0).getWidth() - mBackground.getWidth();
        int pages = getAdapter().getCount() - 1;
        float progress = (position * getWidth() + positionOffsetPixels) / (float) (pages * getWidth());
        mBackground.scrollTo((int) (range * progress), 0);
    }
}
