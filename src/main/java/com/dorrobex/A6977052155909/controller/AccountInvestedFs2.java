/*
 * Shows an account screen with three asset figures in the header and a three-tab lazy pager of
 * record fragments. initView sets the labels and builds the fragment list and adapter. initData
 * fetches the header figures through fresh before selecting the starting tab from the TAB_INDEX
 * extra. Tab taps and swipes both go through pageSelected, which keeps the indicators and the
 * ScrollableLayout's scroll container on the visible page. Header taps open AccountProperty or
 * AssetDetails, and record taps arrive through itemClick, which opens InvestFSRecord and, for
 * flagged records, waits for its result in onActivityResult.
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

import app.baseframework.controller.AppFragmentActivity;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.callback.IItemCallback;
import com.dorrobex.A6977052155909.data.RecordEntity;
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

/**
 * 返回我的相关定期（我的定期）
 */
public class AccountInvestedFs2 extends AppFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, IItemCallback<RecordEntity> {

    /**
     * Request code linking itemClick's startActivityForResult to the check in onActivityResult.
     */
    private static final int REQ_REDEP = 101;
    public static final String TAB_INDEX = "tab_index";       // 指定Tab
    /**
     * Pager positions, in the order initView adds the three fragments.
     */
    public static final int TAB_LEFT = 0;                     // 投资中
    public static final int TAB_CENTER = 1;                     // 已退出Tab
    public static final int TAB_RIGHT = 2;                     // 可转让Tab

    private ScrollableLayout mScrollableLayout;               // 整体可滚动布局
    private LazyViewPager mViewPager;                         // Tab切换窗口

    /**
     * Filled once in initView; the adapter reads it for count and items, so list order is page
     * order.
     */
    private List<Fragment> fragments;
    private AccountInvestingRecordsFs2 investingRecordsFragmentFs2;
    private AccountInvestedRecordsFs2 investedRecordsFragmentFs2;
    private AccountFinishedRecordsFs2 finishedRecordsFramgnetFs2;

