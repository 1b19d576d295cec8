package app.baseframework.widget.viewpager.indicator;

import android.support.v4.view.ViewPager;

/**
 * 与ViewPager联动的页面指示器，由布局中的View实现
 */
public interface PageIndicator {

    void setViewPager(ViewPager viewPager, int initialPosition);
}
