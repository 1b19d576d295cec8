package com.dorrobex.A6977052155909.widget.realparallax;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * The wide background behind a RealViewPager. Only the pager scrolls it, so it takes no touches.
 */
public class RealHorizontalScrollView extends HorizontalScrollView {

    public RealHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
