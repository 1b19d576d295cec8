/*
 * Confirms the purchase of a transferred debt. initData takes the InvestDetailEntity from the
 * fragment arguments and fills in the amount, rate and remaining-time texts. showAccountState then
 * loads the user account, compares the available balance with the transfer price, sets isEnough
 * and recharge, and relabels the buy button. A buy click needs the agreement checkbox to be
 * ticked. It then either requests a payment URL and opens HuifuActivity, or opens Recharge; both
 * are started for a result. onActivityResult finishes the flow after payment, or re-checks the
 * transfer and the balance after a recharge.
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
import android.widget.TextView;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragment;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.Constant;
import com.dorrobex.A6977052155909.data.HuifuEntity;
import com.dorrobex.A6977052155909.data.InvestDetailEntity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.math.BigDecimal;

public class ConfirmTransferBuyFragmentH extends AppFragment implements View.OnClickListener {
    /**
     * Argument key for the serializable InvestDetailEntity; if it is missing, initData closes the
     * activity before touching any view text.
     */
    public static final String INVESTDETAILENTITY = "InvestDetailEntity";

    /**
     * Request codes that let onActivityResult tell a return from the payment page apart from a
     * return from the recharge page.
     */
    private final int REQ_BUY = 101;
    private final int REQ_RECHARGE = 102;

    private TextView mTvIncome;
    private TextView mTvTransferPrice;
    private TextView mTvDebtValue;
    private TextView mtvDuring;
    private TextView mTvBuy;
    private TextView mTvAvailableMoney;
    private CheckBox mCbAgree;

    /**
     * Set from the arguments in initData and replaced by the refreshed detail after a recharge; it
     * supplies the transfer id, the price and every shown text.
     */
    private InvestDetailEntity mInvestDetailEntity;
    /**
     * Order set by buyTask just before the payment page opens; its hf_ord_id is forwarded to the
     * success screen.
     */
    private HuifuEntity mOrderEntity;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_BUY:
                if (resultCode == Activity.RESULT_OK) {
                    // Notifies receivers of the ACTION_HOME_INVEST action, with isClose true and
                    // type "transfer", before this screen closes.
                    sendBroadcast();
                    Intent intent = new Intent(getActivity(), InvesteSucess.class);
                    if (mInvestDetailEntity != null)
                        intent.putExtra("Invest", mInvestDetailEntity);

                    // Fixed invest_type value that this transfer-purchase flow passes to the
                    // success screen.
                    intent.putExtra("invest_type", "2");
                    if (mOrderEntity != null)
                        intent.putExtra("order_HuifuEntity", mOrderEntity.hf_ord_id);
                    startActivity(intent);

                    // Closes the confirm screen so that back navigation from the success screen
                    // does not return to an already-paid purchase.
                    getActivity().finish();
                }
                break;
            case REQ_RECHARGE:
                if (resultCode == Activity.RESULT_OK) {
                    // The transfer may have changed while the user was recharging, so its detail
                    // is fetched again before anything else is decided.
                    new AppAsyncTask<HttpResponse<InvestDetailEntity>>(getActivity(), true, true) {
                        @Override
                        public HttpResponse<InvestDetailEntity> getData() {
                            return AppBusinessByHttp.getInstance()
                                    .investTransferDetail(mInvestDetailEntity.investTransferId);
                        }

                        @Override
                        public void onSucceed(HttpResponse<InvestDetailEntity> result) {
                            if (result != null && result.ret != null) {
                                mInvestDetailEntity = result.ret;
                                // Any status other than "2" returns the refreshed detail to the
                                // caller with RESULT_OK and closes; status "2" keeps the page and
                                // reloads the balance (isSync false) so the button reflects the
                                // new funds.
                                if (!"2".equals(mInvestDetailEntity.status)) {
                                    Intent data = new Intent();
                                    data.putExtra("data",mInvestDetailEntity);
                                    getActivity().setResult(Activity.RESULT_OK,data);
                                    getActivity().finish();
                                }else
                                    showAccountState(false);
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
        return R.layout.confirm_buy_transfer;
    }

    @Override
    public void initView() {
        // Ids and field names don't match the content shown: initData puts the rate into
        // mTvTransferPrice, the transfer price into mTvDebtValue and the remaining time into
        // mtvDuring.
        mTvIncome = (TextView) getView().findViewById(R.id.textview_income);
        mTvTransferPrice = (TextView) getView().findViewById(R.id.textview_product_name);
        mTvDebtValue = (TextView) getView().findViewById(R.id.textview_in_obj);
        mtvDuring = (TextView) getView().findViewById(R.id.textview_out_obj);
        mTvBuy = (TextView) getView().findViewById(R.id.btn_buy);
        mTvAvailableMoney = (TextView) getView().findViewById(R.id.textview_available_money);
        mCbAgree = (CheckBox) getView().findViewById(R.id.check_service);

        mTvBuy.setOnClickListener(this);
        // The button stays unclickable until showAccountState has loaded an account, so a click
        // can't act on an isEnough that was never computed.
        mTvBuy.setClickable(false);
        getView().findViewById(R.id.textview_service).setOnClickListener(this);
    }

    @Override
    public void initData() {
        if (getArguments() != null)
            mInvestDetailEntity = (InvestDetailEntity) getArguments().getSerializable(INVESTDETAILENTITY);

        if (mInvestDetailEntity == null) {
            getActivity().finish();
            return;
        }
        // Reached only with a non-null entity, because a missing one finishes the activity and
        // returns above.
        mTvDebtValue.setText(HJSUtil.formatMoney(mInvestDetailEntity.transfer_price) + "元");
        mTvTransferPrice.setText(mInvestDetailEntity.buyedRate + "%");
        //剩余天
        StringBuffer mStringBuffer = new StringBuffer();
        // The remaining-time text is the value, or 0 when empty, followed by the unit, or 天 when
        // the unit is empty; e.g. "15" with no unit gives "15天", and both empty gives "0天".
        if (TextUtils.isEmpty(mInvestDetailEntity.lefttimeStr)) {
            mStringBuffer.append(0);
            if (TextUtils.isEmpty(mInvestDetailEntity.lefttimeStr_unit)) {
                mStringBuffer.append("天");
            } else {
                mStringBuffer.append(mInvestDetailEntity.lefttimeStr_unit);
            }
        } else {
            mStringBuffer.append(mInvestDetailEntity.lefttimeStr);
            if (TextUtils.isEmpty(mInvestDetailEntity.lefttimeStr_unit)) {
                mStringBuffer.append("天");
            } else {
                mStringBuffer.append(mInvestDetailEntity.lefttimeStr_unit);
            }
        }
        mtvDuring.setText(mStringBuffer.toString());

        // The first load passes isSync true; after a recharge the reload passes false.
        showAccountState(true);
        mTvIncome.setText(HJSUtil.formatMoney(mInvestDetailEntity.money) + "元");
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_buy:
                // The agreement must be ticked before either the pay path or the recharge path
                // runs.
                if (!mCbAgree.isChecked()) {
                    AppUtils.showToast(getActivity(), "请阅读协议");
                    return;
                }
                // isEnough and recharge come from the last showAccountState; the shortfall reaches
                // Recharge as text, e.g. 250.5f becomes "250.5".
                if (isEnough) {
                    buyTask(mInvestDetailEntity.investTransferId);
                } else {
                    Intent intent = new Intent(getActivity(), Recharge.class);
                    intent.putExtra("isGuide", String.valueOf(false));
                    intent.putExtra("isRecharge", String.valueOf(false));
                    intent.putExtra("recharge", String.valueOf(recharge));
                    startActivityForResult(intent, REQ_RECHARGE);
                }
                break;
            // The agreement link opens the transfer service page in WebFrame with a fixed title.
            case R.id.textview_service:
                Intent mIntent = new Intent(getActivity(), WebFrame.class);
                mIntent.putExtra("url", Constant.URL_TRANSFER_SERVICE);
                mIntent.putExtra("title", "债权转让协议");
                startActivity(mIntent);
                break;
        }
    }

    private void sendBroadcast() {
        Intent intent = new Intent();
        intent.setAction("ACTION_HOME_INVEST");
        intent.putExtra("isClose", true);
        intent.putExtra("type", "transfer");
        getActivity().sendBroadcast(intent);
    }

    /**
     * Requests a payment URL for the transfer. If the result, its payload and hf_url are all
     * present, it stores the order and opens the page for REQ_BUY; otherwise it only shows an
     * invalid-address toast and the user can tap again.
     */
    private void buyTask(final int transferId) {
        new AppAsyncTask<HttpResponse<HuifuEntity>>(getActivity(), true, true) {
            @Override
            public HttpResponse<HuifuEntity> getData() {
                return AppBusinessByHttp.getInstance().payInvestTransfer(transferId);
            }

            @Override
            public void onSucceed(HttpResponse<HuifuEntity> result) {
                if (result != null && result.ret != null && !TextUtils.isEmpty(result.ret.hf_url)) {
                    mOrderEntity = result.ret;
                    String url = result.ret.hf_url;
                    Intent intent = new Intent(getActivity(), HuifuActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", "购买债权");
                    startActivityForResult(intent, REQ_BUY);
                } else {
                    AppUtils.showToast(getActivity(), "地址无效，请重试！");
                }
            }
        };
    }

    /**
     * false until an account callback runs; recharge holds the shortfall in yuan as a float and is
     * sent to the recharge page.
     */
    private boolean isEnough;
    private float recharge = 0.00f;

    /**
     * isSync is passed straight to getUserAccount. The callback changes the UI only when the
     * account, assetInfo and personalData are all non-null; otherwise the texts and the button
     * stay as they were.
     */
    private void showAccountState(boolean isSync) {
        AppBusinessByHttp.getInstance().getUserAccount(getActivity(), isSync, new AppBusinessByHttp.IAccountCallback() {
            @Override
            public void onSucceed(UserAccount userAccount) {
                if (userAccount != null && userAccount.assetInfo != null && userAccount.personalData != null) {

                    String accounyMoney = userAccount.assetInfo.account_money;
                    CharSequence strAvaliableTip = TextUtils.concat("可用余额：");
                    // The length of the label prefix marks where the red span starts, so only the
                    // amount and its unit are coloured.
                    int length = strAvaliableTip.length();
                    CharSequence strBtnTip;
                    // An empty balance counts as zero: the whole price becomes the shortfall, e.g.
                    // a price of "1000" gives recharge 1000.0 and isEnough false.
                    if (TextUtils.isEmpty(accounyMoney)) {
                        recharge = HJSUtil.getFloat(mInvestDetailEntity.transfer_price);
                        strBtnTip = "余额不足，点击充值" + HJSUtil.formatMoney(mInvestDetailEntity.transfer_price) + "元";
                        strAvaliableTip = TextUtils.concat(strAvaliableTip, "0.00元");
                        isEnough = false;
                    } else {
                        strAvaliableTip = TextUtils.concat(strAvaliableTip, HJSUtil.formatMoney(accounyMoney), "元");

                        // BigDecimal keeps the subtraction exact. For example, balance "300.00"
                        // minus price "550.50" is -250.50, so recharge becomes 250.5 and the
                        // button asks for that top-up. A balance equal to the price gives 0, which
                        // counts as enough.
                        BigDecimal money = new BigDecimal(accounyMoney);
                        BigDecimal price = new BigDecimal(mInvestDetailEntity.transfer_price);
                        BigDecimal avliable = money.subtract(price);
                        if (avliable.floatValue() < 0) {
                            recharge = avliable.abs().floatValue();
                            strBtnTip = TextUtils.concat("余额不足，点击充值", HJSUtil.formatMoney(String.valueOf(recharge)), "元");
                            isEnough = false;
                        } else {
                            strBtnTip = getResources().getString(R.string.confirm_by);
                            isEnough = true;
                        }
                    }
                    SpannableString msp = new SpannableString(strAvaliableTip);
                    // The span covers the prefix length to the end, so it colours the amount and 元
                    // but not the label.
                    msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textview_color_red3)), length, msp
                            .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTvAvailableMoney.setText(msp);
                    mTvBuy.setText(strBtnTip);
                    // The button becomes clickable after the first complete account load and stays
                    // clickable from then on.
                    if (!mTvBuy.isClickable())
                        mTvBuy.setClickable(true);


                }
            }
        });
    }
}