    private TextView mTvTitle;
    private TextView mTvTotalMoneyLabel;						//资产描述
    private TextView mTvTotalMoney;                           //资产
    private TextView mTvAvaliableMoneyLabel;					//待收收益描述
    private TextView mTvAvaliableMoney;                       //待收收益
    private TextView mTvIncomeLabel;							//累计收益描述
    private TextView mTvIncome;                        //累计收益
    private TextView tabpage_indicator_left;
    private TextView tabpage_indicator_center;
    private TextView tabpage_indicator_right;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only itemClick with faild true starts a request with REQ_REDEP. On RESULT_OK the
        // investing list reloads and the view moves to the center tab.
        if(requestCode == REQ_REDEP
                && resultCode == RESULT_OK){
           investingRecordsFragmentFs2.refresh();
           mViewPager.setCurrentItem(TAB_CENTER);
            pageSelected(TAB_CENTER);
        }
        // super runs for every result, including REQ_REDEP, so the base class still sees results
        // it or its fragments started.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.account_invested_fs2;
    }

    @Override
    public void initView() {

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mScrollableLayout = (ScrollableLayout) findViewById(R.id.content);
        //资产
        mTvTotalMoneyLabel = (TextView)findViewById(R.id.tv_total_money_label);
        mTvTotalMoney = (TextView) findViewById(R.id.textview_money);
        //累计收益
        mTvIncomeLabel = (TextView)findViewById(R.id.tv_income_desc);
        mTvIncome = (TextView) findViewById(R.id.tv_income);
        //待收收益
        mTvAvaliableMoneyLabel = (TextView)findViewById(R.id.tv_avaliable_money_desc);
        mTvAvaliableMoney = (TextView) findViewById(R.id.tv_avaliable_money);

        tabpage_indicator_left = (TextView) findViewById(R.id.tv_hold);
        tabpage_indicator_center = (TextView) findViewById(R.id.tv_payed);
        tabpage_indicator_right = (TextView) findViewById(R.id.tv_transfered);
        mViewPager = (LazyViewPager) findViewById(R.id.viewpager);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_sign).setOnClickListener(this);
        tabpage_indicator_left.setOnClickListener(this);
        tabpage_indicator_center.setOnClickListener(this);
        tabpage_indicator_right.setOnClickListener(this);
        findViewById(R.id.btn_recharge).setOnClickListener(this);
        findViewById(R.id.btn_withdraw).setOnClickListener(this);

        // Labels are set in code, replacing whatever text the layout gives them.
        mTvTitle.setText("我的满斗金");
        mTvTotalMoneyLabel.setText("满斗金资产(元)");
        mTvIncomeLabel.setText("累计收益(元)");
        mTvAvaliableMoneyLabel.setText("待收收益(元)");
        // Each fragment is kept in a field as well as in the list, so pageSelected and
        // onActivityResult act on the same instances the pager shows.
        fragments = new ArrayList<Fragment>();

        investingRecordsFragmentFs2 = new AccountInvestingRecordsFs2();
        fragments.add(investingRecordsFragmentFs2);

        investedRecordsFragmentFs2 = new AccountInvestedRecordsFs2();
        fragments.add(investedRecordsFragmentFs2);

        finishedRecordsFramgnetFs2 = new AccountFinishedRecordsFs2();
        fragments.add(finishedRecordsFramgnetFs2);

        ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        // Swipes reach onPageSelected, which runs the same pageSelected path as tab taps.
        mViewPager.setOnPageChangeListener(this);

        //标题初始化为透明
        mTvTitle.setTextColor(Color.argb(0, 255, 255, 255));

        // Alpha jumps between 0 and 255: currentY 120 of maxY 300 keeps the title hidden, while
        // currentY 300 shows it.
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
        // The account request goes out first, with isSync false; its callback fills the header
        // when it succeeds, separately from the tab chosen next.
        fresh(false);

        int index = getIntent().getIntExtra(TAB_INDEX, 0);
        mViewPager.setCurrentItem(index);
        // Called directly as well as through onPageSelected, so the indicators and scroll
        // container are set for the starting page even if no change callback fires for it.
        pageSelected(index);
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
            case R.id.iv_sign://投资资产详情
                // AssetDetails gets ASSET_TYPE 3 here, while the pending-income taps further down
                // send 1.
                Intent intent1 = new Intent(this,AssetDetails.class);
                intent1.putExtra("ASSET_TYPE",3);
                startActivity(intent1);
                break;
            case R.id.tv_hold:
                mViewPager.setCurrentItem(TAB_LEFT);
                // pageSelected only sets state, so running it again from onPageSelected gives the
                // same result.
                pageSelected(TAB_LEFT);
                break;

            case R.id.tv_payed:
                mViewPager.setCurrentItem(TAB_CENTER);
                pageSelected(TAB_CENTER);
                break;

            case R.id.tv_transfered:
                mViewPager.setCurrentItem(TAB_RIGHT);
                pageSelected(TAB_RIGHT);
                break;

            case R.id.textview_money:
            case R.id.tv_total_money_label:
                Intent intent = new Intent(this,AccountProperty.class);
                // The property extra is sent as a String: "0" for the asset figure and "1" for the
                // income figure below.
                intent.putExtra("property",String.valueOf(0));
                startActivity(intent);
                break;

            case R.id.ll_b2c_income:
            case R.id.tv_income:
                Intent intent2 = new Intent(this,AccountProperty.class);
                intent2.putExtra("property",String.valueOf(1));
                startActivity(intent2);
                break;

            case R.id.ll_avaiable_money:
            case R.id.tv_avaliable_money:
                Intent intent3 = new Intent(this,AssetDetails.class);
                intent3.putExtra("ASSET_TYPE",1);
                startActivity(intent3);
                break;

        }

    }

    private void pageSelected(int page) {

        // Values other than TAB_LEFT and TAB_CENTER, such as 2 or any out-of-range extra, select
        // the right tab's state.
        if (page == TAB_LEFT) {
            // The visible fragment becomes the helper's current scrollable container, so it
            // changes whenever the page does.
            this.mScrollableLayout.getHelper().setCurrentScrollableContainer(this.investingRecordsFragmentFs2);
            setChecked(tabpage_indicator_left, true);
            setChecked(tabpage_indicator_center, false);
            setChecked(tabpage_indicator_right, false);

        } else if (page==TAB_CENTER){
            this.mScrollableLayout.getHelper().setCurrentScrollableContainer(this.investedRecordsFragmentFs2);
            setChecked(tabpage_indicator_left, false);
            setChecked(tabpage_indicator_center, true);
            setChecked(tabpage_indicator_right, false);
        }else {
            this.mScrollableLayout.getHelper().setCurrentScrollableContainer(this.finishedRecordsFramgnetFs2);
            setChecked(tabpage_indicator_left, false);
            setChecked(tabpage_indicator_center, false);
            setChecked(tabpage_indicator_right, true);
        }

    }

    private void setChecked(TextView view, boolean isChecked) {
        // Unchecked keeps a null drawable, which removes the underline, and grey2 text; checked
        // switches to the red underline and red3 text.
        Drawable drawable = null;
        int color = getResources().getColor(R.color.textview_color_grey2);
        if (isChecked) {
            drawable = getResources().getDrawable(R.drawable.shape_line_red);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set here to
            // its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            color = getResources().getColor(R.color.textview_color_red3);
        }

        // Only the bottom slot is used; the other three are cleared on every call.
        view.setCompoundDrawables(null, null, null, drawable);
        view.setTextColor(color);
    }

    private void fresh(boolean isSync){

        // isSync is passed straight through as getUserAccount's second argument.
        AppBusinessByHttp.getInstance().getUserAccount(this, isSync, new AppBusinessByHttp.IAccountCallback() {

            @Override
            public void onSucceed(UserAccount userAccount) {
                // A missing account or assetInfo leaves the header unchanged.
                if(userAccount != null && userAccount.assetInfo != null) {
                    // in_invest_tty fills the asset figure, sum_interest_tty the accumulated
                    // income, and daishou_interest_tty the pending income.
                    mTvTotalMoney.setText(HJSUtil.formatMoney(userAccount.assetInfo.in_invest_tty));
                    mTvIncome.setText(HJSUtil.formatMoney(userAccount.assetInfo.sum_interest_tty));
                    mTvAvaliableMoney.setText(HJSUtil.formatMoney(userAccount.assetInfo.daishou_interest_tty));
                }
            }
        });
    }

    @Override
    public void itemClick(RecordEntity data, boolean faild) {
        Intent intent = new Intent();
        intent.setClass(this,InvestFSRecord.class);
        // The tapped RecordEntity goes to InvestFSRecord under the record extra key.
        intent.putExtra("record",data);
        // Only a record flagged faild is opened for a result, so only its return can trigger the
        // reload and tab switch in onActivityResult.
        if(faild){
        startActivityForResult(intent,REQ_REDEP);
        }else{
            startActivity(intent);
        }
    }

    /**
     * Lazy adapter over the prebuilt list: getCount is its size, three here, and getItem returns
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
