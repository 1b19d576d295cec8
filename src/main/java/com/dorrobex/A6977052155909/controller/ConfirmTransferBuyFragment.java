/*
 * Shows a confirmation screen for buying a transferred debt, filled from an InvestDetailEntity
 * passed in the fragment arguments, and works out whether the account balance covers the total
 * payable. initData fills the labels and calls showAccountState. The account callback in
 * showAccountState sets isEnough, the shortfall in recharge, the button text and mUseraccount,
 * then makes the buy button clickable. onClick runs the account filter chain, then either hands
 * the product and password to the OnPayCallback or opens Recharge for the shortfall.
 * onActivityResult reloads the detail after a recharge, and the filter chain built in initData is
 * released in onDestroy.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragment;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.account.AccountFilterChain;
import com.dorrobex.A6977052155909.controller.account.AccountPayFilter;
import com.dorrobex.A6977052155909.controller.account.AccountTranslateFilter;
import com.dorrobex.A6977052155909.data.Constant;
import com.dorrobex.A6977052155909.data.InvestDetailEntity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.utils.ValidRegular;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 确认购买界面
 */
public class ConfirmTransferBuyFragment extends AppFragment implements View.OnClickListener {
    /**
     * Argument key under which the caller must put a Serializable InvestDetailEntity; initData
     * finishes the activity when it is absent.
     */
    public static final String INVESTDETAILENTITY = "InvestDetailEntity";
    /**
     * Request code for the Recharge screen; onActivityResult reloads data only for this code
     * together with RESULT_OK.
     */
    private final int REQ_RECHARGE = 102;
    private InvestDetailEntity mInvestDetailEntity;
    private UserAccount mUseraccount;
    /**
     * Receives the product and the entered password once every buy check passes; when it is null
     * the buy click does nothing further.
     */
    private ConfirmTransferBuy.OnPayCallback callback;
    /**
     * Stays null when initData finishes early, which is why onDestroy checks it before releasing
     * it.
     */
    private AccountFilterChain filterChain;

    private TextView mTvBuy;
    private TextView mTvIncome;
    private TextView mTvTransferPrice;
    private TextView mTvDebtValue;
    private TextView mtvDuring;
    private EditText mEtPwd;
    private TextView mTvAvailableMoney;
    private CheckBox mCbAgree;
    private TextView mTvBuyFee;
    private EditText mEtBuyPay;

    /**
     * Written only by the account callback in showAccountState; it stays false until a loaded,
     * verified account balance covers pay_total.
     */
    private boolean isEnough;
    /**
     * Amount offered to the Recharge screen as a plain string. For example, a balance of 80.00
     * against a pay_total of 100.50 leaves 20.50 here.
     */
    private BigDecimal recharge = new BigDecimal(0);

