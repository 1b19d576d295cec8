/*
 * Shows an account screen whose header carries three money figures and whose body is a two-tab
 * lazy pager of record fragments. initView builds the views, the fragment list and the adapter.
 * initData then picks the starting tab from the TAB_INDEX extra and fills the header through
 * refresh, which uses the stored HundsunAccountEntity when there is one and otherwise fetches it
 * in an AppAsyncTask. Tab taps and page swipes both go through pageSelected, which keeps the
 * indicators and the ScrollableLayout's scroll container matched to the visible page. The
 * header-figure click cases load the UserAccount and hand it to launcherFs, which opens
 * FinancialSystem only when the lazily created AccountFSFilter passes.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragmentActivity;
import app.baseframework.data.HundsunResponse;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.account.AccountFSFilter;
import com.dorrobex.A6977052155909.data.HundsunAccountEntity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.dorrobex.A6977052155909.model.HundsunAPI;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.widget.lazy.LazyFragmentPagerAdapter;
import com.dorrobex.A6977052155909.widget.lazy.LazyViewPager;
import com.dorrobex.A6977052155909.widget.scrollablelayout.ScrollableLayout;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 返回我的相关活期（我的活期）
 */
public class AccountInvestedFs extends AppFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

        /**
         * Intent extra key read in initData; its int value is the starting pager position, 0 when
         * the extra is absent.
         */
        public static final String TAB_INDEX = "tab_index";       // 指定Tab
        /**
         * Pager positions; they match the order in which initView adds the two fragments to
         * fragments.
         */
        public static final int TAB_LEFT = 0;                     // 在投Tab
        public static final int TAB_RIGHT = 1;                    // 已退出Tab

        private ScrollableLayout mScrollableLayout;               // 整体可滚动布局
        private LazyViewPager mViewPager;                         // Tab切换窗口

        /**
         * Filled once in initView; the adapter reads it for both count and items, so list order is
         * page order.
         */
        private List<Fragment> fragments;
        private AccountInvestingRecordsFs investingRecordsFragment;
        private AccountInvestedRecordsFs investedRecordsFragment;
        /**
         * Created on first use in launcherFs, reused for later clicks and released in onDestroy.
         */
        private AccountFSFilter mAccountFSFilter;                 // 账户用户属性过滤器

        private TextView mTvTitle;
        private TextView mTvTotalMoney;                           //总份额
        private TextView mTvAvaliableMoney;                       //今日收益
        private TextView mTvIncome;                        //累计收益
        private TextView tabpage_indicator_left;
        private TextView tabpage_indicator_right;

        @Override
        protected void onDestroy() {
                // Releases the filter, if launcherFs ever created one, before the base class tears
                // the activity down.
                if (this.mAccountFSFilter != null) {
                        this.mAccountFSFilter.destory();
                        this.mAccountFSFilter = null;
                }

                super.onDestroy();
        }

        @Override
        public int getLayoutResID() {
                return R.layout.account_invested_fs;
        }

        @Override
        public void initView() {

                mTvTitle = (TextView) findViewById(R.id.tv_title);
                mScrollableLayout = (ScrollableLayout) findViewById(R.id.content);
                mTvTotalMoney = (TextView) findViewById(R.id.textview_money);
                mTvIncome = (TextView) findViewById(R.id.tv_income);
                mTvAvaliableMoney = (TextView) findViewById(R.id.tv_avaliable_money);

                tabpage_indicator_left = (TextView) findViewById(R.id.tv_hold);
                tabpage_indicator_right = (TextView) findViewById(R.id.tv_payed);
                mViewPager = (LazyViewPager) findViewById(R.id.viewpager);

                findViewById(R.id.iv_back).setOnClickListener(this);
                findViewById(R.id.iv_sign).setOnClickListener(this);
                tabpage_indicator_left.setOnClickListener(this);
                tabpage_indicator_right.setOnClickListener(this);

                mTvTitle.setText("我的活期");

                // The fragment instances are kept in fields as well as in the list, so
                // pageSelected hands the ScrollableLayout the same objects the pager shows.
                fragments = new ArrayList<Fragment>();

                investingRecordsFragment = new AccountInvestingRecordsFs();
                fragments.add(investingRecordsFragment);

                investedRecordsFragment = new AccountInvestedRecordsFs();
                fragments.add(investedRecordsFragment);

                ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());
                mViewPager.setAdapter(adapter);
                // Swipes reach onPageSelected, which runs the same pageSelected path as tab taps.
                mViewPager.setOnPageChangeListener(this);

                //标题初始化为透明
                mTvTitle.setTextColor(Color.argb(0,255,255,255));

                // Alpha jumps between 0 and 255 with no fade: currentY 120 of maxY 300 keeps the
                // title hidden, while currentY 300 shows it.
                mScrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {

                        @Override
                        public void onScroll(int currentY, int maxY) {
                                //滚动到底时显示标题，否则标题透明
                                if (currentY < maxY) {
                                        mTvTitle.setTextColor(Color.argb(0, 255, 255, 255));
                                } else {
                                        mTvTitle.setTextColor(Color.argb(255, 255, 255, 255));
                                }
                        }
                });

        }

        @Override
        public void initData() {

                // Any number other than TAB_LEFT ends up styled as the right tab by pageSelected.
                int index = getIntent().getIntExtra(TAB_INDEX, 0);
                mViewPager.setCurrentItem(index);
                // Called directly as well as through onPageSelected, so the indicators and scroll
                // container are set for the starting page even if no change callback fires for it.
                pageSelected(index);
		// Header figures are filled after the tab is chosen; refresh decides between stored and
		// fetched data.
		refresh();
	}

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
                pageSelected(position);
        }

        @Override
        @Instrumented
        public void onClick(View view) {
                // Reports the click to the GrowingIO agent before it is handled.
                VdsAgent.onClick(this, view);
                switch (view.getId()) {
                        case R.id.iv_back:
                                onBackPressed();
                                break;

                        case R.id.tv_hold:
                                // pageSelected only sets state, so running it again from
                                // onPageSelected gives the same result.
                                mViewPager.setCurrentItem(TAB_LEFT);
                                pageSelected(TAB_LEFT);
                                break;

                        case R.id.tv_payed:
                                mViewPager.setCurrentItem(TAB_RIGHT);
                                pageSelected(TAB_RIGHT);
                                break;

                        case R.id.textview_money:
                        case R.id.tv_total_money_label:
                        case R.id.ll_b2c_income:
                        case R.id.tv_income:
                        case R.id.ll_avaiable_money:
                        case R.id.tv_avaliable_money:
                                // On success the account and its personalData.hds_acc_url go to
                                // launcherFs, which decides whether to open FinancialSystem.
                                AppBusinessByHttp.getInstance().getUserAccount(this, false, new AppBusinessByHttp.IAccountCallback() {

                                        @Override
                                        public void onSucceed(UserAccount userAccount) {
                                                AccountInvestedFs.this.launcherFs(userAccount, userAccount.personalData.hds_acc_url);
                                        }
                                });
                                break;
                }

        }

        private void pageSelected(int page) {

                // Any page other than TAB_LEFT selects the right tab's state.
                if (page == TAB_LEFT) {
                        // The visible fragment becomes the helper's current scrollable container,
                        // so it changes whenever the page does.
                        this.mScrollableLayout.getHelper().setCurrentScrollableContainer(this.investingRecordsFragment);
                        setChecked(tabpage_indicator_left, true);
                        setChecked(tabpage_indicator_right, false);
                } else {
                        this.mScrollableLayout.getHelper().setCurrentScrollableContainer(this.investedRecordsFragment);
                        setChecked(tabpage_indicator_left, false);
                        setChecked(tabpage_indicator_right, true);
                }

        }

        private void setChecked(TextView view, boolean isChecked) {
                // Unchecked keeps a null drawable, which removes the underline, and grey2 text;
                // checked switches to the red underline and red3 text.
                Drawable drawable = null;
                int color = getResources().getColor(R.color.textview_color_grey2);
                if (isChecked) {
                        drawable = getResources().getDrawable(R.drawable.shape_line_red);
                        // setCompoundDrawables draws with the drawable's own bounds, so they are
                        // set here to its minimum size.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        color = getResources().getColor(R.color.textview_color_red3);
                }

                // Only the bottom slot is used; the left, top and right slots are cleared on every
                // call.
                view.setCompoundDrawables(null, null, null, drawable);
                view.setTextColor(color);
        }

    private void refresh() {
        // A stored entity wins; the network is used only when none is stored, and nothing here
        // writes the fetched result back to storage.
        HundsunAccountEntity hundsunAccount = AppStorageByFile.getInstance().getHundsunAccount();
        if(hundsunAccount != null) {
            this.showHundsunAccountAccount(hundsunAccount);
        } else {
            new AppAsyncTask<HundsunResponse<HundsunAccountEntity>>(this, false, true) {

                @Override
                public HundsunResponse<HundsunAccountEntity> getData() {
                    return HundsunAPI.getInstance().accountInfo();
                }

                @Override
                public void onSucceed(HundsunResponse<HundsunAccountEntity> result) {
                    // A null response or null result leaves the header as it was.
                    if (result != null && result.result != null) {
                        AccountInvestedFs.this.showHundsunAccountAccount(result.result);
                    }

                }
            };
        }
    }
    final void showHundsunAccountAccount(HundsunAccountEntity data) {
        // Each figure defaults to "0" when data is null.
        String tv_avaliablemoney = "0";
        String tv_accumincome = "0";
        String tv_invest = "0";
        if(data != null) {
            tv_avaliablemoney = data.total_share;
            tv_accumincome = data.today_income;
            tv_invest = data.accum_income;
        }
	// total_share goes to the total field, accum_income to the income field, and today_income to
	// the available-money field.
	mTvTotalMoney.setText(HJSUtil.formatMoney(tv_avaliablemoney));
	mTvIncome.setText(HJSUtil.formatMoney(tv_invest));
	mTvAvaliableMoney.setText(HJSUtil.formatMoney(tv_accumincome));
    }

        //跳转到账户金融系统
        private void launcherFs(UserAccount userAccount, String url) {
                // Without an account or its personalData there is nothing to check, so no screen
                // opens.
                if (userAccount == null || userAccount.personalData == null) {
                        return;
                }

                if (this.mAccountFSFilter == null) {
                        this.mAccountFSFilter = new AccountFSFilter();
                }

                // doFilter receives the account and this activity; only a true result leads to the
                // launch.
                boolean isFilter = this.mAccountFSFilter.doFilter(userAccount, this);
                if (isFilter) {
                        // 一切顺利，跳转...
                        Intent intent = new Intent(this, FinancialSystem.class);
                        // The URL travels to FinancialSystem under the fsurl extra key.
                        intent.putExtra("fsurl", url);

                        startActivity(intent);
                }
        }

        /**
         * Lazy adapter over the prebuilt list: getCount is its size, two here, and getItem returns
         * the same instance for a position each time rather than creating one.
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

}
