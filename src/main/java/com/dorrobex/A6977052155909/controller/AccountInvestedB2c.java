/*
 * Shows the fixed-term investment screen: three record tabs (holding, repaid, transferred) under a
 * header with total, income and available balance. The screen also has recharge and withdraw
 * buttons and a platform notice the user can dismiss. initView wires the listeners, fragments and
 * pager, and initData loads the account data and selects the starting tab from the intent. Swiping
 * and indicator taps both go through pageSelected, which restyles the indicators and sets the
 * scrolling fragment. Coming back from recharge or withdraw with RESULT_OK calls fresh(true),
 * which reloads the header and the notice.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.baseframework.controller.AppFragmentActivity;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.widget.lazy.LazyFragmentPagerAdapter;
import com.dorrobex.A6977052155909.widget.lazy.LazyViewPager;
import com.dorrobex.A6977052155909.widget.scrollablelayout.ScrollableLayout;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class AccountInvestedB2c extends AppFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Intent extra key for the starting tab; pageSelected styles any value other than TAB_LEFT or
     * TAB_CENTER as TAB_RIGHT.
     */
    public static final String TAB_INDEX = "tab_index"; // intent

    public static final int TAB_LEFT = 0; // 持有中

    public static final int TAB_CENTER = 1; // 已回款

    public static final int TAB_RIGHT = 2; // 已转让

    private TextView mTvTitle;

    private ScrollableLayout mScrollableLayout;

    private TextView mTvTotalMoney;

    private TextView mTvIncome;

    private TextView mTvAvaliableMoney;

    private TextView tabpage_indicator_left; // 持有中

    private TextView tabpage_indicator_center; // 已回款

    private TextView tabpage_indicator_right; // 已转让

    private LazyViewPager mViewPager;

    private List<Fragment> fragments;

    private AccountInvestingRecords investingRecordsFragment;

    private AccountInvestedRecords investedRecordsFragment;

    private AccountTransferedRecords transferedRecordsFramgnet;

    private View mViewPlatform;

    private TextView mTvPlatform;

    /**
     * Request codes that let onActivityResult tell the recharge and withdraw screens started in
     * onClick apart.
     */
    private static final int REQ_RECHARGE = 100;

    private static final int REQ_WITHDRAW = 101;

    /**
     * Only RESULT_OK from either screen triggers a reload with sync true; cancelled or unknown
     * requests leave the header alone. super is still called for every code, so results also reach
     * the base class and its fragments.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case REQ_RECHARGE:
                if (resultCode == Activity.RESULT_OK) {
                    fresh(true);
                }
                break;
            case REQ_WITHDRAW:
                if (resultCode == Activity.RESULT_OK) {
                    fresh(true);
                }
                break;
            default:
                break;

        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.account_invested_b2c;
    }

    @Override
    public void initView() {

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mScrollableLayout = (ScrollableLayout) findViewById(R.id.content);
        mTvTotalMoney = (TextView) findViewById(R.id.textview_money);
        mTvIncome = (TextView) findViewById(R.id.tv_income);
        mTvAvaliableMoney = (TextView) findViewById(R.id.tv_avaliable_money);
        tabpage_indicator_left = (TextView) findViewById(R.id.tv_hold);
        tabpage_indicator_center = (TextView) findViewById(R.id.tv_payed);
        tabpage_indicator_right = (TextView) findViewById(R.id.tv_transfered);
        mViewPager = (LazyViewPager) findViewById(R.id.viewpager);
        mViewPlatform = findViewById(R.id.rl_platform);
        mTvPlatform = (TextView) findViewById(R.id.tv_platfrom);

        findViewById(R.id.iv_back).setOnClickListener(this);
        // Here the sign icon stays visible, and onClick opens AssetDetails with ASSET_TYPE 3 from
        // it.
        findViewById(R.id.iv_sign).setOnClickListener(this);
        tabpage_indicator_left.setOnClickListener(this);
        tabpage_indicator_center.setOnClickListener(this);
        tabpage_indicator_right.setOnClickListener(this);
        findViewById(R.id.btn_recharge).setOnClickListener(this); // 充值
        findViewById(R.id.btn_withdraw).setOnClickListener(this); // 提现
        // Tapping this hides the platform notice row for the rest of this screen's life.
        findViewById(R.id.iv_close).setOnClickListener(this); // 关闭平台公告

        mTvTitle.setText("我的定期");

        // The adds below must stay in the order TAB_LEFT, TAB_CENTER, TAB_RIGHT, because the
        // adapter serves fragments by list position. These fragments get no arguments and no
        // callback.
        fragments = new ArrayList<Fragment>();

        // 持有中
        investingRecordsFragment = new AccountInvestingRecords();
        fragments.add(investingRecordsFragment);

        // 已回款
        investedRecordsFragment = new AccountInvestedRecords();
        fragments.add(investedRecordsFragment);

        // 已转让
        transferedRecordsFramgnet = new AccountTransferedRecords();
        fragments.add(transferedRecordsFramgnet);

        ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(this);

        // 设置透明度 0：完全透明 255：完全不透明
        mTvTitle.setTextColor(Color.argb(0, 255, 255, 255));
        // ScrollableLayout滚动监听器
        mScrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // The title becomes fully opaque only once the header has scrolled to maxY; any
                // offset below that makes it invisible again.
                if (currentY < maxY) {
                    // 完全透明
                    mTvTitle.setTextColor(Color.argb(0, 255, 255, 255));
                } else {
                    // 完全不透明
                    mTvTitle.setTextColor(Color.argb(255, 255, 255, 255));
                }
            }
        });
    }

    @Override
    public void initData() {
        // The first load uses sync false. Later reloads after recharge or withdraw pass true.
        fresh(false);

        // A missing extra falls back to the holding tab. pageSelected is called directly so the
        // starting tab gets its styling without waiting for a page-change callback.
        int index = getIntent().getIntExtra(TAB_INDEX, TAB_LEFT);
        mViewPager.setCurrentItem(index);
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
            case R.id.iv_back: // 返回
            {
                onBackPressed();
            }
            break;
            case R.id.iv_sign:
            {
                Intent intent = new Intent(this, AssetDetails.class);
                intent.putExtra("ASSET_TYPE", 3);
                startActivity(intent);
            }
            break;
            case R.id.tv_hold: { // 持有中
                mViewPager.setCurrentItem(TAB_LEFT);
                pageSelected(TAB_LEFT);
                break;
            }
            case R.id.tv_payed: { // 已回款
                mViewPager.setCurrentItem(TAB_CENTER);
                pageSelected(TAB_CENTER);
                break;
            }
            case R.id.tv_transfered: { // 已转让
                mViewPager.setCurrentItem(TAB_RIGHT);
                pageSelected(TAB_RIGHT);
                break;
            }
            // The total label and figure open AccountProperty with property "0"; the income ones
            // use "1". The available-balance ones open AssetDetails with ASSET_TYPE 1.
            case R.id.tv_total_money_label: // 定期资产
            case R.id.textview_money: {
                Intent intent = new Intent(this, AccountProperty.class);
                intent.putExtra("property", String.valueOf(0));
                startActivity(intent);
                break;
            }
            case R.id.ll_b2c_income: // 定期收益
            case R.id.tv_income: {
                Intent intent = new Intent(this, AccountProperty.class);
                intent.putExtra("property", String.valueOf(1));
                startActivity(intent);
                break;
            }
            case R.id.ll_avaiable_money: // 可用余额
            case R.id.tv_avaliable_money: {
                Intent intent = new Intent(this, AssetDetails.class);
                intent.putExtra("ASSET_TYPE", 1);
                startActivity(intent);
                break;
            }
            // All extras are strings: "false", "true", and String.valueOf(0f), which gives "0.0".
            // Starting it for a result lets a RESULT_OK reload the header.
            case R.id.btn_recharge: { // 充值
                Intent intent = new Intent(this, Recharge.class);
                intent.putExtra("isGuide", String.valueOf(false));
                intent.putExtra("isRecharge", String.valueOf(true));
                intent.putExtra("recharge", String.valueOf(0f));
                startActivityForResult(intent, REQ_RECHARGE);
            }
            break;
            case R.id.btn_withdraw: { // 提现
                Intent intent = new Intent(this, Withdraw.class);
                startActivityForResult(intent, REQ_WITHDRAW);
            }
            break;
            case R.id.iv_close: // 关闭平台公告
            {
                // isShown is true only while the notice and every ancestor are visible, so once
                // the notice is hidden, later taps do nothing.
                if (mViewPlatform.isShown()) {
                    mViewPlatform.setVisibility(View.GONE);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Indexes 0 and 1 select holding and repaid. Every other index, including out-of-range ones,
     * falls into the transferred branch.
     */
    private void pageSelected(int arg0) {
        if (arg0 == TAB_LEFT) {
            mScrollableLayout.getHelper().setCurrentScrollableContainer(investingRecordsFragment);
            setChecked(tabpage_indicator_left, true);
            setChecked(tabpage_indicator_center, false);
            setChecked(tabpage_indicator_right, false);
        } else if (arg0 == TAB_CENTER) {
            mScrollableLayout.getHelper().setCurrentScrollableContainer(investedRecordsFragment);
            setChecked(tabpage_indicator_left, false);
            setChecked(tabpage_indicator_center, true);
            setChecked(tabpage_indicator_right, false);
        } else {
            mScrollableLayout.getHelper().setCurrentScrollableContainer(transferedRecordsFramgnet);
            setChecked(tabpage_indicator_left, false);
            setChecked(tabpage_indicator_center, false);
            setChecked(tabpage_indicator_right, true);
        }
    }

    /**
     * Same styling as the offline screen, except the checked underline uses shape_line_red. Bounds
     * are set because setCompoundDrawables draws the drawable with its own bounds.
     */
    private void setChecked(TextView view, boolean checked) {
        Drawable bottomDrawable = null;
        int color = getResources().getColor(R.color.textview_color_grey2);
        if (checked) {
            bottomDrawable = getResources().getDrawable(R.drawable.shape_line_red);
            bottomDrawable.setBounds(0, 0, bottomDrawable.getMinimumWidth(), bottomDrawable.getMinimumHeight());
            color = getResources().getColor(R.color.textview_color_red3);
        }
        view.setCompoundDrawables(null, null, null, bottomDrawable);
        view.setTextColor(color);
    }

    /**
     * Returns the prebuilt fragments by position from the shared list, so the count is always the
     * list size, three here.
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
     * Fetches the account and, when both account and assetInfo are non-null, fills the three
     * header figures and the platform notice; otherwise nothing on screen changes.
     */
    private void fresh(boolean sync) {
        AppBusinessByHttp.getInstance().getUserAccount(this, sync, new AppBusinessByHttp.IAccountCallback() {
            @Override
            public void onSucceed(UserAccount account) {
                if (account != null && account.assetInfo != null) {

                    // The total is holding plus frozen, each parsed from a string. For example,
                    // in_invest "1000.00" and freeze "200.50" give 1200.5 before formatting, so
                    // both must parse as decimals.
                    mTvTotalMoney.setText(HJSUtil.formatMoney(Double.valueOf(account.assetInfo.in_invest) + Double.valueOf(account.assetInfo.freeze)));
                    mTvIncome.setText(HJSUtil.formatMoney(account.assetInfo.sum_profit));
                    mTvAvaliableMoney.setText(HJSUtil.formatMoney(account.assetInfo.account_money));

                    // 平台公告
                    String darkly = account.personalData.announcement;
                    // A null or empty announcement is replaced by default text saying fixed-term
                    // projects repay into the account balance within 1 to 5 working days.
                    if (TextUtils.isEmpty(darkly)) {
                        darkly = "定期项目到期后1-5个工作日回款至账户余额";
                    }
                    mTvPlatform.setText(darkly);
                }
            }
        });
    }
}
