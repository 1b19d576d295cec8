/*
 * Shows a two-tab transfer manager screen, "持有中" and "已转让", with one TransferManagerFragment per
 * tab, each told its tab by a "position" argument. Tapping a tab label and swiping the pager both
 * end in pageSelected, which keeps the underline and colour of the two labels in step with the
 * visible page. The CURRENT_INDEX extra picks the starting tab, and the header's right button
 * opens AssetDetails for transaction records.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.baseframework.controller.AppFragmentActivity;

import com.dorrobex.A6977052155909.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 债权转让管理
 */
public class TransferManager extends AppFragmentActivity implements
        View.OnClickListener, ViewPager.OnPageChangeListener {

    private TextView tabpage_indicator_left;
    private TextView tabpage_indicator_right;
    private ViewPager pager;
    public static final String CURRENT_INDEX = "current_index";
    /**
     * Tab indexes; they double as pager positions and as the "position" argument given to each
     * fragment.
     */
    public static final int LEFT = 0, REIGHT = 1;
    /**
     * The pager count comes from this array's length, which is two.
     */
    private static final String[] CONTENT = { "", "" };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.account_property;
    }

    @Override
    public void initView() {
        AppHeader header = new AppHeader(this, "转让管理", true);
        TextView rightBtn = (TextView) header.showTextViewBtn("交易记录");
        rightBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        rightBtn.setOnClickListener(this);
        pager = (ViewPager) findViewById(R.id.pager);
        // The adapter builds a new TransferManagerFragment for each of the two positions.
        AppPagerAdapter adapter = new AppPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);

        tabpage_indicator_left = (TextView) findViewById(R.id.tabpage_indicator_left);
        tabpage_indicator_left.setText("持有中");
        tabpage_indicator_left.setOnClickListener(this);

        tabpage_indicator_right = (TextView) findViewById(R.id.tabpage_indicator_right);
        tabpage_indicator_right.setText("已转让");
        tabpage_indicator_right.setOnClickListener(this);
        // Callers choose the starting tab with CURRENT_INDEX, and it defaults to the left tab.
        int currentIndex = getIntent().getIntExtra(CURRENT_INDEX, 0);
        pager.setCurrentItem(currentIndex);
        // Styling the tabs directly covers the case where setCurrentItem reports no page change,
        // such as index 0 on a new pager.
        pageSelected(currentIndex);
    }

    @Override
    public void initData() {

    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        Intent intent;
        switch (view.getId()) {
            case R.id.tabpage_indicator_left:
                pager.setCurrentItem(LEFT);
                pageSelected(LEFT);
                break;
            case R.id.tabpage_indicator_right:
                pager.setCurrentItem(REIGHT);
                pageSelected(REIGHT);
                break;
            case R.id.btn_header_right_tv:
                intent = new Intent(this, AssetDetails.class);
                // ASSET_TYPE 3 is what AssetDetails receives from this header button.
                intent.putExtra("ASSET_TYPE", 3);
                startActivity(intent);
                break;
        }

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageSelected(int arg0) {
        pageSelected(arg0);
    }

    /**
     * Only LEFT and RIGHT change the styling; any other index leaves both labels as they were.
     */
    private void pageSelected(int arg0) {
        if (arg0 == LEFT) {
            setChecked(tabpage_indicator_left, true);
            setChecked(tabpage_indicator_right, false);
        } else if (arg0 == REIGHT) {
            setChecked(tabpage_indicator_left, false);
            setChecked(tabpage_indicator_right, true);
        }
    }

    /**
     * 标题样式设置
     */
    private void setChecked(TextView textView, boolean checked) {
        Drawable drawable = null;
        int color = getResources().getColor(R.color.textview_color_grey2);
        if (checked) {
            drawable = getResources().getDrawable(R.drawable.shape_line_red);
            // setCompoundDrawables draws nothing without bounds, so they are set here to the
            // drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            color = getResources().getColor(R.color.textview_color_red3);
        }
        textView.setCompoundDrawables(null, null, null, drawable);
        textView.setTextColor(color);
    }

    class AppPagerAdapter extends FragmentPagerAdapter {

        public AppPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment, and the position is passed in its arguments because
            // fragments are rebuilt from arguments.
            Fragment fragment = new TransferManagerFragment();
            Bundle bd = new Bundle();
            bd.putInt("position", position);
            fragment.setArguments(bd);
            return fragment;
        }

        /**
         * An empty body skips the base class's fragment detach, so a page scrolled away keeps its
         * fragment attached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside CONTENT whatever the position.
            return CONTENT[position % CONTENT.length].toUpperCase();
        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }

    }
}
