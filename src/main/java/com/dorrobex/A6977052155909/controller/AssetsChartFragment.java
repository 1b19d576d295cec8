/*
 * Shows the logged-in user's assets as a ring chart with money labels, and opens a detail screen
 * when a row or its amount is tapped. initView finds the chart and labels and wires each row
 * container and its amount text to the same onClick. initData reads the account saved in local
 * storage and passes it to bindData, or backs out of the screen when no user is logged in.
 * bindData sums five amounts into a total and turns each into a percentage slice. When that total
 * is zero it falls back to bindDataZero, which draws a placeholder ring.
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

/***
 * 资产图
 */
public class AssetsChartFragment extends AppFragment implements View.OnClickListener {

    /**
     * The ring chart; its slice list is cleared and rebuilt on every bind, so it only ever holds
     * the slices of the latest data.
     */
    private PieGraph mPieGraph;
    private TextView mTvTotal;
    private TextView mTvFreeze; //冻结金额
    private TextView mTvHold; // 持有资产
    private TextView mTvAvailabel; //可投金额
    private TextView mTvFs; //复利现账户
    private TextView mTvFs2; //固收+账户

    /**
     * Percentages of the total from the last bind. Each is a whole number because the ratio is
     * rounded to two decimals before being multiplied by 100. bindDataZero resets all five to 0.
     */
    private float per_freeze;   //冻结占比
    private float per_hold;     //持有资产占比
    private float per_ava;      //可投金额
    private float per_fs;       //复利现占比
    private float per_fs2;      //固收+占比

