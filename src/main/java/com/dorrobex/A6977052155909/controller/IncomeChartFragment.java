/*
 * Shows the user's earnings breakdown as a pie chart with matching money labels. initView binds
 * the chart, labels and click targets. initData then reads the stored account, only when logged
 * in, and passes its asset info with the stored Hundsun account to bindData. bindData parses each
 * string amount with BigDecimal, treating empty as "0", and builds percentage slices against a
 * combined total. It falls back to bindDataZero when that total is zero. Taps on the interest,
 * second reinvestment and award rows open detail screens.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.HundsunAccountEntity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.data.UserAssetInfo;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.widget.chart.PieGraph;
import com.dorrobex.A6977052155909.widget.chart.PieSlice;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.math.BigDecimal;

/**
 * 收益图表页面
 */
public class IncomeChartFragment extends AppFragment implements View.OnClickListener {

    /**
     * Slice colours: bindData and bindDataZero pair interest with COLOR_RED, second reinvestment
     * with COLOR_FS2, first reinvestment with COLOR_FS and award with COLOR_YELLOW.
     */
    private final int COLOR_YELLOW = Color.parseColor("#eca9e3");
    /** 红 */
    private final int COLOR_RED = Color.parseColor("#f26a55");
    /** 深黄 */
    private final int COLOR_FS = Color.parseColor("#ffb82c");
    /** 深蓝色 */
    private final int COLOR_FS2 = Color.parseColor("#5c86df");

    private PieGraph mPieGraph;
    private TextView mTvTotal;
    private TextView mTvIncome;
    private TextView mTvFsIncome;
    private TextView mTvFsIncome2;
    private TextView mTvAward;
    private TextView mTvExpIncome;
    private TextView mTvExpAward;

    /** 利息所占百分比 */
    private float perIncome = 0;
    /** 奖励所占百分比 */
    private float perAward = 0;
    /** 复投所占百分比 */
    private float perFs = 0;

