/*
 * Drives the purchase confirmation screen for one investment product. initData reads the product,
 * amount and expected income from the fragment arguments and fills the labels. It then asks for
 * the account balance and, when the product allows coupons, the coupon count. showAccountState
 * compares the balance with actualMoney and sets isEnough and recharge, which decide whether the
 * buy button starts a purchase or opens the recharge screen. Three screens report back through
 * onActivityResult by request code: the coupon picker recomputes the amount to pay, the recharge
 * screen triggers a product reload, and the payment page opened by buyTask leads to the success
 * screen.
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
import android.widget.TextView;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragment;
import app.baseframework.data.HttpResponse;
import app.baseframework.data.ListResponse;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.CouponEntity;
import com.dorrobex.A6977052155909.data.HuifuEntity;
import com.dorrobex.A6977052155909.data.InvestDetailEntity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.math.BigDecimal;

/**
 * The fragment is its own click listener, so both the buy button and the coupon row are routed to
 * onClick.
 */
public class ConfirmTenderBuyFragmentH extends AppFragment implements View.OnClickListener {

    /**
     * Request codes that onActivityResult switches on; each matches one startActivityForResult
     * call: coupon picker and recharge in onClick, payment page in buyTask.
     */
    private final int REQ_COUPON = 100;
    private final int REQ_BUY = 101;
    private final int REQ_RECHARGE = 102;

    private InvestDetailEntity mInvestDetailEntity;
    /**
     * Order returned by buyTask; the REQ_BUY branch reads its hf_ord_id directly, so it must be
     * assigned before the payment page is launched.
     */
    private HuifuEntity mOrderEntity;

    private TextView mTvMoney;
    private TextView mTvAvailableMoney;
    private TextView mTvBuy;

    private TextView mtvSum;// 卡券总数
    private TextView mtvAmounts;// 抵用券
    private TextView mtvActualMoney;// 实付资金
    private View mViewAmounts;// 卡券
    private View mViewActualMoney;
    private TextView mtvRate;
    private TextView mtvDuring;
    private TextView mtvIncome;

    /**
     * Written only by showAccountState; the button stays unclickable until that first result
     * arrives, so a stale false is never acted on.
     */
    private boolean isEnough;// 余额是否够投资
    /**
     * After showAccountState, holds the positive shortfall sent to the recharge screen; when the
     * balance suffices it holds the surplus and is not read.
     */
    private float recharge;// 充值金额
    /**
     * Kept as the argument string and sent unchanged to the coupon and purchase requests; a
     * negative value is reset to "0" in initData.
     */
    private String money;// 投资金额
    private String income;// 投资收益
    /**
     * Last coupon returned by the picker, stored even when its status is not "0"; its couponId and
     * type go to the purchase request and it is forwarded to the success screen.
     */
    private CouponEntity coupon;