    private final int COLOR_FREEZE = Color.parseColor("#c4c4c4");   //冻结金额
    private final int COLOR_AVALABEL = Color.parseColor("#52c086"); //绿色 可投金额
    private final int COLOR_FS = Color.parseColor("#ffb82c");      // 黄色 复利现账户
    private final int COLOR_FS2 = Color.parseColor("#f26a55");     //固收+
    private final int COLOR_HOLD = Color.parseColor("#5c86df");      //蓝色 持有资产

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_chart_assets;
    }

    @Override
    public void initView() {
        mPieGraph = (PieGraph) getView().findViewById(R.id.piegraph);
        float den = getResources().getDisplayMetrics().density;
        // Thickness is 28.3 dp converted to pixels and truncated by the int cast, e.g. density 2.0
        // gives 56.6 and so 56 px.
        mPieGraph.setThickness((int) (den * 28.3f));


        mTvTotal = (TextView) getView().findViewById(R.id.tv_total);
        mTvFreeze = (TextView) getView().findViewById(R.id.tv_freeze);
        mTvHold = (TextView) getView().findViewById(R.id.tv_hold);
        mTvAvailabel = (TextView) getView().findViewById(R.id.tv_available);
        mTvFs = (TextView) getView().findViewById(R.id.tv_fs_money);
        mTvFs2 = (TextView) getView().findViewById(R.id.tv_fs2_money);


        // Each row and its amount label get the same listener, so a tap on either one reaches the
        // same case in onClick.
        getView().findViewById(R.id.rl_b2c_money).setOnClickListener(this);
        mTvHold.setOnClickListener(this);
        getView().findViewById(R.id.rl_fs_money).setOnClickListener(this);
        mTvFs.setOnClickListener(this);
        getView().findViewById(R.id.rl_fs2_money).setOnClickListener(this);
        mTvFs2.setOnClickListener(this);
        getView().findViewById(R.id.rl_available).setOnClickListener(this);
        mTvAvailabel.setOnClickListener(this);
        getView().findViewById(R.id.rl_freeze).setOnClickListener(this);
        mTvFreeze.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Account data comes from local storage, not from a new request here; without a login the
        // fragment backs out instead of binding.
        if (AppBusinessByHttp.getInstance().isLogin()) {
            UserAccount assets = AppStorageByFile.getInstance().getUserAccount();
            HundsunAccountEntity fsassets = AppStorageByFile.getInstance().getHundsunAccount();
            bindData(assets.assetInfo, fsassets);
        } else {
            getActivity().onBackPressed();
        }
    }

    /**
     * Each amount string falls back to "0" when null or empty, so a missing field counts as zero.
     * A non-numeric string makes the BigDecimal constructor throw NumberFormatException out of
     * this method.
     */
    private void bindData(UserAssetInfo assets, HundsunAccountEntity entity) {
        // Clearing first keeps a repeated bind from stacking new slices on top of the old ones.
        mPieGraph.getSlices().clear();

        /**
         * 持有B2C理财
         */
        String in_invest = "0";
        if (!TextUtils.isEmpty(assets.in_invest))
            in_invest = assets.in_invest;
        String b2c_freeze = "0";
        if (!TextUtils.isEmpty(assets.freeze))
            b2c_freeze = assets.freeze;
        // The held amount adds assets.freeze, which is a separate field from freeze_withdrawal
        // shown under the frozen label.
        BigDecimal b2cTotal = new BigDecimal(in_invest).add(new BigDecimal(b2c_freeze));

        /**
         * 复利现总金额
         */
        String fs_share = "0";
        // entity may be null, in which case this share counts as zero.
        if (entity != null && !TextUtils.isEmpty(entity.total_share))
            fs_share = entity.total_share;
        BigDecimal fsTotalShare = new BigDecimal(fs_share);

        /**
         * 固收+
         */
        String in_invest_tty = "0";
        if (!TextUtils.isEmpty(assets.in_invest_tty))
            in_invest_tty = assets.in_invest_tty;
        BigDecimal fsTotalShare2 = new BigDecimal(in_invest_tty);

        /**
         *可用余额
         */
        String account_money = "0";
        if (!TextUtils.isEmpty(assets.account_money))
            account_money = assets.account_money;
        BigDecimal ava = new BigDecimal(account_money);

        /**
         * 冻结金额
         */
        String freeze_withdrawal = "0";
        if (!TextUtils.isEmpty(assets.freeze_withdrawal))
            freeze_withdrawal = assets.freeze_withdrawal;
        BigDecimal freeze = new BigDecimal(freeze_withdrawal);


        // Worked example: in_invest 300 plus freeze 50 gives 350, in_invest_tty 200, total_share
        // 0, account_money 400, freeze_withdrawal 50. The total is then 1000 and the shares become
        // 35, 20, 0, 40 and 5; the zero share gets no slice.
        BigDecimal total = b2cTotal.add(fsTotalShare2).add(fsTotalShare).add(ava).add(freeze);


        // Amounts such as "0.00" also count as zero here, because their floatValue is 0.0. With a
        // zero total the BigDecimal divisions below would throw ArithmeticException, so the
        // placeholder chart is drawn instead.
        if (total.floatValue() == 0) {
            bindDataZero();
        } else {
            // Mode 2 is ROUND_CEILING, and the quotient keeps a scale of 2, so every ratio has
            // two decimals: 250.00 of 1000.00 gives 0.25, stored as
            // 25. Rounding up can make the five shares add up to slightly over 100.
            per_hold = b2cTotal.divide(total, 2, 2).multiply(new BigDecimal(100)).floatValue();
            // A slice is added only for a positive share. Because of rounding up, even 1 out of
            // 1000 (ratio 0.001) becomes 0.01 and so a 1% slice. Slices go in the order hold, 固收+,
            // 复利现, available, frozen, the same order bindDataZero uses.
            if (per_hold > 0) {
                PieSlice slice_b2c = new PieSlice();
                slice_b2c.setColor(COLOR_HOLD);
                slice_b2c.setValue(per_hold);
                mPieGraph.addSlice(slice_b2c);
            }
            per_fs2 = fsTotalShare2.divide(total, 2, 2).multiply(new BigDecimal(100)).floatValue();
            if (per_fs2 > 0) {
                PieSlice fs2_invest_slice = new PieSlice();
                fs2_invest_slice.setColor(COLOR_FS2);
                fs2_invest_slice.setValue(per_fs2);
                mPieGraph.addSlice(fs2_invest_slice);
            }
            per_fs = fsTotalShare.divide(total, 2, 2).multiply(new BigDecimal(100)).floatValue();
            if (per_fs > 0) {
                PieSlice fs_invest_slice = new PieSlice();
                fs_invest_slice.setColor(COLOR_FS);
                fs_invest_slice.setValue(per_fs);
                mPieGraph.addSlice(fs_invest_slice);
            }
            per_ava = ava.divide(total, 2, 2).multiply(new BigDecimal(100)).floatValue();
            if (per_ava > 0) {
                PieSlice ava_slice = new PieSlice();
                ava_slice.setColor(COLOR_AVALABEL);
                ava_slice.setValue(per_ava);
                mPieGraph.addSlice(ava_slice);
            }
            per_freeze = freeze.divide(total, 2, 2).multiply(new BigDecimal(100)).floatValue();
            if (per_freeze > 0) {
                PieSlice freeze_slice = new PieSlice();
                freeze_slice.setColor(COLOR_FREEZE);
                freeze_slice.setValue(per_freeze);
                mPieGraph.addSlice(freeze_slice);
            }
        }
        // The labels show the raw amounts through HJSUtil.formatMoney in both branches; only the
        // chart differs when the total is zero.
        mTvTotal.setText(HJSUtil.formatMoney(total.doubleValue()));
        mTvHold.setText(HJSUtil.formatMoney(b2cTotal.doubleValue()));  // 持有资产
        mTvFs2.setText(HJSUtil.formatMoney(fsTotalShare2.doubleValue())); // 固收+
        mTvFs.setText(HJSUtil.formatMoney(fsTotalShare.doubleValue()));// 复利现
        mTvAvailabel.setText(HJSUtil.formatMoney(ava.doubleValue()));   // 可用余额
        mTvFreeze.setText(HJSUtil.formatMoney(freeze.doubleValue()));   //冻结金额
    }

    /**
     * Draws five equal slices of value 1, one per colour, so the ring shows an even split rather
     * than an empty circle, and writes "0.00" into the labels.
     */
    private void bindDataZero() {
        mPieGraph.getSlices().clear();
        per_hold = 0;
        per_fs2 = 0;
        per_fs = 0;
        per_ava = 0;
        per_freeze = 0;

        PieSlice slice_b2c = new PieSlice();
        slice_b2c.setColor(COLOR_HOLD);
        slice_b2c.setValue(1);
        mPieGraph.addSlice(slice_b2c);

        PieSlice fs2_invest_slice = new PieSlice();
        fs2_invest_slice.setColor(COLOR_FS2);
        fs2_invest_slice.setValue(1);
        mPieGraph.addSlice(fs2_invest_slice);

        PieSlice fs_invest_slice = new PieSlice();
        fs_invest_slice.setColor(COLOR_FS);
        fs_invest_slice.setValue(1);
        mPieGraph.addSlice(fs_invest_slice);

        PieSlice ava_slice = new PieSlice();
        ava_slice.setColor(COLOR_AVALABEL);
        ava_slice.setValue(1);
        mPieGraph.addSlice(ava_slice);

        PieSlice freeze_slice = new PieSlice();
        freeze_slice.setColor(COLOR_FREEZE);
        freeze_slice.setValue(1);
        mPieGraph.addSlice(freeze_slice);

        mTvTotal.setText("0.00");
        mTvHold.setText("0.00");  // 持有资产
        mTvFs.setText("0.00");// 复利现
        mTvAvailabel.setText("0.00");//可用余额
        mTvFreeze.setText("0.00");//冻结金额
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Passes the click to the VdsAgent analytics agent before dispatching on the view id.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.rl_available:
            case R.id.tv_available:
                Intent intenr_detail = new Intent(getActivity(), AssetDetails.class);
                // The available and frozen rows both open AssetDetails and differ only by this
                // ASSET_TYPE extra: 1 here, 5 for frozen.
                intenr_detail.putExtra("ASSET_TYPE", 1);
                startActivity(intenr_detail);
                break;
            case R.id.rl_b2c_money:
            case R.id.tv_hold:
                Intent intent_invested = new Intent(getActivity(), AccountInvestedB2c.class);
                startActivity(intent_invested);
                break;
            case R.id.rl_freeze:
            case R.id.tv_freeze:
                Intent invest_freeze = new Intent(getActivity(), AssetDetails.class);
                invest_freeze.putExtra("ASSET_TYPE", 5);
                startActivity(invest_freeze);
                break;
            case R.id.rl_fs2_money:
            case R.id.tv_fs2_money:
                Intent intent_fs2 = new Intent(getActivity(), AccountInvestedFs2.class);
                // The 固收+ row opens AccountInvestedFs2 with a tab_index extra of 0; the other
                // account screens get no extras.
                intent_fs2.putExtra("tab_index", 0);
                startActivity(intent_fs2);
                break;
            case R.id.rl_fs_money:
            case R.id.tv_fs_money:
                Intent intent_fs = new Intent(getActivity(), AccountInvestedFs.class);
                startActivity(intent_fs);
                break;
            default:
                break;
        }
    }
}