    /**
     * Share of second reinvestment income in whole percent, drawn with COLOR_FS2; like the other
     * shares it is set only when the total is non-zero.
     */
    private float perFs2 = 0;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_chart_income;
    }

    @Override
    public void initView() {
        mPieGraph = (PieGraph) getView().findViewById(R.id.piegraph);
        float density = getResources().getDisplayMetrics().density;
        // Ring thickness is 28.3 dp converted to pixels; at density 2.0 that is 56.6, which the
        // int cast truncates to 56.
        float thickness = 28.3f * density;
        mPieGraph.setThickness((int) thickness);
        mTvTotal = (TextView) getView().findViewById(R.id.tv_total);
        mTvIncome = (TextView) getView().findViewById(R.id.tv_income);
        mTvFsIncome = (TextView) getView().findViewById(R.id.tv_fs_income);
        mTvFsIncome2 = (TextView) getView().findViewById(R.id.tv_fs2_income);
        mTvAward = (TextView) getView().findViewById(R.id.tv_award);
        mTvExpIncome = (TextView) getView().findViewById(R.id.tv_exp_income);
        mTvExpAward = (TextView) getView().findViewById(R.id.tv_exp_award);
        getView().findViewById(R.id.ll_income).setOnClickListener(this);
        getView().findViewById(R.id.ll_fs2_income).setOnClickListener(this);
        // Both the second reinvestment row and its amount text are click targets, and onClick
        // sends both ids to the same screen.
        mTvFsIncome2.setOnClickListener(this);
        getView().findViewById(R.id.ll_award).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Without a login the stored account is not read; the screen closes itself by acting as a
        // back press.
        if (AppBusinessByHttp.getInstance().isLogin()) {
            UserAccount account = AppStorageByFile.getInstance().getUserAccount();
            HundsunAccountEntity mEntity = AppStorageByFile.getInstance().getHundsunAccount();
            bindData(account.assetInfo, mEntity);
        } else {
            getActivity().onBackPressed();
        }
    }

    private void bindData(UserAssetInfo data, HundsunAccountEntity mEntity) {
        // Slices are cleared first, so repeated calls rebuild the chart instead of appending to
        // it.
        mPieGraph.getSlices().clear();
        String sum_interest = "0";
        if (!TextUtils.isEmpty(data.sum_interest)) {
            sum_interest = data.sum_interest;
        }
        /* 复投累计收益 */
        String _sum_fs_income = "0";
        // The Hundsun account may be null, in which case first reinvestment income counts as zero.
        if (mEntity != null && !TextUtils.isEmpty(mEntity.accum_income)) {
            _sum_fs_income = mEntity.accum_income;
        }
        // new BigDecimal throws NumberFormatException on text that is not a plain number, so each
        // amount read here must be numeric or empty.
        BigDecimal sum_fs_income = new BigDecimal(_sum_fs_income);

        /* 第二期复投累计收益 */
        String _sum_fs_income2 = "0";
        if (data != null && !TextUtils.isEmpty(data.sum_interest_tty)) {
            _sum_fs_income2 = data.sum_interest_tty;
        }
        BigDecimal sum_fs_income2 = new BigDecimal(_sum_fs_income2);

        String _receive_award = "0";
        if (!TextUtils.isEmpty(data.receive_award)) {
            _receive_award = data.receive_award;
        }
        String _total_amount = data.sum_profit;
        if (TextUtils.isEmpty(_total_amount)) {
            _total_amount = "0";
        }
        // The total is sum_profit plus both reinvestment incomes; interest and award are measured
        // as shares of it, not added to it. Example: sum_profit 800, first 150 and second 50 give
        // 1000.
        BigDecimal total_amount = new BigDecimal(_total_amount).add(sum_fs_income).add(sum_fs_income2);
        BigDecimal money = new BigDecimal(sum_interest);
        BigDecimal award = new BigDecimal(_receive_award);
        // Dividing by a zero BigDecimal throws ArithmeticException, so a zero total draws the
        // placeholder chart instead of computing shares.
        if (total_amount.floatValue() == 0) {
            bindDataZero();
        } else {
            int bit = 2;
            // Each share is divided at scale 2 with half-up rounding and then multiplied by 100,
            // giving whole percents. Interest 600 of 1000 gives 0.60, so 60; an award of 33 gives
            // 0.033, rounded to 0.03, so 3. Shares under half a percent round to 0.
            perIncome = money.divide(total_amount, bit, BigDecimal.ROUND_HALF_UP)
                .multiply(new BigDecimal(100)).floatValue();
            perFs = sum_fs_income.divide(total_amount, bit, BigDecimal.ROUND_HALF_UP)
                .multiply(new BigDecimal(100)).floatValue();

            perFs2 = sum_fs_income2.divide(total_amount, bit, BigDecimal.ROUND_HALF_UP)
                .multiply(new BigDecimal(100)).floatValue();

            perAward = award.divide(total_amount, bit, BigDecimal.ROUND_HALF_UP)
                .multiply(new BigDecimal(100)).floatValue();

            // Only positive shares get a slice, so a zero or rounded-away amount leaves no sliver.
            // Slices are added in the order interest, second reinvestment, first reinvestment,
            // award.
            if (perIncome > 0f) {
                PieSlice slice = new PieSlice();
                slice.setColor(COLOR_RED);
                slice.setValue(perIncome);
                mPieGraph.addSlice(slice);
            }

            if (perFs2 > 0f) {
                PieSlice slice = new PieSlice();
                slice.setColor(COLOR_FS2);
                slice.setValue(perFs2);
                mPieGraph.addSlice(slice);
            }

            if (perFs > 0f) {
                PieSlice slice = new PieSlice();
                slice.setColor(COLOR_FS);
                slice.setValue(perFs);
                mPieGraph.addSlice(slice);
            }

            if (perAward > 0f) {
                PieSlice slice = new PieSlice();
                slice.setColor(COLOR_YELLOW);
                slice.setValue(perAward);
                mPieGraph.addSlice(slice);
            }
        }
        // These labels are set on both paths, including after bindDataZero, and show the raw
        // amounts rather than the percentages.
        mTvTotal.setText(HJSUtil.formatMoney(total_amount.floatValue()));
        mTvIncome.setText(HJSUtil.formatMoney(money.floatValue()));
        mTvFsIncome.setText(HJSUtil.formatMoney(sum_fs_income.floatValue()));
        mTvFsIncome2.setText(HJSUtil.formatMoney(sum_fs_income2.floatValue()));
        mTvAward.setText(HJSUtil.formatMoney(award.floatValue()));

        mTvExpAward.setText(HJSUtil.formatMoney(data.daishou_award));

        /* 待收利息 */
        String _daishou_money = "0";
        if (!TextUtils.isEmpty(data.daishou_interest)) {
            _daishou_money = data.daishou_interest;
        }
        /* 第一期复投待收利息 */
        String _fs_daishou_money = "0";
        if (mEntity != null && !TextUtils.isEmpty(mEntity.daishou_income)) {
            _fs_daishou_money = mEntity.daishou_income;
        }

        /* 第二期复投待收利息 */
        String _fs_daishou_money2 = "0";
        if (!TextUtils.isEmpty(data.daishou_interest_tty)) {
            _fs_daishou_money2 = data.daishou_interest_tty;
        }



        // Expected interest adds first reinvestment pending income, plain pending interest and
        // second reinvestment pending interest, each defaulting to 0 when empty.
        BigDecimal p_interest_daishou = new BigDecimal(_fs_daishou_money).add(new BigDecimal(_daishou_money)).add(new BigDecimal(_fs_daishou_money2));
        mTvExpIncome.setText(HJSUtil.formatMoney(p_interest_daishou.floatValue()));
    }

    /**
     * Adds four slices of equal value 1 in the same colour order as bindData, so an account with
     * no earnings still shows every colour.
     */
    private void bindDataZero() {
        mPieGraph.getSlices().clear();

        perIncome = 0;
        PieSlice slice = new PieSlice();
        slice.setColor(COLOR_RED);
        slice.setValue(1);
        mPieGraph.addSlice(slice);

        PieSlice sliceFs2 = new PieSlice();
        sliceFs2.setColor(COLOR_FS2);
        sliceFs2.setValue(1);
        mPieGraph.addSlice(sliceFs2);

        PieSlice slice2 = new PieSlice();
        slice2.setColor(COLOR_FS);
        slice2.setValue(1);
        mPieGraph.addSlice(slice2);

        perAward = 0;
        PieSlice slice3 = new PieSlice();
        slice3.setColor(COLOR_YELLOW);
        slice3.setValue(1);
        mPieGraph.addSlice(slice3);

        mTvAward.setText(HJSUtil.formatMoney(0.0));
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before dispatching on the view id.
        VdsAgent.onClick(this, v);
        // Interest and award rows open the same detail screen, told apart by the type extra 2 or
        // 3. The second reinvestment row and its text open that investment list on tab 0.
        switch (v.getId()) {
            case R.id.ll_income:
                Intent intent = new Intent(getActivity(), TotalProfitDetail.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.ll_fs2_income:
            case R.id.tv_fs2_income:
                Intent intent2Tty = new Intent(getActivity(), AccountInvestedFs2.class);
                intent2Tty.putExtra("tab_index", 0);
                startActivity(intent2Tty);
                break;
            case R.id.ll_award:
                Intent intent3 = new Intent(getActivity(), TotalProfitDetail.class);
                intent3.putExtra("type", 3);
                startActivity(intent3);
                break;
        }
    }
}
