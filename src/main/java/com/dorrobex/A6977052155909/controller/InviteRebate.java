/*
 * Hosts two tabs in a ViewPager: an invite-friend page at index 0 and a partner page at index 1,
 * switched by swiping or by tapping the two indicator TextViews. initView creates the pager and
 * its adapter. initData then creates both fragments, reads the starting tab from the FLAG_INDEX
 * extra and styles the indicators. The adapter returns the same two fragment instances each time.
 * The invite fragment also serves as the IInviteAction that the header's right image button
 * triggers.
 */
package com.dorrobex.A6977052155909.controller;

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
import app.baseframework.controller.AppFragmentActivity;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.callback.IInviteAction;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class InviteRebate extends AppFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Tab indexes compared against pager positions; LEFT and RIGHT hold the same indexes as
     * strings.
     */
    private final int LEFT_TAB = 0, RIGHT_TAB = 1;
    public static final String LEFT = "0", RIGHT = "1";
    public static final String FLAG_INDEX = "flag_index";
    /**
     * Two empty titles; the array's length sets the page count to two.
     */
    private static final String[] CONTENT = new String[]{"", ""};
    private InviteFriendContainer mInviteFriend;
    private PartnerContainer mPartnerContainer;
    private TextView tabpage_indicator_left,tabpage_indicator_right;
    /**
     * Points at mInviteFriend, so header link forwarding always goes to the invite tab's fragment,
     * whichever tab is showing.
     */
    private IInviteAction inviteAction;

    @Override
    public int getLayoutResID() {
        return R.layout.invite_rebate;
    }

    private ViewPager pager;

    @Override
    public void initView() {
        new AppHeader(this, "邀请返利", true);
        pager = (ViewPager) findViewById(R.id.pager);
        AppPagerAdapter adapter = new AppPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
        tabpage_indicator_left = (TextView) findViewById(R.id.tabpage_indicator_left);
        tabpage_indicator_left.setOnClickListener(this);

        tabpage_indicator_right = (TextView) findViewById(R.id.tabpage_indicator_right);
        tabpage_indicator_right.setOnClickListener(this);

    }

    private void initpartner() {
        mPartnerContainer = new PartnerContainer();
        Bundle b = new Bundle();
        // Each fragment is told its pager position through the position argument.
        b.putInt("position", 1);
        mPartnerContainer.setArguments(b);
    }

    private void initInviteFriend() {
        mInviteFriend = new InviteFriendContainer();
        Bundle b = new Bundle();
        b.putInt("position", 0);
        mInviteFriend.setArguments(b);
        // Must stay in step with mInviteFriend; when getItem creates a fresh invite fragment, this
        // reference is reset too.
        inviteAction = mInviteFriend;
    }

    @Override
    public void initData() {
        initInviteFriend();
        initpartner();
        // The starting tab comes from the FLAG_INDEX string, converted by HJSUtil.getInt; without
        // an intent it stays 0.
        int index = 0;
        if (getIntent() != null) {
            String _index = getIntent().getStringExtra(FLAG_INDEX);
            index = HJSUtil.getInt(_index);
        }
        pager.setCurrentItem(index);
        // Styled by hand because ViewPager fires onPageSelected only when the item changes, so
        // opening on tab 0 would leave the indicators unstyled.
        pageSelected(index);
    }

    @Override
    @Instrumented
    public void onClick(View paramView) {
        VdsAgent.onClick(this, paramView);
        switch (paramView.getId()) {
            case R.id.tabpage_indicator_left:
                // Setting the item also fires onPageSelected when the tab changes; the direct call
                // covers tapping the tab that is already shown.
                pager.setCurrentItem(LEFT_TAB);
                pageSelected(LEFT_TAB);
                break;
            case R.id.tabpage_indicator_right:
                pager.setCurrentItem(RIGHT_TAB);
                pageSelected(RIGHT_TAB);
                break;
            case R.id.btn_header_right_img:
                inviteAction.forwardLink();
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        pageSelected(position);
    }

    /**
     * Position 0 gives the left indicator white text on its drawable and the right one orange text
     * on a transparent background; any other position, such as 1, mirrors this.
     */
    private void pageSelected(int position) {
        if (position == LEFT_TAB) {
            tabpage_indicator_left.setTextColor(Color.parseColor("#ffffff"));
            tabpage_indicator_left.setBackgroundResource(R.drawable.tabpage_indicator_left);

            tabpage_indicator_right.setTextColor(Color.parseColor("#fe8101"));
            tabpage_indicator_right.setBackgroundColor(Color.parseColor("#00000000"));
        } else {
            tabpage_indicator_left.setTextColor(Color.parseColor("#fe8101"));
            tabpage_indicator_left.setBackgroundColor(Color.parseColor("#00000000"));

            tabpage_indicator_right.setTextColor(Color.parseColor("#ffffff"));
            tabpage_indicator_right.setBackgroundResource(R.drawable.tabpage_indicator_right);
        }

    }

    class AppPagerAdapter extends FragmentPagerAdapter {

        public AppPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * 得到指定位置的Fragment
         */
        @Override
        public Fragment getItem(int position) {
            AppFragment result = null;
            if (position == 0) {
                // Lazy creation covers getItem being called before initData has built the
                // fragments.
                if (mInviteFriend == null) {
                    initInviteFriend();
                }
                result = mInviteFriend;
            } else {
                if (mPartnerContainer == null) {
                    initpartner();
                }
                result = mPartnerContainer;
            }
            return result;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside CONTENT; with both entries empty, every title is
            // empty.
            String content = CONTENT[position % CONTENT.length];
            return content.toUpperCase();
        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }

        /**
         * 不销毁页面，保留已创建的Fragment
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }
}
