/*
 * Shows the user's fixed-term investment summary: two swipeable record tabs (holding and repaid)
 * under a collapsible header with three money figures. initView builds the views, the two
 * fragments and the pager. initData then loads the account totals and selects the starting tab
 * from the intent. Swipes arrive through onPageSelected and indicator taps through onClick, and
 * both end in pageSelected, which restyles the indicators and points the scroll helper at the
 * visible fragment. The header figures are written both by fresh, from the account request, and by
 * the fragments through the IAccountOffline callback, so whichever writes last is what the user
 * sees.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.baseframework.controller.AppFragmentActivity;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.callback.IAccountOffline;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.widget.lazy.LazyFragmentPagerAdapter;
import com.dorrobex.A6977052155909.widget.lazy.LazyViewPager;
import com.dorrobex.A6977052155909.widget.scrollablelayout.ScrollableLayout;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AccountInvestB2COffline extends AppFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Intent extra key that initData reads to pick the starting tab; the expected values are
     * TAB_LEFT or TAB_CENTER.
     */
    public static final String TAB_INDEX = "tab_index"; // intent

    public static final int TAB_LEFT = 0; // 持有中

    public static final int TAB_CENTER = 1; // 已回款

    private TextView mTvTitle;

    private ScrollableLayout mScrollableLayout;

    private TextView mTvTotalMoneyLabel;

    private TextView mTvTotalMoney;

    private TextView mTvIncomeLable;

    private TextView mTvIncome;

    private TextView mTvAvaliableMoneyLable;

    private TextView mTvAvaliableMoney;

    private TextView tabpage_indicator_left; // 持有中

    private TextView tabpage_indicator_center; // 已回款

    private LazyViewPager mViewPager;

    private List<Fragment> fragments;

    private AccountInvestingRecords investingRecordsFragment;

    private AccountInvestedRecords investedRecordsFragment;

    /**
     * Built on the first back press that shows it, then reused for every later one.
     */
    private Toast mToastExit;

    /**
     * Window in milliseconds: a second back press inside it exits, and one outside it shows the
     * toast again.
     */
    private long waitTime = 1500;

    /**
     * Time of the last back press that showed the toast; because it starts at 0, the first press
     * always falls outside waitTime.
     */
    private long touchTime = 0;

    /**
     * Two-step exit. For example, if the toast press is at 10000 ms, a press at 10900 differs by
     * 900, which is under 1500, so the app exits; a press at 11600 differs by 1600, so the toast
     * shows again and touchTime moves to 11600.
     */
    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        if ((currentTime - touchTime) >= waitTime) {
            if (mToastExit == null) {
                mToastExit = Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT);
                mToastExit.setGravity(Gravity.CENTER, 0, 0);
            }
            VdsAgent.showToast(mToastExit);
            touchTime = currentTime;
        } else {
            // Logs out only when a user cookie exists and it holds no gesture password; a user
            // with a gesture password stays logged in.
            if (AppStorageByFile.getInstance().getUserCookie() != null && AppStorageByFile.getInstance().getUserCookie().userGesturePassword == null) {
                AppBusinessByHttp.getInstance().logout(true);
            }
            // Sends the user to the launcher home screen instead of just closing this activity,
            // then finishes it and reports the process end to the analytics agent.
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(home);
            finish();
            MobclickAgent.onKillProcess(this);
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.account_invested_b2c_offline;
    }

    @Override
    public void initView() {

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mScrollableLayout = (ScrollableLayout) findViewById(R.id.content);
        mTvTotalMoneyLabel = (TextView) findViewById(R.id.tv_total_money_label);
        mTvTotalMoney = (TextView) findViewById(R.id.textview_money);
        mTvIncomeLable = (TextView) findViewById(R.id.tv_income_desc);
        mTvIncome = (TextView) findViewById(R.id.tv_income);
        mTvAvaliableMoneyLable = (TextView) findViewById(R.id.tv_avaliable_money_desc);
        mTvAvaliableMoney = (TextView) findViewById(R.id.tv_avaliable_money);
        tabpage_indicator_left = (TextView) findViewById(R.id.tv_hold);
        tabpage_indicator_center = (TextView) findViewById(R.id.tv_payed);
        mViewPager = (LazyViewPager) findViewById(R.id.viewpager);

        findViewById(R.id.iv_back).setOnClickListener(this);
        // This screen gives the sign icon no action, so it is hidden.
        findViewById(R.id.iv_sign).setVisibility(View.GONE);

        tabpage_indicator_left.setOnClickListener(this);
        tabpage_indicator_center.setOnClickListener(this);

        mTvTitle.setText("我的定期");

        // The list must be filled before the adapter is attached, because the adapter's getCount
        // and getItem read it directly.
        fragments = new ArrayList<Fragment>();
        Bundle investBundle = new Bundle();
        // Both fragments receive this same Bundle instance, with flag_user set to "1".
        investBundle.putString("flag_user", String.valueOf(1));

        // 持有中
        investingRecordsFragment = new AccountInvestingRecords();
        investingRecordsFragment.setArguments(investBundle);
        // Gives the fragment a way to push account figures into the header through refreshAccount.
        investingRecordsFragment.setAccountOffline(callback);
        fragments.add(investingRecordsFragment);

        // 已回款
        investedRecordsFragment = new AccountInvestedRecords();
        investedRecordsFragment.setAccountOffline(callback);
        investedRecordsFragment.setArguments(investBundle);
        fragments.add(investedRecordsFragment);

        ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(this);

        // 设置透明度 0：完全透明 255：完全不透明
        mTvTitle.setTextColor(Color.argb(0, 255, 255, 255));
        // ScrollableLayout滚动监听器
        mScrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // The title stays invisible until the layout has scrolled all the way to maxY; any
                // smaller offset hides it again.
                if (currentY < maxY) {
                    // 完全透明
                    mTvTitle.setTextColor(Color.argb(0, 255, 255, 255));
                } else {
                    // 完全不透明
                    mTvTitle.setTextColor(Color.argb(255, 255, 255, 255));
                }
            }
        });

        mTvTotalMoneyLabel.setText("定期资产（元）");
        mTvIncomeLable.setText("定期收益（元）");
        mTvAvaliableMoneyLable.setText("可用余额（元）");
    }

    @Override
    public void initData() {
        // Requests account figures with sync false. If the account or its assetInfo comes back
        // null, the header keeps its layout values.
        fresh(false);

        // When the extra is missing, the first tab is used.
        int index = getIntent().getIntExtra(TAB_INDEX, TAB_LEFT);
        mViewPager.setCurrentItem(index);
        // Called directly, not left to onPageSelected, so the starting tab also gets its indicator
        // styling and scroll container.
        pageSelected(index);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        pageSelected(arg0);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent before dispatching on the view id.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_back: { // 返回
                // The back arrow goes through the same two-press exit as the hardware back key.
                onBackPressed();
            }
                break;
            case R.id.tv_hold: {// 持有中
                mViewPager.setCurrentItem(TAB_LEFT);
                pageSelected(TAB_LEFT);
            }
                break;
            case R.id.tv_payed: { // 已回款
                mViewPager.setCurrentItem(TAB_CENTER);
                pageSelected(TAB_CENTER);
            }
                break;
            // The income row and its figure open AccountProperty with property "1". The
            // available-balance ones open AssetDetails with ASSET_TYPE 1.
            case R.id.ll_b2c_income: // 定期收益
            case R.id.tv_income: {
                Intent intent = new Intent(this, AccountProperty.class);
                intent.putExtra("property", String.valueOf(1));
                startActivity(intent);
            }
                break;
            case R.id.ll_avaiable_money: // 可用余额
            case R.id.tv_avaliable_money: {
                Intent intent = new Intent(this, AssetDetails.class);
                intent.putExtra("ASSET_TYPE", 1);
                startActivity(intent);
            }
            break;
            default:
                break;
        }

    }

    /**
     * Only TAB_LEFT and TAB_CENTER are handled; any other index leaves the indicators and the
     * scroll container as they were.
     */
    private void pageSelected(int arg0) {
        if (arg0 == TAB_LEFT) {
            mScrollableLayout.getHelper().setCurrentScrollableContainer(investingRecordsFragment);
            setChecked(tabpage_indicator_left, true);
            setChecked(tabpage_indicator_center, false);
        } else if (arg0 == TAB_CENTER) {
            mScrollableLayout.getHelper().setCurrentScrollableContainer(investedRecordsFragment);
            setChecked(tabpage_indicator_left, false);
            setChecked(tabpage_indicator_center, true);
        }
    }

    /**
     * Unchecked means grey text and no bottom drawable, since passing null clears it. Checked
     * means a red underline shape and red text.
     */
    private void setChecked(TextView view, boolean checked) {
        Drawable bottomDrawable = null;
        int color = getResources().getColor(R.color.textview_color_grey2);
        if (checked) {
            bottomDrawable = getResources().getDrawable(R.drawable.shape_line_red2);
            // setCompoundDrawables uses the drawable's own bounds, so they are set here to the
            // shape's minimum size.
            bottomDrawable.setBounds(0, 0, bottomDrawable.getMinimumWidth(), bottomDrawable.getMinimumHeight());
            color = getResources().getColor(R.color.textview_color_red3);
        }
        view.setCompoundDrawables(null, null, null, bottomDrawable);
        view.setTextColor(color);
    }

    /**
     * Serves the prebuilt fragments by list position, so page 0 is holding and page 1 is repaid;
     * the list order must match TAB_LEFT and TAB_CENTER.
     */
    class ViewPagerFragmentAdapter extends LazyFragmentPagerAdapter {

        public ViewPagerFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        protected Fragment getItem(ViewGroup container, int position) {
            return fragments.get(position);
        }

    }

    /**
     * Called by the record fragments. The parameters come in the order available, total, income,
     * which differs from the order in which the views are written.
     */
    private IAccountOffline callback = new IAccountOffline() {

        @Override
        public void refreshAccount(String avaliable_money, String total_money, String income) {
            mTvTotalMoney.setText(HJSUtil.formatMoney(total_money));
            mTvIncome.setText(HJSUtil.formatMoney(income));
            mTvAvaliableMoney.setText(HJSUtil.formatMoney(avaliable_money));
        }
    };

    /**
     * Only when both account and assetInfo are non-null does it write total_assets, sum_profit and
     * account_money through formatMoney; otherwise the header is left untouched.
     */
    private void fresh(boolean sync) {
        AppBusinessByHttp.getInstance().getUserAccount(this, sync, new AppBusinessByHttp.IAccountCallback() {
            @Override
            public void onSucceed(UserAccount account) {
                if (account != null && account.assetInfo != null) {
                    mTvTotalMoney.setText(HJSUtil.formatMoney(account.assetInfo.total_assets));
                    mTvIncome.setText(HJSUtil.formatMoney(account.assetInfo.sum_profit));
                    mTvAvaliableMoney.setText(HJSUtil.formatMoney(account.assetInfo.account_money));
                }
            }
        });
    }

}
