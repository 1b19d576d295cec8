/*
 * Shows the details of one investment record in a fragment and turns the record's state into a
 * single action button. initData reads a serialized RecordEntity from the arguments, and initUI
 * fills every label from it, choosing income and rate text by debt_status, is_hgb, reward and
 * floating fields. initUI also picks the button's caption and clickability, checking is_hgb first,
 * then mortgage_type, then debt_type. onClick repeats that order to decide whether to show a
 * dialog or call the host activity through the ITransferCancel callback. The callback and dialogs
 * are held only between onAttach and onDetach.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.callback.ITransferCancel;
import com.dorrobex.A6977052155909.data.RecordEntity;
import com.dorrobex.A6977052155909.dialog.BarCodeDialog;
import com.dorrobex.A6977052155909.dialog.OnListener;
import com.dorrobex.A6977052155909.dialog.TextDialog2;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * The view fields are bound once in initView and then rewritten on each initUI call, so initUI
 * must run after initView.
 */
public class InvestNormalRecord extends AppFragment implements
        View.OnClickListener {

    private View content;
    private TextView mTvName;
    private TextView mTvRate;
    private TextView mTvRateLabel;
    private TextView mTvIncome;
    private TextView mTvMoney;
    private TextView mTvTime;
    private TextView mTvBuyTime;
    private TextView mTvAmounts;
    private TextView mTvTransfer;
    private TextView mTvState;
    private TextView mTvInvestTimeLabel;
    private TextView mTvInvestTime;
    private TextView mTvRepayTime;
    private TextView mTvRepayTimeLabel;
    private TextView mTvRepayType;
    private TextView mTvRepayTypeLabel;
    private TextView mTvTransferBuy;
    private TextView mTvTip;
    private View mViewBuyFee;
    private TextView mTvBuyFee;
    private TextView mTvExchangeTip;
    private TextView mTvIncomeLabel;
    /**
     * This is the record the button and header clicks act on; initData sets it and initUI replaces
     * it when given a different record.
     */
    private RecordEntity data;
    /**
     * This is created lazily on the first barcode click and reused after that, with fresh
     * arguments set before each show.
     */
    private BarCodeDialog barCodeDialog;

    @Override
    public void onAttach(Activity activity) {
        // The fragment only attaches to an InvestRecord host, which then becomes the callback; any
        // other host throws before super.onAttach runs.
        if (activity instanceof InvestRecord) {
            callback = (ITransferCancel) activity;
            super.onAttach(activity);
        } else {
            throw new IllegalArgumentException(
                    "activity musts implement ITransferCancel");
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_invest_record;
    }

    @Override
    public void onDetach() {
        // Dropping the host and dialog references here keeps the fragment from holding them after
        // detach; a later onAttach sets callback again.
        callback = null;
        textDialog = null;
        barCodeDialog = null;
        super.onDetach();
    }

    @Override
    public void initView() {
        // Every lookup goes through getView(), so this must run after the layout is inflated.
        content = getView().findViewById(R.id.content);
        mTvName = (TextView) getView().findViewById(R.id.textview_product_name);
        mTvState = (TextView) getView().findViewById(R.id.textView_amounts_state);
        mTvTransfer = (TextView) getView().findViewById(R.id.textView_transfer);
        mTvMoney = (TextView) getView().findViewById(R.id.textview_money);
        mTvIncomeLabel = (TextView) getView()
                .findViewById(R.id.textview_income_label);
        mTvIncome = (TextView) getView().findViewById(R.id.textview_income);
        mTvTime = (TextView) getView().findViewById(R.id.textView_time);
        mTvRate = (TextView) getView().findViewById(R.id.textview_in_obj);
        mTvRateLabel = (TextView) getView().findViewById(R.id.textview_in_obj_label);
        mTvAmounts = (TextView) getView().findViewById(R.id.textview_amounts);
        mTvBuyTime = (TextView) getView().findViewById(R.id.textview_buy_time);
        mTvTransferBuy = (TextView) getView().findViewById(R.id.btn_transfer);
        mTvInvestTimeLabel = (TextView) getView()
                .findViewById(R.id.tv_invest_time_lable);
        mTvInvestTime = (TextView) getView().findViewById(R.id.tv_invest_time);
        mTvRepayTimeLabel = (TextView) getView()
                .findViewById(R.id.tv_repay_time_label);
        mTvRepayTime = (TextView) getView().findViewById(R.id.tv_repay_time);
        mTvRepayTypeLabel = (TextView) getView()
                .findViewById(R.id.tv_repay_type_label);
        mTvRepayType = (TextView) getView().findViewById(R.id.tv_repay_type);
        mTvTip = (TextView) getView().findViewById(R.id.tv_tip);
        mViewBuyFee = getView().findViewById(R.id.tr_buy_fee);
        mTvBuyFee = (TextView) getView().findViewById(R.id.textview_buy_fee);
        mTvExchangeTip = (TextView) getView().findViewById(R.id.tv_exchange_tip);

        // The transfer-related rows start hidden, and initUI shows whichever ones the record
        // needs.
        mTvTransfer.setVisibility(View.GONE);
        mTvTransferBuy.setVisibility(View.GONE);
        mTvTip.setVisibility(View.GONE);
        // 实际收益
        trIncomeAct = getView().findViewById(R.id.tr_income_act);
        trIncomeAct.setVisibility(View.GONE);
        tvIncomeAct = (TextView) getView().findViewById(R.id.textview_income_act);
        tvIncomeActLabel = (TextView) getView().findViewById(
                R.id.textview_income_act_abel);

        trTimeAct = getView().findViewById(R.id.tr_time_act);
        trTimeAct.setVisibility(View.GONE);
        tvTimeAct = (TextView) getView().findViewById(R.id.textView_time_act);

        getView().findViewById(R.id.rl_product_header).setOnClickListener(this);
        mTvTransferBuy.setOnClickListener(this);
        // The content stays invisible until initUI has data to show, so empty labels never flash
        // on screen.
        content.setVisibility(View.INVISIBLE);
        mTvExchangeTip.setText(getString(R.string.tv_exchange_tip));
        mTvExchangeTip.setVisibility(View.GONE);
        mTvExchangeTip.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // A missing "recordData" argument closes the whole activity instead of showing an empty
        // screen.
        data = (RecordEntity) getArguments().getSerializable("recordData");
        if (data == null) {
            getActivity().finish();
        } else {
            initUI(data);
        }
    }

    /**
     * This can also be called from outside with a newer record; a null record leaves the current
     * screen as it is.
     */
    public void initUI(RecordEntity data) {
        if (data == null) {
            return;
        }
        // The new record is stored so that later clicks use its ids and flags, not those of the
        // record first passed in.
        if (data != this.data) {
            this.data = data;
        }
        content.setVisibility(View.VISIBLE);
        // 项目名称
        mTvName.setText(data.borrow_name_cut);

        // 状态名称
        if (!TextUtils.isEmpty(data.status_name)) {
            // A non-empty status still takes up its layout space but stays hidden, while an empty
            // status removes the view from the layout.
            mTvState.setText(data.status_name);


            mTvState.setVisibility(View.INVISIBLE);
        } else {
            mTvState.setVisibility(View.GONE);
        }
        // 计息日时间
        if (TextUtils.equals(data.borrow_status, "2")
                || TextUtils.equals(data.borrow_status, "4")) {
            mTvInvestTimeLabel.setText(getString(R.string.tv_pre_day_interest));
        } else {
            mTvInvestTimeLabel.setText(getString(R.string.tv_day_interest));
        }
        // An empty value shows "/" so the row never looks blank; the repayment date below follows
        // the same rule.
        String secondeVerifyTime = data.second_verify_time;
        if (TextUtils.isEmpty(secondeVerifyTime)) {
            secondeVerifyTime = "/";
        }
        mTvInvestTime.setText(secondeVerifyTime);

        // 预计还款时间
        String repayTimeLable = "预计回款日";
        // Borrow status "7" switches the label from the expected repayment date to the actual one.
        if (TextUtils.equals("7", data.borrow_status)) {
            repayTimeLable = "实际回款日期";
        }
        mTvRepayTimeLabel.setText(repayTimeLable);
        String yRepaymentDate = data.y_repayment_date_short;
        if (TextUtils.isEmpty(yRepaymentDate)) {
            yRepaymentDate = "/";
        }
        mTvRepayTime.setText(yRepaymentDate);
        // 回款方式
        mTvRepayTypeLabel.setText("回款方式");
        mTvRepayType.setText(data.repayment_type_name);


        CharSequence csIncome;
        CharSequence csRate;
        CharSequence csIncomeLabel;

        // A record being transferred shows the purchase-time rate (buyedRate), the transfer price
        // as the amount and the remaining time, and it has no coupon text.
        if (data.debt_status == 2) { // 债权转让中，使用购买时候的利率
            mTvTransfer.setVisibility(View.GONE);
            // 预期收益
            csIncome = TextUtils.concat(
                    HJSUtil.formatMoney(data.investor_interest), "元"
            );
            // 利率
            csRate = TextUtils.concat(data.buyedRate, "%");
            mTvRateLabel.setText(getResources().getString(
                    R.string.textview_interest_tip1));
            // 待收益金额
            mTvMoney.setText(
                    HJSUtil.formatMoney(data.transfer_price)
                            + "元"
            );
            // 待介入时间
            mTvTime.setText(data.lefttimeStr + data.borrow_duration_unit);
            // 可用加息劵数量
            mTvAmounts.setText("-");
            csIncomeLabel = TextUtils.concat("预期收益");
        } else { // 直接使用项目利率
            mTvTransfer.setVisibility(View.GONE);
            // 预期收益
            csIncome = TextUtils.concat(HJSUtil.formatMoney(data.investor_interest));
            // The income text is built up step by step; for example, if formatMoney returns
            // "100.00", reward_money is "5" and flaoting_income is "2", it reads "100.00+5+2元". An
            // is_hgb record skips both extras and gets an exchange suffix after the unit.
            if (TextUtils.equals(data.is_hgb, "1")) { // 活期宝
                csIncomeLabel = TextUtils.concat("预期收益");
                csIncome = TextUtils.concat(csIncome);
            } else {
                // getFloat is used as a positive check, so a reward of "0" or an empty one adds
                // neither the label suffix nor the "+" part.
                if (HJSUtil.getFloat(data.reward_money) > 0) {
                    csIncomeLabel = TextUtils.concat("预期收益(项目+奖励)");
                    csIncome = TextUtils.concat(csIncome, "+",
                            data.reward_money);
                } else {
                    csIncomeLabel = TextUtils.concat("预期收益");
                    csIncome = TextUtils.concat(csIncome);
                }
                if(HJSUtil.getFloat(data.flaoting_income)>0){
                    csIncome = TextUtils.concat(csIncome, "+",data.flaoting_income);
                }
            }
            csIncome = TextUtils.concat(csIncome, "元");
            if (TextUtils.equals(data.is_hgb, "1")) { // 活期宝
                if (TextUtils.equals(data.is_exchange, "1")) { // 已兑换
                    csIncome = TextUtils.concat(csIncome, "(已兑换)");
                } else {
                    csIncome = TextUtils.concat(csIncome, "(未兑换)");
                }
            }
            // 利率
            csRate = TextUtils.concat(data.borrow_interest_rate_show);
            if (HJSUtil.getFloat(data.add_award) > 0) {
                csRate = TextUtils.concat(
                        csRate,
                        "+",
                        HJSUtil.subZeroAndDot(data.add_award),
                        "%"
                );
            } else {
                csRate = TextUtils.concat(csRate, "%");
            }
            if (!TextUtils.isEmpty(data.floating_rate)) {
                csRate = TextUtils.concat(csRate, "+", data.floating_rate, "%");
            }
            mTvAmounts.setText(data.coupon_describe);
            mTvRateLabel.setText(getResources().getString(
                    R.string.textview_interest_tip1));
            // 待收益金额
            mTvMoney.setText(
                    HJSUtil.formatMoney(data.investor_capital)
                            + "元"
            );
            // 待介入时间
            mTvTime.setText(
                    data.borrow_duration + data.borrow_duration_unit
            );


        }


        // All three CharSequences are assigned on both branches above, so these calls always get a
        // value.
        mTvRate.setText(csRate);
        mTvIncome.setText(csIncome);
        mTvIncomeLabel.setText(csIncomeLabel);
        // 购买时间
        mTvBuyTime.setText(data.add_time);

        // 奖励提前还款收益
        if (TextUtils.equals(data.prepayment_status, "1")) {
            // 时间
            tvTimeAct.setText(TextUtils.concat(data.prepayment_days,
                    data.prepayment_days_unit));
            // 实际收益
            CharSequence tmp = TextUtils.concat();
            CharSequence tmp2 = TextUtils.concat("实际收益");
            if (!TextUtils.isEmpty(data.prepayment_income)) {
                tmp = TextUtils.concat(HJSUtil.formatMoney(data.prepayment_income));
            }
            if (!TextUtils.isEmpty(data.prepayment_award)) {
                tmp = TextUtils.concat(tmp, "+", data.prepayment_award);
                tmp2 = TextUtils.concat(tmp2, "(项目+奖励）");
            }
            tvIncomeAct.setText(TextUtils.concat(tmp, data.prepayment_income_unit));
            tvIncomeActLabel.setText(tmp2);

            trIncomeAct.setVisibility(View.VISIBLE);
            trTimeAct.setVisibility(View.VISIBLE);
        } else {
            trIncomeAct.setVisibility(View.GONE);
            trTimeAct.setVisibility(View.GONE);
        }


        // The button is decided in priority order: is_hgb, then mortgage_type "1" or "2", then
        // debt_type "1" or "2". A record that matches several of these only gets the first match,
        // and onClick checks the flags in the same order.
        if (TextUtils.equals(data.is_hgb, "1")) { // 活期宝

            mTvExchangeTip.setVisibility(View.VISIBLE);
            // setFlags replaces all of the paint's flags with underline, so anti-aliasing is
            // turned back on right after.
            mTvExchangeTip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mTvExchangeTip.getPaint().setAntiAlias(true);
            mTvExchangeTip.setMovementMethod(LinkMovementMethod.getInstance());

            // An exchanged is_hgb record has no button; an unexchanged one lets the user open the
            // exchange-code dialog.
            if (TextUtils.equals(data.is_exchange, "1")) {
                mTvTransferBuy.setVisibility(View.GONE);
                mTvTransferBuy.setClickable(false);
            } else {
                mTvTransferBuy.setVisibility(View.VISIBLE);
                mTvTransferBuy.setText("查看收益兑换码");
                mTvTransferBuy.setClickable(true);
            }


        } else if (TextUtils.equals(data.mortgage_type, "1")) { // 可以质押
            mTvTransferBuy.setVisibility(View.VISIBLE);
            mTvTransferBuy.setText("确认质押");
            mTvTransferBuy.setClickable(true);

            mTvExchangeTip.setVisibility(View.GONE);
        } else if (TextUtils.equals(data.mortgage_type, "2")) { // 质押中
            mTvTransferBuy.setVisibility(View.VISIBLE);
            mTvTransferBuy.setText("已质押");
            // A record that is already pledged shows a greyed, non-clickable button, so onClick
            // never sees this state.
            mTvTransferBuy.setClickable(false);
            mTvExchangeTip.setVisibility(View.GONE);
            mTvTransferBuy.setBackgroundColor(Color.parseColor("#9d9d9d"));
        } else if (TextUtils.equals(data.debt_type, "1")) { // 可申请转让
            mTvTransferBuy.setText("申请转让");
            mTvTransferBuy.setVisibility(View.VISIBLE);
            mTvTransferBuy.setClickable(true);
            mTvExchangeTip.setVisibility(View.GONE);
        } else if (TextUtils.equals(data.debt_type, "2")) { // 可取消转让
            mTvTransferBuy.setVisibility(View.VISIBLE);
            mTvTransferBuy.setText("取消转让");
            mTvTransferBuy.setClickable(true);
            mTvExchangeTip.setVisibility(View.GONE);
        } else {
            mTvTransferBuy.setVisibility(View.GONE);
            mTvTransferBuy.setClickable(false);
            mTvExchangeTip.setVisibility(View.GONE);
        }

        // 提示信息
        if (TextUtils.isEmpty(data.borrow_status_hint_text)) {
            mTvTip.setVisibility(View.GONE);
        } else {
            mTvTip.setVisibility(View.VISIBLE);
            mTvTip.setText(data.borrow_status_hint_text);
        }
        // 债权转让中的部分
        if (data.debt_status == 2) {
            // The fee row only exists for records in transfer, which matches the debt_status check
            // that picks the transfer amounts above.
            mViewBuyFee.setVisibility(View.VISIBLE);
            mTvBuyFee.setText(HJSUtil.formatMoney(data.pay_fee)
                    + "元");
        } else {
            mViewBuyFee.setVisibility(View.GONE);
        }

    }

    /**
     * The text dialog is created lazily on the first pledge click and gets a new listener and
     * content each time.
     */
    private TextDialog2 textDialog;
    /**
     * This is set in onAttach from the host activity and cleared in onDetach; every action except
     * the barcode dialog and the web page goes through it.
     */
    private ITransferCancel callback;
    /**
     * These are the early-repayment rows, which are hidden in initView and shown by initUI only
     * when prepayment_status is "1".
     */
    private View trIncomeAct;
    private TextView tvIncomeAct;
    private TextView tvIncomeActLabel;
    private View trTimeAct;
    private TextView tvTimeAct;

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is first passed to the analytics agent, and then the normal handling runs.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_transfer:
                // These branches follow the same order initUI used to set the button's caption, so
                // the action matches the text on screen.
                if (TextUtils.equals(data.is_hgb, "1")) { // 活期宝
                    if (barCodeDialog == null) {
                        barCodeDialog = new BarCodeDialog();
                    }
                    Bundle bundle = new Bundle();
                    // The barcode dialog only gets the record id as a string and loads whatever
                    // else it needs by itself.
                    bundle.putString(BarCodeDialog.ARG_RECORDID, String.valueOf(data.recordId));
                    barCodeDialog.setArguments(bundle);
                    FragmentManager barCodeManager = getActivity().getFragmentManager();
                    if (barCodeDialog instanceof DialogFragment) {
                        VdsAgent.showDialogFragment((DialogFragment) barCodeDialog, barCodeManager, "BarCodeDialog");
                    } else {
                        barCodeDialog.show(barCodeManager, "BarCodeDialog");
                    }
                } else if (TextUtils.equals(data.mortgage_type, "1")) { // 可以质押
                    if (textDialog == null) {
                        textDialog = new TextDialog2();
                    }
                    // The listener closes over the field data, so confirming uses the record that
                    // was current when the dialog was confirmed, not when it opened.
                    textDialog.setOnlistener(new OnListener() {
                        @Override
                        public void ok() {
                            callback.mortgage(data.recordId);
                        }

                        @Override
                        public void cancle() {
                        }
                    });
                    Bundle args = new Bundle();
                    args.putString("Content", data.mortgage_text);
                    textDialog.setArguments(args);
                    // The pledge dialog is only shown while the activity is alive and not
                    // finishing, which avoids committing a fragment to a dying activity.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        FragmentManager textManager = getActivity().getFragmentManager();
                        if (textDialog instanceof DialogFragment) {
                            VdsAgent.showDialogFragment((DialogFragment) textDialog, textManager, "textDialog");
                        } else {
                            textDialog.show(textManager, "textDialog");
                        }
                    }
                } else if (TextUtils.equals(data.debt_type, "2")) {
                    // 取消转让
                    callback.cancelTransfer(data.recordId);
                } else if (TextUtils.equals(data.debt_type, "1")) {
                    // 申请转让
                    callback.transfer(data.recordId);
                }


                break;
            case R.id.rl_product_header:
                callback.investDetail(data.borrow_id);
                break;
            case R.id.tv_exchange_tip: // 兑换规则gotowebview

                String url = data.hgb_url;
                // Only http or https addresses are opened; anything else, including null, shows a
                // toast and stops.
                if (!URLUtil.isNetworkUrl(url)) {
                    AppUtils.showToast(getActivity(), "地址有误");
                    return;
                }
                String title = data.hgb_title;
                // When the record has no title, a fixed fallback title is used.
                if (TextUtils.isEmpty(title)) {
                    title = "理财伴你HIGH购到底";
                }
                Intent i = new Intent(getActivity(), WebFrame.class);
                i.putExtra("url", url);
                i.putExtra("title", title);
                // The share flag is sent as the string "true", not as a boolean extra.
                i.putExtra("isShare", String.valueOf(true));
                startActivity(i);
                break;
            default:
                break;
        }
    }


}
