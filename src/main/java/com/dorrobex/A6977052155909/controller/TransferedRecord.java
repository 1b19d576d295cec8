/*
 * Read-only detail screen for one already-transferred record. initView finds the views and hides
 * the content. initData then reads the Serializable "recordData" argument: it finishes the host
 * activity if the argument is missing, and otherwise fills the views through initUI. onAttach
 * accepts only an InvestRecord host and keeps it as ITransferCancel. Tapping the product header
 * forwards borrow_id to that host through investDetail.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.callback.ITransferCancel;
import com.dorrobex.A6977052155909.data.RecordEntity;
import com.dorrobex.A6977052155909.utils.HJSUtil;

/**
 * 已转让债权
 * 文件描述：已转让债权列表Item详情页
 *
 * @ClassName TransferedRecord
 */

public class TransferedRecord extends AppFragment implements
        View.OnClickListener {

    /**
     * 标的名称
     */
    private TextView mTvName;
    /**
     * 状态
     */
    private TextView mTvState;
    /**
     * 转让按钮
     */
    private TextView mTvTransfer;

    /**
     * 优惠券描述
     */
    private TextView mTvAmounts;

    /**
     * 出借金额
     */
    private TextView mTvMoney;

    /**
     * 债务价值
     */
    private TextView mTvDebt;

    /**
     * 转让管理费
     */
    private TextView mTvFree;

    /**
     * 债权收益
     */
    private TextView mTvIncome;

    /**
     * 持有天数
     */
    private TextView mTvTime;

    /**
     * 标的转让时间
     */
    private TextView mTvBuyTime;

    /**
     * 复审时间
     */
    private TextView mTvInvestTime;

    /**
     * 复审时间标签
     */
    private TextView mTvInvestTimeLabel;

    /**
     * 转让日期
     */
    private TextView mTvRepayTime;

    /**
     * 转让日期标签
     */
    private TextView mTvRepayTimeLabel;

    /**
     * 回款方式
     */
    private TextView mTvRepayType;

    /**
     * 回款方式标签
     */
    private TextView mTvRepayTypeLabel;

    private TextView mTvBuyFee;
    private View mViewBuyFee;

    private View content;

    private ITransferCancel callback;

    @Override
    public void onAttach(Activity activity) {
        // Any host other than InvestRecord throws IllegalArgumentException before super.onAttach
        // runs. The callback is cleared again in onDetach.
        if (!(activity instanceof InvestRecord)) {
            throw new IllegalArgumentException(
                    "activity musts implement ITransferCancel");
        }
        callback = (ITransferCancel) activity;
        super.onAttach(activity);
    }

    private RecordEntity data;

    @Override
    public void onDetach() {
        callback = null;
        super.onDetach();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_transfered_record;
    }

    @Override
    public void initView() {
        content = getView().findViewById(R.id.content);
        mTvName = (TextView) getView().findViewById(R.id.textview_product_name);
        mTvState = (TextView) getView().findViewById(
                R.id.textView_amounts_state);
        mTvTransfer = (TextView) getView().findViewById(R.id.textView_transfer);
        mTvMoney = (TextView) getView().findViewById(R.id.textview_money);
        mTvIncome = (TextView) getView().findViewById(R.id.textview_income);
        mTvTime = (TextView) getView().findViewById(R.id.textView_time);
        mTvAmounts = (TextView) getView().findViewById(R.id.textview_amounts);
        mTvBuyTime = (TextView) getView().findViewById(R.id.textview_buy_time);
        mTvInvestTimeLabel = (TextView) getView().findViewById(
                R.id.tv_invest_time_lable);
        mTvInvestTime = (TextView) getView().findViewById(R.id.tv_invest_time);
        mTvRepayTimeLabel = (TextView) getView().findViewById(
                R.id.tv_repay_time_label);
        mTvRepayTime = (TextView) getView().findViewById(R.id.tv_repay_time);
        mTvRepayTypeLabel = (TextView) getView().findViewById(
                R.id.tv_repay_type_label);
        mTvRepayType = (TextView) getView().findViewById(R.id.tv_repay_type);
        mTvDebt = (TextView) getView().findViewById(R.id.textview_debt_value);
        mTvFree = (TextView) getView().findViewById(R.id.tv_free);
        mViewBuyFee = getView().findViewById(R.id.tr_buy_fee);
        mTvBuyFee = (TextView) getView().findViewById(R.id.textview_buy_fee);
        // The transfer button is always hidden, because these records are already transferred.
        mTvTransfer.setVisibility(View.GONE);

        getView().findViewById(R.id.rl_product_header).setOnClickListener(this);
        // Content stays INVISIBLE until initUI runs, so the layout's placeholder values are never
        // shown.
        content.setVisibility(View.INVISIBLE);// 数据完成前不显示
    }

    @Override
    public void initData() {
        data = (RecordEntity) getArguments().getSerializable("recordData");
        // A missing record finishes the host and returns, so initUI is never called from here with
        // null.
        if (data == null) {// 数据出错了
            getActivity().finish();
            return;
        }
        initUI(data);
    }

    /**
     * Public, so it can also be called with fresh data. It makes the content visible even when
     * data is null, which leaves the views with their layout defaults.
     */
    public void initUI(RecordEntity data) {
        content.setVisibility(View.VISIBLE);
        if (data != null) {
            mTvName.setText(data.borrow_name_cut);

            // A non-empty status name is set but kept INVISIBLE, so it still takes up its space.
            // An empty one uses GONE, which collapses the view.
            if (!TextUtils.isEmpty(data.status_name)) {
                mTvState.setText(data.status_name);
                mTvState.setVisibility(View.INVISIBLE);// 隐藏此状态
            } else {
                mTvState.setVisibility(View.GONE);
            }
            // borrow_status is compared as a string: "2" or "4" selects the tv_pre_day_interest
            // label for the review-time row, and any other value, including null, selects
            // tv_day_interest.
            if (TextUtils.equals(data.borrow_status, "2")
                    || TextUtils.equals(data.borrow_status, "4")) {
                mTvInvestTimeLabel.setText(getString(R.string.tv_pre_day_interest));
            } else {
                mTvInvestTimeLabel.setText(getString(R.string.tv_day_interest));
            }


            String second_verify_time = data.second_verify_time;
            // A null or empty review time is shown as "/", and so is an empty transfer date below.
            if (TextUtils.isEmpty(second_verify_time)) {
                second_verify_time = "/";
            }
            mTvInvestTime.setText(second_verify_time);

            mTvRepayTimeLabel.setText("转让日期");
            String ini_date = data.ini_date;
            if (TextUtils.isEmpty(ini_date)) {
                ini_date = "/";
            }
            mTvRepayTime.setText(ini_date);

            mTvRepayTypeLabel.setText("回款方式");
            mTvRepayType.setText(data.repayment_type_name);

            mTvMoney.setText(HJSUtil.formatMoney(data.investor_capital) + "元");

            // With no coupon description the field shows "无".
            String reward_num = data.coupon_describe;
            if (TextUtils.isEmpty(reward_num)) {
                reward_num = "无";
            }
            mTvAmounts.setText(reward_num);

            mTvTime.setText(data.ini_holding_days + "天");

            mTvDebt.setText(HJSUtil.formatMoney(data.ini_price) + "元");
            // Fee text is the formatted ini_debt_fee plus "元". When score_deduction parses above
            // 0, a points-deduction note is appended. sart marks where the note begins, so only
            // the appended part gets the 12-size span. For example, if the fee part is 5
            // characters long, the span runs from index 5 to the end.
            String score_deduction = data.score_deduction;// 积分抵现
            StringBuilder sb = new StringBuilder();
            sb.append(HJSUtil.formatMoney(data.ini_debt_fee)).append("元");
            int sart = sb.length();
            float tmp = HJSUtil.getFloat(score_deduction);
            if (tmp > 0) {
                sb.append("(已积分抵扣").append(HJSUtil.formatMoney(score_deduction)).append("元)");
            }
            SpannableStringBuilder style = new SpannableStringBuilder(
                    sb.toString());
            if (tmp > 0) {
                style.setSpan(
                        new AbsoluteSizeSpan(getResources()
                                .getDimensionPixelSize(R.dimen.textview_size_12),
                                false), sart, sb.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mTvFree.setText(style);
            mTvIncome.setText(HJSUtil.formatMoney(data.ini_profit) + "元");

            mTvBuyTime.setText(data.add_time);
            // The buy-fee row is always hidden on this screen.
            mViewBuyFee.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_product_header:
                // data is the record read in initData, and its borrow_id is handed to the host to
                // open the investment detail.
                callback.investDetail(data.borrow_id);
                break;
            default:
                break;
        }
    }
}
