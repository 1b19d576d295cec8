package com.dorrobex.A6977052155909.widget.lazy;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager for a LazyFragmentPagerAdapter: a ViewPager, since the adapter itself holds back the
 * Laziable pages until they are shown.
 */
public class LazyViewPager extends ViewPager {

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
