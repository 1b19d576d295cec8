/*
 * Confirmation fragment for a regular tender investment. It shows the amount, rate, term and
 * expected income, loads the coupon count, and recomputes the expected income from the server.
 * When a coupon or a recharge result returns, it adjusts the payable amount and refreshes the
 * account. showAccountState compares the balance with actualMoney to set isEnough and recharge,
 * and that decides whether the buy button pays or starts Recharge. A click must first pass the
 * AccountFilterChain built at the end of initData. Payment itself goes to the host's
 * OnPayCallback.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragment;
import app.baseframework.data.HttpResponse;
import app.baseframework.data.ListResponse;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.account.AccountFilterChain;
import com.dorrobex.A6977052155909.controller.account.AccountPayFilter;
import com.dorrobex.A6977052155909.controller.account.AccountTranslateFilter;
import com.dorrobex.A6977052155909.data.CouponEntity;
import com.dorrobex.A6977052155909.data.EarningsEntity;
import com.dorrobex.A6977052155909.data.InvestDetailEntity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.utils.ValidRegular;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.math.BigDecimal;

public class ConfirmTenderBuyFragment extends AppFragment implements View.OnClickListener {

    private TextView mTvMoney;//金额
    private TextView mtvRate;
    private TextView mtvDuring;
    private TextView mtvIncome;

    private TextView mtvSum;
    private TextView mtvAmounts;//选择优惠的金额
    private TextView mtvActualMoney;//实际金额
    private View mViewActualMoney;
    private View mViewAmounts;

    private TextView mTvAvailableMoney;//可用
    private TextView mTvBuy;//操作按钮
    private EditText mEtPwd;//账户的密码

    private InvestDetailEntity mInvestDetailEntity;
    private String income;
    private String money;

    /**
     * Set only by showAccountState. It is true only when identity is verified and the balance
     * covers actualMoney, and the buy button pays only in that case.
     */
    private boolean isEnough;//判断是否充值
    private CouponEntity coupon;//优惠卷

    private UserAccount mUseraccount;//账户信息

    /**
     * Request codes that onActivityResult uses to tell the coupon picker from the recharge screen.
     */
    private final int REQ_COUPON = 100;
    private final int REQ_RECHARGE = 102;//充值
    /**
     * The amount actually to be paid. It starts as the full money and is lowered by a deduction
     * coupon, and showAccountState checks the balance against it.
     */
    private float actualMoney;//实际金额
    /**
     * The shortfall between the balance and actualMoney, stored as a positive value and passed to
     * Recharge. It is only meaningful while isEnough is false.
     */
    private BigDecimal recharge = new BigDecimal(0);//需要充值的金额

    private ConfirmTenderBuy.OnPayCallback callback;
    /**
     * Built at the end of initData and consulted before paying or opening password recovery.
     */
    private AccountFilterChain filterChain;//账户的信息过滤链

    public ConfirmTenderBuyFragment() {
    }

    public void setOnPayCallback(ConfirmTenderBuy.OnPayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDestroy() {
        // initData returns before creating the chain when the entity is missing, so the chain may
        // be null here.
        if (filterChain != null) {
            filterChain.destory();
        }
        super.onDestroy();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_COUPON:
                // Only a coupon whose status is "0" changes the display and the payable amount. A
                // null coupon extra leaves everything as it was.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    coupon = (CouponEntity) data.getSerializableExtra("coupon");
                    if (coupon == null) {
                        return;
                    }
                    if (TextUtils.equals(coupon.status, "0")) {
                        mtvAmounts.setText(coupon.invest_show_value);
                        // When is_deduction is "0" the payment stays the full money. Otherwise
                        // deduction_money (empty counts as 0) is subtracted. For example, money
                        // "1000" with deduction "50" gives actualMoney 950.0 and shows the
                        // actual-paid row.
                        if (TextUtils.equals(coupon.is_deduction, "0")) {//判断是否折扣的金额
                            actualMoney = HJSUtil.getFloat(money);
                            mViewActualMoney.setVisibility(View.GONE);
                        } else {
                            BigDecimal investMoney = new BigDecimal(money);

                            String deduction_money = coupon.deduction_money;
                            if (TextUtils.isEmpty(deduction_money)) {
                                deduction_money = "0";
                            }
                            BigDecimal freeMoney = new BigDecimal(deduction_money);
                            actualMoney = investMoney.subtract(freeMoney).floatValue();
                            if (actualMoney > 0) {
                                mtvAmounts.setText(TextUtils.concat("已抵扣", HJSUtil.formatMoney(coupon.deduction_money), "元"));
                                mtvActualMoney.setText(Html.fromHtml("实付金额:" + HJSUtil.getHtml(HJSUtil.formatMoney(actualMoney)) + "元"));
                                mViewActualMoney.setVisibility(View.VISIBLE);
                            } else {
                                mViewActualMoney.setVisibility(View.GONE);
                            }
                        }
                        // The balance check has to run again because actualMoney just changed, and
                        // it may flip isEnough and the recharge amount.
                        showAccountState(false);//查询账户的信息刷新
                    }
                }
                break;
            case REQ_RECHARGE:
                if (resultCode == Activity.RESULT_OK) {
                    // After a successful recharge the project details are fetched again, because
                    // the remaining amount may have changed in the meantime.
                    new AppAsyncTask<HttpResponse<InvestDetailEntity>>(getActivity(), true, true) {
                        @Override
                        public HttpResponse<InvestDetailEntity> getData() {
                            int is_tty = HJSUtil.getInt(mInvestDetailEntity.is_tty);
                            return AppBusinessByHttp.getInstance().investDetail(mInvestDetailEntity.investId, is_tty);
                        }

                        @Override
                        public void onSucceed(HttpResponse<InvestDetailEntity> result) {
                            if (result != null && result.ret != null) {
                                mInvestDetailEntity = result.ret;
                                float need = HJSUtil.getFloat(mInvestDetailEntity.need);
                                // For example, if the refreshed need is 500 and money is 1000, the
                                // project can no longer take this amount. The refreshed entity is
                                // returned to the caller as the result and the screen finishes.
                                // Otherwise only the balance is rechecked.
                                if (need < HJSUtil.getFloat(money)) {
                                    Intent data = new Intent();
                                    data.putExtra("data", mInvestDetailEntity);
                                    getActivity().setResult(Activity.RESULT_OK, data);
                                    getActivity().finish();
                                } else {
                                    showAccountState(false);//查询账户的信息刷新
                                }
                            }
                        }
                    };
                }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_confirm_buy_tender;
    }

    @Override
    public void initView() {

        mTvMoney = (TextView) (getView().findViewById(R.id.textview_product_name));
        mtvRate = (TextView) getView().findViewById(R.id.textview_in_obj);
        mtvDuring = (TextView) getView().findViewById(R.id.textview_out_obj);
        mtvIncome = (TextView) getView().findViewById(R.id.textview_paty_type);
        mtvSum = (TextView) getView().findViewById(R.id.textview_amounts_sum);
        mtvAmounts = (TextView) getView().findViewById(R.id.textview_amounts);
        mViewActualMoney = getView().findViewById(R.id.ll_account_money);
        mtvActualMoney = (TextView) getView().findViewById(R.id.textView_amounts_money);
        mViewAmounts = (View) getView().findViewById(R.id.ll_risk);

        mTvAvailableMoney = (TextView) getView().findViewById(R.id.textview_available_money);
        mTvBuy = (TextView) getView().findViewById(R.id.btn_buy);
        mEtPwd = (EditText) getView().findViewById(R.id.et_pwd);
        getView().findViewById(R.id.rl_risk).setOnClickListener(this);
        // setOnClickListener makes the view clickable, so setClickable(false) has to come after
        // it. The button then stays disabled until showAccountState has loaded the account.
        mTvBuy.setOnClickListener(this);
        mViewActualMoney.setVisibility(View.GONE);
        mTvBuy.setClickable(false);
        getView().findViewById(R.id.tv_forget_pwd).setOnClickListener(this);

    }

    @Override
    public void initData() {

        if (getArguments() != null) {
            mInvestDetailEntity = (InvestDetailEntity) getArguments().getSerializable(ConfirmTenderBuy.INVESTENTITY);
            income = getArguments().getString(ConfirmTenderBuy.INCOME);
            money = getArguments().getString(ConfirmTenderBuy.MONEY);
        }
        // A negative amount is reset to "0" for display, while actualMoney takes the parsed value
        // as it is.
        float _money = HJSUtil.getFloat(money);
        if (_money < 0) {
            money = "0";
        }
        actualMoney = _money;
        if (mInvestDetailEntity == null) {
            getActivity().finish();
            return;
        }

        // The passed-in income is shown at first, and taskIncome may replace it with the
        // server-calculated value.
        mTvMoney.setText(HJSUtil.formatMoney(money) + "元");
        mtvIncome.setText(HJSUtil.formatMoney(income) + "元");
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // The rate text is the base rate plus "%", then "+award%" when add_award is non-empty and
        // non-zero, then "+floating%" when floating_rate is non-empty. The floating part is
        // appended as received.
        sb.append(HJSUtil.subZeroAndDot(mInvestDetailEntity.borrow_interest_rate)).append("%");
        if (!TextUtils.isEmpty(mInvestDetailEntity.add_award) && HJSUtil.getFloat(mInvestDetailEntity.add_award) != 0) {
            sb.append("+").append(HJSUtil.subZeroAndDot(mInvestDetailEntity.add_award)).append("%");
        }
        if (!TextUtils.isEmpty(mInvestDetailEntity.floating_rate)) {
            sb.append("+").append((mInvestDetailEntity.floating_rate)).append("%");//浮动的利率是否存在
        }
        mtvRate.setText(sb.toString());
        CharSequence borrowDesc = null;
        // The duration description is added in parentheses after the duration and unit only when
        // it is non-empty.
        if (!TextUtils.isEmpty(mInvestDetailEntity.borrow_duration_describe)) {
            borrowDesc = TextUtils.concat("(", mInvestDetailEntity.borrow_duration_describe, ")");
        }
        if (!TextUtils.isEmpty(borrowDesc)) {
            mtvDuring.setText(TextUtils.concat(mInvestDetailEntity.borrow_duration, mInvestDetailEntity.borrow_duration_unit, borrowDesc));
        } else {
            mtvDuring.setText(TextUtils.concat(mInvestDetailEntity.borrow_duration, mInvestDetailEntity.borrow_duration_unit));
        }

        //加载收益
        taskIncome(mInvestDetailEntity.investId, money, income, HJSUtil.getInt(mInvestDetailEntity.is_tty));
        showAccountState(true);//查询账户的信息
        // The coupon row is shown only when isShowCoupon is "1". Otherwise it is hidden, and
        // taskCoupon is not called.
        if (TextUtils.equals(mInvestDetailEntity.isShowCoupon, "1")) {
            mtvAmounts.setText("未使用");
            taskCoupon(String.valueOf(money), mInvestDetailEntity.investId);
        } else {
            mViewAmounts.setVisibility(View.GONE);
        }
        // The chain is built last. Clicks on the buy and forgot-password buttons call doFilter on
        // it, and onDestroy releases it.
        filterChain = new AccountFilterChain();
        filterChain.addFilter(new AccountTranslateFilter());
        filterChain.addFilter(new AccountPayFilter());
    }

    /**
     * 查询可用的优惠卷
     */
    private void taskCoupon(final String money, final int investId) {
        // On success the count of usable coupons is shown and the row becomes visible. On failure
        // the row is hidden.
        new AppAsyncTask<ListResponse<CouponEntity>>(getActivity(), true, true) {

            @Override
            public ListResponse<CouponEntity> getData() {
                return AppBusinessByHttp.getInstance().couponList(1, money, investId);
            }

            @Override
            public void onSucceed(ListResponse<CouponEntity> result) {
                mtvSum.setText(result.ret.dataCount + "张可用");
                mViewAmounts.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                mViewAmounts.setVisibility(View.GONE);
                super.onFail(errorCode, errorMsg);
            }
        };
    }


    /**
     * 显示账户信息
     */
    private void showAccountState(boolean isSync) {
        AppBusinessByHttp.getInstance().getUserAccount(getActivity(), isSync, new AppBusinessByHttp.IAccountCallback() {

            @Override
            public void onSucceed(UserAccount userAccount) {
                // A missing account or asset info leaves the button disabled and the fields
                // untouched.
                if (userAccount == null || userAccount.assetInfo == null) {
                    return;
                }
                CharSequence strBtnTip;//投资提示
                String accounyMoney = userAccount.assetInfo.account_money;
                String hit = "账户余额：";
                int length = hit.length();
                SpannableString msp = new SpannableString(TextUtils.concat(hit, HJSUtil.formatMoney(accounyMoney, false), "元"));
                // The fragment may outlive its activity while the request is pending, so it stops
                // before getResources and view updates.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Only the amount and unit after the label are colored, because the span starts at
                // the label length.
                msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textview_color_red3)), length, msp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvAvailableMoney.setText(msp);
                // An unverified identity (id_status not 1) takes priority: the button asks for
                // identity verification and isEnough stays false, whatever the balance.
                if (userAccount.personalData.id_status != 1) {
                    strBtnTip = "投资前，请先进行身份认证";
                    isEnough = false;
                } else {
                    // An empty balance counts as zero, so the whole amount to pay must be recharged.
                    if (TextUtils.isEmpty(accounyMoney)) {
                        // Float.toString gives the float's short decimal form, such as 950.0f
                        // becoming "950.0". This keeps the BigDecimal free of binary float noise.
                        recharge = new BigDecimal(Float.toString(actualMoney));
                        strBtnTip = TextUtils.concat("余额不足，点击充值", HJSUtil.formatMoney(recharge.toPlainString()), "元");
                        isEnough = false;
                    } else {

                        BigDecimal accountMoney = new BigDecimal(accounyMoney);//账户金额
                        BigDecimal inverstMoney = new BigDecimal(Float.toString(actualMoney));//实付金额

                        // For example, a balance of "300.00" against an actualMoney of 950.0 gives
                        // -650.00. The sign is dropped, recharge becomes 650.00, and the button
                        // offers that amount.
                        recharge = accountMoney.subtract(inverstMoney);

                        if (recharge.floatValue() < 0) {
                            recharge = recharge.abs();
                            strBtnTip = TextUtils.concat("余额不足，点击充值", HJSUtil.formatMoney(recharge.toPlainString()), "元");
                            isEnough = false;
                        } else {
                            strBtnTip = getResources().getString(R.string.confirm_by);//投资
                            isEnough = true;
                        }
                    }

                }
                mTvBuy.setText(strBtnTip);
                // The button is enabled the first time account data arrives, whichever text it
                // ends up with.
                if (!mTvBuy.isClickable()) {
                    mTvBuy.setClickable(true);
                }
                // Kept for the filter chain. Until it is set, the button is not clickable.
                mUseraccount = userAccount;
            }

        });
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.btn_buy:
                // The filter chain must accept the account first. After that, isEnough picks
                // between paying and recharging.
                boolean isFilter = filterChain.doFilter(mUseraccount, getActivity());
                if (isFilter) {
                    if (isEnough) {
                        // The password must pass ValidRegular before the callback runs. The
                        // callback gets the original money, not actualMoney, together with the
                        // chosen coupon.
                        if (ValidRegular.validPassword(mEtPwd, "请输入交易密码", "交易密码错误")) {
                            String password = VdsAgent.trackEditTextSilent(mEtPwd).toString();
                            if (callback != null) {
                                callback.pay(mInvestDetailEntity, coupon, money, income, password);
                            }
                        }
                    } else {
                        // The shortfall computed in showAccountState is passed as the recharge
                        // amount, and the REQ_RECHARGE result refreshes the project and the
                        // balance.
                        Intent intent = new Intent(getActivity(), Recharge.class);
                        intent.putExtra("isGuide", String.valueOf(false));
                        intent.putExtra("isRecharge", String.valueOf(false));
                        intent.putExtra("recharge", recharge.toPlainString());
                        startActivityForResult(intent, REQ_RECHARGE);

                    }
                }
                break;
            case R.id.rl_risk:
                // Opens the coupon picker for this amount and project, and the choice comes back
                // through REQ_COUPON.
                Intent intent = new Intent(getActivity(), AmountsManager.class);
                intent.putExtra("money", String.valueOf(money));
                intent.putExtra("useAmounts", String.valueOf(true));
                intent.putExtra("investId", String.valueOf(mInvestDetailEntity.investId));
                intent.putExtra("type_amounts", String.valueOf(1));
                startActivityForResult(intent, REQ_COUPON);
                break;
            case R.id.tv_forget_pwd:
                // Password recovery is also gated by the account filter chain.
                boolean isValid = filterChain.doFilter(mUseraccount, getActivity());
                if (isValid) {
                    intent = new Intent(getActivity(), ManagerPwdB2C.class);
                    intent.putExtra("view_content", "view_pwd_find");
                    startActivity(intent);
                }
                break;
        }
    }


    /**
     * 计算收益
     */
    private void taskIncome(final int investId, final String money, final String defaultIncome, final int is_tty) {
        // The calculated income replaces the field, and that field is what callback.pay later
        // receives. An empty result or a failed request keeps showing the passed-in default
        // income.
        new AppAsyncTask<HttpResponse<EarningsEntity>>(getActivity(), false, true) {
            @Override
            public HttpResponse<EarningsEntity> getData() {

                return AppBusinessByHttp.getInstance().calculateEarnings(investId, money, is_tty);
            }

            @Override
            public void onSucceed(HttpResponse<EarningsEntity> result) {
                if (result == null || result.ret == null || TextUtils.isEmpty(result.ret.investor_interest)) {
                    mtvIncome.setText(HJSUtil.formatMoney(defaultIncome) + "元");
                } else {
                    income = result.ret.investor_interest;
                    mtvIncome.setText(HJSUtil.formatMoney(income) + "元");
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                mtvIncome.setText(HJSUtil.formatMoney(defaultIncome) + "元");
                super.onFail(errorCode, errorMsg);
            }
        };
    }

}