    /**
     * Shown as "实付金额" and checked against the balance; the purchase request still sends
     * money.
     */
    private float actualMoney;// 实付资金

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch acts only on RESULT_OK; super is called after the switch on every path
        // except a null coupon extra, which returns early.
        switch (requestCode) {
            case REQ_COUPON:// 抵用券
                if (resultCode == Activity.RESULT_OK && data != null) {
                    coupon = (CouponEntity) data.getSerializableExtra("coupon");
                    if (coupon == null) {
                        return;
                    } else if (TextUtils.equals(coupon.status, "0")) {// 未使用
                        mtvAmounts.setText(coupon.invest_show_value);
                        // 「1」是抵扣劵、「0」其他 ，0不显示实付金额，1显示
                        if (TextUtils.equals(coupon.is_deduction, "0")) {
                            // A non-deduction coupon leaves the amount to pay equal to the
                            // investment amount and hides the pay row.
                            actualMoney = HJSUtil.getFloat(money);
                            mViewActualMoney.setVisibility(View.GONE);
                        } else {
                            // money must be a plain decimal string, since the BigDecimal
                            // constructor throws NumberFormatException otherwise. Example: money
                            // "1000" with deduction_money "50" gives actualMoney 950.
                            BigDecimal investMoney = new BigDecimal(money);
                            String deduction_money = coupon.deduction_money;
                            if (TextUtils.isEmpty(deduction_money)) {
                                deduction_money = "0";
                            }
                            BigDecimal freeMoney = new BigDecimal(deduction_money);
                            actualMoney = investMoney.subtract(freeMoney).floatValue();
                            // When the deduction covers the whole amount, actualMoney stays zero
                            // or negative, the label keeps invest_show_value and the pay row is
                            // hidden; the balance check then passes for any non-negative balance.
                            if (actualMoney > 0) {
                                mtvAmounts.setText(TextUtils.concat("已抵扣", HJSUtil.formatMoney(coupon.deduction_money), "元"));
                                mtvActualMoney.setText(Html.fromHtml(
                                        "实付金额:" + HJSUtil.getHtml(HJSUtil.formatMoney(actualMoney)) + "元"));
                                mtvActualMoney.setVisibility(View.VISIBLE);
                                mViewActualMoney.setVisibility(View.VISIBLE);
                            } else {
                                mViewActualMoney.setVisibility(View.GONE);
                            }
                        }
                        // Rechecks the balance against the new actualMoney so isEnough, recharge
                        // and the button text follow the chosen coupon.
                        showAccountState(false);
                    }
                }
                break;
            case REQ_BUY:// 投资

                if (resultCode == Activity.RESULT_OK) {
                    sendBroadcast();
                    Intent intent = new Intent(getActivity(), InvesteSucess.class);
                    intent.putExtra("invest_type", "1");
                    if (mInvestDetailEntity != null) {
                        intent.putExtra("Invest", mInvestDetailEntity);
                    }
                    if (coupon != null) {
                        intent.putExtra("coupon", coupon);
                    }
                    intent.putExtra("income", income);
                    intent.putExtra("buyMoney", String.valueOf(money));
                    // mOrderEntity was set in buyTask just before the payment page was started
                    // with REQ_BUY.
                    intent.putExtra("order_HuifuEntity", mOrderEntity.hf_ord_id);
                    startActivity(intent);
                    // Closing the host activity ends the confirmation flow after the success
                    // screen is started.
                    getActivity().finish();
                }
                break;
            case REQ_RECHARGE:

                if (resultCode == Activity.RESULT_OK) {

                    new AppAsyncTask<HttpResponse<InvestDetailEntity>>(getActivity(), true, true) {

                        @Override
                        public HttpResponse<InvestDetailEntity> getData() {
                            // http 产品详情
                            return AppBusinessByHttp.getInstance().investDetail(mInvestDetailEntity.investId, 0);
                        }

                        @Override
                        public void onSucceed(HttpResponse<InvestDetailEntity> result) {
                            if (result != null && result.ret != null) {
                                mInvestDetailEntity = result.ret;
                                float need = HJSUtil.getFloat(mInvestDetailEntity.need);// 可投金额
                                // If the product can no longer take the chosen amount, e.g. need
                                // 500 against money 1000, the refreshed product is handed back to
                                // the caller with RESULT_OK and the host closes; otherwise only
                                // the balance is refreshed.
                                if (need < HJSUtil.getFloat(money)) {
                                    Intent data = new Intent();
                                    data.putExtra("data", mInvestDetailEntity);
                                    getActivity().setResult(Activity.RESULT_OK, data);
                                    getActivity().finish();
                                } else {
                                    showAccountState(false);
                                }
                            }
                        }
                    };
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.confirm_buy_tender;
    }

    @Override
    public void initView() {

        mTvMoney = (TextView) getView().findViewById(R.id.textview_product_name);// 投资金额
        mtvRate = (TextView) getView().findViewById(R.id.textview_in_obj);
        mtvDuring = (TextView) getView().findViewById(R.id.textview_out_obj);
        mtvIncome = (TextView) getView().findViewById(R.id.textview_paty_type);
        mtvSum = (TextView) getView().findViewById(R.id.textview_amounts_sum);
        mtvAmounts = (TextView) getView().findViewById(R.id.textview_amounts);
        mtvActualMoney = (TextView) getView().findViewById(R.id.textView_amounts_money);
        mViewAmounts = getView().findViewById(R.id.ll_risk);// 卡券 - 根据isShowCoupon判断是否显示
        mTvAvailableMoney = (TextView) getView().findViewById(R.id.textview_available_money);// 可用余额
        mTvBuy = (TextView) getView().findViewById(R.id.btn_buy);// 购买

        mViewActualMoney = getView().findViewById(R.id.ll_account_money);

        // listener
        getView().findViewById(R.id.rl_risk).setOnClickListener(this);// 卡券
        mTvBuy.setOnClickListener(this);

        // The pay row appears only after a deduction coupon leaves a positive amount to pay.
        mViewActualMoney.setVisibility(View.GONE);

        // Must follow setOnClickListener, which makes a view clickable again; the button stays
        // inert until showAccountState has set isEnough and recharge.
        mTvBuy.setClickable(false);
    }

    @Override
    public void initData() {



        if (getArguments() != null) {
            mInvestDetailEntity = (InvestDetailEntity) getArguments().getSerializable("invest");
            income = getArguments().getString("income");
            money = getArguments().getString("money");
        }

        // Negative amounts are reset to "0"; actualMoney starts equal to money until a deduction
        // coupon changes it.
        float _money = HJSUtil.getFloat(money);
        if (_money < 0) {
            money = String.valueOf(0);
        }
        actualMoney = HJSUtil.getFloat(money);
        // Without a product there is nothing to confirm, so the host closes before any label is
        // filled.
        if (mInvestDetailEntity == null) {
            getActivity().finish();
            return;
        }
        mTvMoney.setText(HJSUtil.formatMoney(money) + "元");
        mtvIncome.setText(HJSUtil.formatMoney(income) + "元");

        //年化利率  borrow_interest_rate加息   add_award
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Rate label is the base rate, followed by "+award%" only when add_award is non-empty and
        // not zero.
        sb.append(HJSUtil.subZeroAndDot((mInvestDetailEntity.borrow_interest_rate))).append("%");
        if (!TextUtils.isEmpty(mInvestDetailEntity.add_award) && HJSUtil.getFloat(mInvestDetailEntity.add_award) != 0) {
            sb.append("+").append(HJSUtil.subZeroAndDot((mInvestDetailEntity.add_award))).append("%");
        }
        mtvRate.setText(sb.toString());

        mtvDuring.setText(TextUtils.concat(mInvestDetailEntity.borrow_duration, mInvestDetailEntity.borrow_duration_unit));

        // The only call with isSync true; refreshes after a coupon or recharge pass false.
        showAccountState(true);
        if (TextUtils.equals(mInvestDetailEntity.isShowCoupon, "1")) {
            mtvAmounts.setText("未使用");
            // The coupon count is queried for this amount and product; when coupons are off the
            // row is removed with GONE.
            taskCoupon(String.valueOf(money), mInvestDetailEntity.investId);
        } else {
            mViewAmounts.setVisibility(View.GONE);
        }
    }

    /**
     * The money parameter shadows the field; initData passes the already clamped amount.
     */
    private void taskCoupon(final String money, final int investId) {

        new AppAsyncTask<ListResponse<CouponEntity>>(getActivity(), true, true) {
            // 卡券列表
            @Override
            public ListResponse<CouponEntity> getData() {
                return AppBusinessByHttp.getInstance().couponList(1,money, investId);
            }

            @Override
            public void onSucceed(ListResponse<CouponEntity > result) {
                // Shows the count of usable coupons, e.g. dataCount 3 gives "3张可用", and reveals
                // the coupon row.
                mtvSum.setText(result.ret.dataCount + "张可用");
                mViewAmounts.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // INVISIBLE keeps the row's space in the layout, unlike the GONE used when the
                // product has no coupons.
                mViewAmounts.setVisibility(View.INVISIBLE);
                super.onFail(errorCode, errorMsg);
            }
        };
    }

    // 显示账户状态
    private void showAccountState(boolean isSync) {

        // Computes recharge as balance minus actualMoney. Example: balance "900" with actualMoney
        // 950 gives -50, so recharge becomes 50, isEnough false and the button asks to recharge
        // 50; balance "1000" gives 50, isEnough true and the confirm text.
        AppBusinessByHttp.getInstance().getUserAccount(getActivity(), isSync, new AppBusinessByHttp.IAccountCallback() {

            @Override
            public void onSucceed(UserAccount userAccount) {
                if (userAccount != null && userAccount.assetInfo != null) {
                    String accounyMoney = userAccount.assetInfo.account_money;
                    CharSequence strAvaliableTip = "可用余额：";
                    CharSequence strBtnTip;
                    // off marks where the amount begins, so only the amount after the label text
                    // is colored red.
                    int off = strAvaliableTip.length();
                    if (TextUtils.isEmpty(accounyMoney)) {
                        // An empty balance counts as zero: the whole amount to pay must be
                        // recharged and the label shows 0.00.
                        recharge = actualMoney;
                        strBtnTip = TextUtils.concat("余额不足，点击充值", HJSUtil.formatMoney(String.valueOf(recharge)), "元");
                        strAvaliableTip = TextUtils.concat(strAvaliableTip, "0.00元");
                        isEnough = false;
                    } else {
                        strAvaliableTip = TextUtils.concat(strAvaliableTip, HJSUtil.formatMoney(accounyMoney), "元");
                        BigDecimal accountMoney = new BigDecimal(accounyMoney);
                        // Float.toString gives the float's shortest decimal form, so the
                        // BigDecimal avoids the long binary expansion that new BigDecimal(float)
                        // would carry; accounyMoney must also be a plain decimal string.
                        BigDecimal inverstMoney = new BigDecimal(Float.toString(actualMoney));
                        recharge = accountMoney.subtract(inverstMoney).floatValue();
                        if (recharge < 0) {
                            recharge = Math.abs(recharge);
                            strBtnTip = TextUtils.concat("余额不足，点击充值", HJSUtil.formatMoney(String.valueOf(recharge)),
                                    "元");
                            isEnough = false;
                        } else {
                            strBtnTip = getResources().getString(R.string.confirm_by);
                            isEnough = true;
                        }
                    }

                    SpannableString msp = new SpannableString(strAvaliableTip);
                    msp.setSpan(
                            new ForegroundColorSpan(getResources().getColor(R.color.textview_color_red3)), off,
                            strAvaliableTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    mTvAvailableMoney.setText(msp);
                    mTvBuy.setText(strBtnTip);

                    // The first successful balance load enables the button disabled in initView.
                    if (!mTvBuy.isClickable()) {
                        mTvBuy.setClickable(true);
                    }
                }

            }
        });

    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the GrowingIO agent before the normal handling.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.btn_buy:
                // isEnough picks the action: purchase when the balance covers actualMoney,
                // otherwise the recharge screen prefilled with the shortfall and answered through
                // REQ_RECHARGE.
                if (isEnough) {

                    // *coupon_id 0不使用，其它使用对应券
                    String couponType = "0";
                    String couponId ="0";
                    if (coupon != null) {
                        couponId = coupon.couponId;
                        couponType = coupon.type;
                    }
                    // The purchase sends the full money, not actualMoney; couponId and type "0"
                    // mean no coupon.
                    buyTask(mInvestDetailEntity.investId, money, couponType,couponId);

                } else {
                    Intent intent = new Intent(getActivity(), Recharge.class);
                    intent.putExtra("isGuide", String.valueOf(false));
                    intent.putExtra("isRecharge", String.valueOf(false));
                    intent.putExtra("recharge", String.valueOf(recharge));
                    startActivityForResult(intent, REQ_RECHARGE);
                }
                break;
            case R.id.rl_risk:// 卡券
                Intent intent = new Intent(getActivity(), AmountsManager.class);
                // The picker receives the investment amount and product id as strings, together
                // with fixed useAmounts and type_amounts values.
                intent.putExtra("money", String.valueOf(money));
                intent.putExtra("useAmounts", String.valueOf(true));
                intent.putExtra("investId", String.valueOf(mInvestDetailEntity.investId));
                intent.putExtra("type_amounts", String.valueOf(1));
                startActivityForResult(intent, REQ_COUPON);
                break;

            default:
                break;
        }
    }

    // 投资产品
    private void buyTask(final int id, final String money, final String type,final String couponId) {

        new AppAsyncTask<HttpResponse<HuifuEntity>>(getActivity(), true, true) {

            @Override
            public HttpResponse<HuifuEntity> getData() {
                return AppBusinessByHttp.getInstance().payInvestProject(id, money, type, couponId);
            }

            @Override
            public void onSucceed(HttpResponse<HuifuEntity> result) {
                // Only a non-empty hf_url proceeds; the order is stored before the launch so the
                // REQ_BUY result can read its id, otherwise a retry toast is shown.
                if (result != null && result.ret != null && !TextUtils.isEmpty(result.ret.hf_url)) {
                    mOrderEntity = result.ret;
                    String url = result.ret.hf_url;
                    Intent intent = new Intent(getActivity(), HuifuActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", "支付");
                    startActivityForResult(intent, REQ_BUY);
                } else {
                    AppUtils.showToast(getActivity(), "地址无效，请重试！");
                }
            }
        };
    }

    private void sendBroadcast() {
        Intent intent = new Intent();
        // Listeners for ACTION_HOME_INVEST receive isClose true and type "tender"; the broadcast
        // is sent through the host activity's context.
        intent.setAction("ACTION_HOME_INVEST");
        intent.putExtra("isClose", true);
        intent.putExtra("type", "tender");// 投资
        getActivity().sendBroadcast(intent);
    }
}