    public void setOnPayCallback(ConfirmTransferBuy.OnPayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDestroy() {
        // initData returns before building the chain when no entity was passed, so the chain can
        // be missing here.
        if (filterChain != null) filterChain.destory();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_RECHARGE:
                if (resultCode == Activity.RESULT_OK) {
                    // Refetches the transfer detail by id after a successful recharge, so the
                    // decision below uses the current server status.
                    new AppAsyncTask<HttpResponse<InvestDetailEntity>>(getActivity(), true, true) {
                        @Override
                        public HttpResponse<InvestDetailEntity> getData() {
                            return AppBusinessByHttp.getInstance().investTransferDetail(mInvestDetailEntity.investTransferId);
                        }

                        @Override
                        public void onSucceed(HttpResponse<InvestDetailEntity> result) {
                            if (result != null && result.ret != null) {
                                mInvestDetailEntity = result.ret;
                                // Any status other than "2" returns the fresh detail to the caller
                                // and closes the screen. With "2" the screen stays open and
                                // reloads the balance without blocking (isSync false).
                                if (!"2".equals(mInvestDetailEntity.status)) {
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
        return R.layout.fragment_confirm_buy_transfer;
    }

    @Override
    public void initView() {
        mTvIncome = (TextView) getView().findViewById(R.id.textview_income);
        mTvTransferPrice = (TextView) getView().findViewById(R.id.textview_product_name);
        mTvDebtValue = (TextView) getView().findViewById(R.id.textview_in_obj);
        mtvDuring = (TextView) getView().findViewById(R.id.textview_out_obj);

        mTvBuy = (TextView) getView().findViewById(R.id.btn_buy);
        mTvAvailableMoney = (TextView) getView().findViewById(R.id.textview_available_money);
        mEtPwd = (EditText) getView().findViewById(R.id.et_pwd);
        mCbAgree = (CheckBox) getView().findViewById(R.id.check_service);
        mTvBuyFee = (TextView) getView().findViewById(R.id.textview_buy_fee);
        mEtBuyPay = (EditText) getView().findViewById(R.id.et_money);

        mTvBuy.setOnClickListener(this);
        // Must come after setOnClickListener, which makes a view clickable on Android; the button
        // stays disabled until showAccountState has loaded an account.
        mTvBuy.setClickable(false);
        getView().findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        getView().findViewById(R.id.textview_service).setOnClickListener(this);

    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            mInvestDetailEntity = (InvestDetailEntity) getArguments().getSerializable(INVESTDETAILENTITY);
        }
        if(mInvestDetailEntity == null) {
            getActivity().finish();
            return;
        }
        // doFilter checks the account with the translate filter first, then the pay filter; its
        // true result is what allows buy and password recovery to go on.
        filterChain = new AccountFilterChain();
        filterChain.addFilter(new AccountTranslateFilter());
        filterChain.addFilter(new AccountPayFilter());

        mTvDebtValue.setText(HJSUtil.formatMoney(mInvestDetailEntity.transfer_price) + "元");
        mTvTransferPrice.setText(mInvestDetailEntity.buyedRate + "%");
        StringBuffer sb = new StringBuffer();

        // Builds the remaining-term text. An empty lefttimeStr shows 0, and an empty unit falls
        // back to days, so "30" with no unit gives "30天".
        if(TextUtils.isEmpty(mInvestDetailEntity.lefttimeStr)) {
            sb.append(0);
            if(TextUtils.isEmpty(mInvestDetailEntity.lefttimeStr_unit)){
                sb.append("天");
            } else {
                sb.append(mInvestDetailEntity.lefttimeStr_unit);
            }
        } else {
            sb.append(mInvestDetailEntity.lefttimeStr);
            if(TextUtils.isEmpty(mInvestDetailEntity.lefttimeStr_unit)){
                sb.append("天");
            } else {
                sb.append(mInvestDetailEntity.lefttimeStr_unit);
            }
        }
        mtvDuring.setText(sb.toString());

        // First account load is synchronous (isSync true), so the balance and button state are set
        // up as the screen opens.
        showAccountState(true);
        mTvIncome.setText(HJSUtil.formatMoney(mInvestDetailEntity.money) + "元");
        mTvBuyFee.setText(HJSUtil.formatMoney(mInvestDetailEntity.pay_fee) + "元");
        mEtBuyPay.setText(HJSUtil.formatMoney(mInvestDetailEntity.pay_total) + "元");
        // The payable total is display only; the amount paid comes from mInvestDetailEntity, not
        // from this field.
        mEtBuyPay.setEnabled(false);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.btn_buy:

                // 判断用户有没有同意服务条款
                if (!mCbAgree.isChecked()) {
                    AppUtils.showToast(getActivity(), "请阅读协议");
                    break;
                }

                //验证账户
                boolean isFilter = filterChain.doFilter(mUseraccount, getActivity());
                if (isFilter) {
                    // 如果余额足够
                    if (isEnough) {
                        // 获取支付密码并且验证
                        if (ValidRegular.validPassword(mEtPwd, "请输入交易密码", "密码为8-20位，数字、字母或符号至少包含2种")) {
                            String password = VdsAgent.trackEditTextSilent(mEtPwd).toString();
                            // The account filter runs a second time just before paying, after the
                            // password has passed the format check.
                            if (filterChain.doFilter(mUseraccount, getActivity())) {
                                if (callback != null) callback.pay(mInvestDetailEntity, password);
                            }
                        }

                    } else {
                        // 余额不足,充值
                        if (HJSUtil.getFloat(mInvestDetailEntity.pay_total) < HJSUtil.getFloat(mInvestDetailEntity.transfer_price)) {
                            AppUtils.showToast(getActivity(), "数据异常");
                            break;
                        }

                        Intent intent = new Intent(getActivity(), Recharge.class);
                        intent.putExtra("isGuide", String.valueOf(false));
                        intent.putExtra("isRecharge", String.valueOf(false));
                        // Passes the shortfall computed in showAccountState, or zero if no
                        // shortfall was computed.
                        intent.putExtra("recharge", recharge.toPlainString());
                        startActivityForResult(intent, REQ_RECHARGE);
                    }
                }
                break;
            case R.id.textview_service:
                Intent intent = new Intent(getActivity(), WebFrame.class);
                intent.putExtra("url", Constant.URL_TRANSFER_SERVICE);
                intent.putExtra("title", "债权转让协议");
                startActivity(intent);
                break;
            case R.id.tv_forget_pwd:
                //验证账户
                isFilter = filterChain.doFilter(mUseraccount, getActivity());
                if (isFilter) {
                    Intent i = new Intent(getActivity(), ManagerPwdB2C.class);
                    i.putExtra("view_content", "view_pwd_find");
                    startActivity(i);
                }

                break;
        }
    }

    private void showAccountState(boolean isSync) {

        AppBusinessByHttp.getInstance().getUserAccount(getActivity(), isSync, new AppBusinessByHttp.IAccountCallback() {
            @Override
            public void onSucceed(UserAccount userAccount) {
                // An incomplete account returns early, leaving the button text, the clickable
                // state and mUseraccount as they were.
                if (null == userAccount || null  == userAccount.assetInfo|| null == userAccount.personalData ) return;
                CharSequence strBtnTip;
                //余额
                String accounyMoney = userAccount.assetInfo.account_money;
                CharSequence strAvaliableTip = TextUtils.concat("账户余额：");
                // Marks where the label ends, so the red span below colours only the amount that
                // follows it.
                int length = strAvaliableTip.length();
                // An id_status other than 1 means the identity is not verified. The screen then
                // shows a zero balance and a verification prompt, and recharge keeps its previous
                // value.
                if (userAccount.personalData.id_status != 1) {
                    strBtnTip = "投资前，请先进行身份认证";
                    strAvaliableTip = TextUtils.concat(strAvaliableTip, "0.00元");
                    isEnough = false;
                } else {
                    if (HJSUtil.getFloat(mInvestDetailEntity.pay_total) < HJSUtil.getFloat(mInvestDetailEntity.transfer_price)) {
                        AppUtils.showToast(getActivity(), "数据异常");
                        isEnough = false;
                        // This return skips the UI update below, so on the first load the buy
                        // button stays unclickable.
                        return;
                    }
                    if (TextUtils.isEmpty(accounyMoney)) {
                        // No balance string means the whole pay_total must be recharged.
                        recharge = new BigDecimal(mInvestDetailEntity.pay_total);
                        strBtnTip = "余额不足，点击充值" + HJSUtil.formatMoney(mInvestDetailEntity.pay_total) + "元";
                        strAvaliableTip = TextUtils.concat(strAvaliableTip, "0.00元");
                        isEnough = false;
                    } else {
                        strAvaliableTip = TextUtils.concat(strAvaliableTip, HJSUtil.formatMoney(accounyMoney, false), "元");
                        // Both the balance and pay_total must be numeric strings, because the
                        // BigDecimal string constructor rejects anything else.
                        BigDecimal money = new BigDecimal(accounyMoney);
                        BigDecimal price = new BigDecimal(mInvestDetailEntity.pay_total);
                        // Negative means a shortfall. A balance of 80.00 and a pay_total of 100.50
                        // give -20.50, so recharge becomes 20.50. A balance of 150 gives 49.50,
                        // which counts as enough.
                        BigDecimal avliable = money.subtract(price);
                        avliable.setScale(2, RoundingMode.HALF_EVEN);
                        // The sign is tested through floatValue; zero, an exact balance, counts as
                        // enough.
                        if (avliable.floatValue() < 0) {
                            recharge = avliable.abs();
                            strBtnTip = TextUtils.concat("余额不足，点击充值", HJSUtil.formatMoney(recharge.toPlainString()), "元");
                            isEnough = false;
                        } else {
                            strBtnTip = getResources().getString(R.string.confirm_by);
                            isEnough = true;
                        }
                    }
                }

                // Only the part from length to the end, the amount, is drawn in red.
                SpannableString msp = new SpannableString(strAvaliableTip);
                msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textview_color_red3)), length, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvAvailableMoney.setText(msp);
                mTvBuy.setText(strBtnTip);
                // Enables buying only after at least one successful account load that reaches this
                // point.
                if (!mTvBuy.isClickable()) mTvBuy.setClickable(true);
                // Stored last, so onClick filters the most recently loaded account.
                mUseraccount = userAccount;
            }
        });
    }
}
