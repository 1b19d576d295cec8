/*
 * Hosts a three-page investment list in a ViewPager, each page an InvestListFragment that receives
 * its position as an argument. Three text tabs act as the page indicator. pageSelected restyles
 * them whenever the page changes by swipe, tab tap, the initial selectItem argument or an
 * ACTION_HOMEPAGE broadcast carrying selectItem. The broadcast receiver is registered in initView
 * and unregistered in onDestroy, so the two must stay paired.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 投资
 */
public class InvestFragment extends AppFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Page titles, all empty; the array length fixes the page count at three, and getPageTitle
     * indexes it.
     */
    private static final String[] CONTENT                 = new String[] {"", "", ""};
    private ViewPager             pager;

    /**
     * Tab indices that match the pager positions 0 to 2.
     */
    public static final int       TAB_LEFT                = 0;
    public static final int       TAB_CENTER              = 1;
    public static final int       TAB_RIGHT               = 2;

    private TextView              tabpage_indicator_left;
    private TextView              tabpage_indicator_center;
    private TextView              tabpage_indicator_right;

    /**
     * Registered in initView; onDestroy unregisters it, so initView must have run first.
     */
    private MyBroadcastReceiver   receiver;

    @Override
    public void onDestroy() {
        // Unregistering stops ACTION_HOMEPAGE broadcasts from reaching a destroyed pager.
        getActivity().unregisterReceiver(receiver);
        receiver = null;
        super.onDestroy();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.invest;
    }

    @Override
    public void initView() {
        // 标题栏
        new AppHeader(getView(), "投资", false);
        pager = (ViewPager) getView().findViewById(R.id.pager);
        AppPagerAdapter adapter = new AppPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);

        tabpage_indicator_left = (TextView) getView().findViewById(R.id.tabpage_indicator_left);
        tabpage_indicator_left.setOnClickListener(this);
        tabpage_indicator_center = (TextView) getView().findViewById(R.id.tabpage_indicator_center);
        tabpage_indicator_center.setOnClickListener(this);
        tabpage_indicator_right = (TextView) getView().findViewById(R.id.tabpage_indicator_right);
        tabpage_indicator_right.setOnClickListener(this);
        receiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_HOMEPAGE");
        // Priority 9 places this receiver among others for ordered broadcasts of the same action.
        filter.setPriority(9);
        AppUtils.registerReceiver(getActivity(), receiver, filter);

        int selectItem = 0;
        if (getArguments() != null) {
            selectItem = getArguments().getInt("selectItem", 0);
        }
        // The selectItem argument picks the starting page. pageSelected is also called directly
        // because setCurrentItem does not report a page that is already current, as with the
        // default 0.
        pager.setCurrentItem(selectItem);
        pageSelected(selectItem);
    }

    @Override
    public void initData() {
    }

    class AppPagerAdapter extends FragmentPagerAdapter {

        public AppPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            InvestListFragment fragment = new InvestListFragment();
            Bundle bundle = new Bundle();
            // Each page gets its index under "position", and a new fragment is built each time the
            // adapter asks for one.
            bundle.putInt("position", position);
            fragment.setArguments(bundle);

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // All titles are empty strings, so this returns empty text.
            return CONTENT[position % CONTENT.length].toUpperCase();
        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }

        /**
         * Left empty, so pages scrolled away are not detached as FragmentPagerAdapter would by
         * default; their fragments and views stay in place.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int index) {
        pageSelected(index);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Each tab moves the pager and restyles the tabs directly. This also covers a tap on the
        // tab already current, which fires no page change.
        switch (v.getId()) {
        case R.id.tabpage_indicator_left:
            pager.setCurrentItem(0);
            pageSelected(0);
            break;
        case R.id.tabpage_indicator_center:
            pager.setCurrentItem(1);
            pageSelected(1);
            break;
        case R.id.tabpage_indicator_right:
            pager.setCurrentItem(2);
            pageSelected(2);
            break;
        }
    }

    private void pageSelected(int index) {
        // Index 1 highlights the centre tab with a solid fill, 2 the right tab with its drawable,
        // and any other index, including 0, the left tab with its drawable. The unselected tabs
        // get #fe8101 text on a transparent background.
        if (index == 1) {
            tabpage_indicator_left.setTextColor(Color.parseColor("#fe8101"));
            tabpage_indicator_left.setBackgroundColor(Color.parseColor("#00000000"));
            tabpage_indicator_center.setTextColor(Color.parseColor("#ffffff"));
            tabpage_indicator_center.setBackgroundColor(Color.parseColor("#fe8101"));
            tabpage_indicator_right.setTextColor(Color.parseColor("#fe8101"));
            tabpage_indicator_right.setBackgroundColor(Color.parseColor("#00000000"));
        } else if (index == 2) {
            tabpage_indicator_left.setTextColor(Color.parseColor("#fe8101"));
            tabpage_indicator_left.setBackgroundColor(Color.parseColor("#00000000"));
            tabpage_indicator_center.setTextColor(Color.parseColor("#fe8101"));
            tabpage_indicator_center.setBackgroundColor(Color.parseColor("#00000000"));
            tabpage_indicator_right.setTextColor(Color.parseColor("#ffffff"));
            tabpage_indicator_right.setBackgroundResource(R.drawable.tabpage_indicator_right);
        }
        else {
            tabpage_indicator_left.setTextColor(Color.parseColor("#ffffff"));
            tabpage_indicator_left.setBackgroundResource(R.drawable.tabpage_indicator_left);
            tabpage_indicator_center.setTextColor(Color.parseColor("#fe8101"));
            tabpage_indicator_center.setBackgroundColor(Color.parseColor("#00000000"));
            tabpage_indicator_right.setTextColor(Color.parseColor("#fe8101"));
            tabpage_indicator_right.setBackgroundColor(Color.parseColor("#00000000"));
        }
    }

    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // selectItem defaults to 0 when the broadcast omits it; the pager is moved and the
            // tabs restyled as for a tap.
            if (intent.getAction().equals("ACTION_HOMEPAGE")) {
                int selectItem = intent.getIntExtra("selectItem", 0);
                pager.setCurrentItem(selectItem);
                pageSelected(selectItem);
            }
        }
    }
}
