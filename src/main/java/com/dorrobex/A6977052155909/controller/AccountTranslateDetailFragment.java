/*
 * Shows the amount waiting to be migrated and a consent toggle, and hands migration or withdrawal
 * to the hosting activity through OnTranslateAccount. On every resume, fresh loads the user
 * account, which supplies the button text and both target URLs. It also loads the unmigrated
 * amount, which sets the total and whether the withdraw link is visible. Clicks act only after the
 * account has loaded.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragment;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.Constant;
import com.dorrobex.A6977052155909.data.UnmigrationAmountEntity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 账户迁移
 */

public class AccountTranslateDetailFragment extends AppFragment implements View.OnClickListener {
    private TextView mTvTotalLabel, mTvTotal, mTvAccountDesc, mTvGoTranslate, tvWithdraw;
    private View mViewCheck;
    private boolean isAgrees = false;
    private AccountTranslate.OnTranslateAccount callback;
    private UserAccount mUserAccount;
    /**
     * Set by onPause so the next onResume calls fresh with true after returning from another
     * screen; the first resume passes false.
     */
    private boolean isPaue = false;

    public void setOnTranslateAccount(AccountTranslate.OnTranslateAccount callback) {
        this.callback = callback;
    }

    @Override
    public void onResume() {
        // 要从别的Activity中、切换回来，切回来的时候，需要刷新数据。
        if (isPaue)
            fresh(true);
        else
            fresh(false);

        isPaue = false;
        super.onResume();
    }

    @Override
    public void onPause() {
        isPaue = true;
        super.onPause();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_account_translate_detail;
    }

    @Override
    public void initView() {
        mTvTotalLabel = (TextView) getView().findViewById(R.id.tv_total_money_label);
        mTvTotal = (TextView) getView().findViewById(R.id.textview_money);
        mTvAccountDesc = (TextView) getView().findViewById(R.id.tv_account_desc);
        mTvGoTranslate = (TextView) getView().findViewById(R.id.textview_ok);
        mViewCheck = getView().findViewById(R.id.check_service);
        tvWithdraw = (TextView) getView().findViewById(R.id.tv_withdraw);
        // Stays invisible until the amount query returns is_bank "1".
        tvWithdraw.setVisibility(View.INVISIBLE);
        mTvGoTranslate.setOnClickListener(this);
        mViewCheck.setOnClickListener(this);
        tvWithdraw.setOnClickListener(this);
        getView().findViewById(R.id.textview_service).setOnClickListener(this);
        getView().findViewById(R.id.ll_service).setOnClickListener(this);

        mTvTotalLabel.setText("待迁移金额（元）");
    }

    @Override
    public void initData() {
        // Consent is reset each time data is initialised, so the checkbox always starts unchecked.
        isAgrees = false;
        if (isAgrees)
            mViewCheck.setBackgroundResource(R.drawable.ic_select_open);
        else
            mViewCheck.setBackgroundResource(R.drawable.ic_select_close);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.textview_service:
                Intent intent = new Intent(getActivity(), WebFrame.class);
                intent.putExtra("url", Constant.URL_TRANSLATE);
                intent.putExtra("title", "账户系统升级与资金迁移之客户知情同意书");
                startActivity(intent);
                break;
            case R.id.check_service:
            case R.id.ll_service:
                isAgrees = !isAgrees;
                if (isAgrees)
                    mViewCheck.setBackgroundResource(R.drawable.ic_select_open);
                else
                    mViewCheck.setBackgroundResource(R.drawable.ic_select_close);

                break;
            case R.id.textview_ok:
                // Ignored until fresh has stored a complete account. Migration also needs consent
                // and passes mig_url to the activity.
                if (callback != null && mUserAccount != null && mUserAccount.personalData != null) {
                    if (!isAgrees) {
                        AppUtils.showToast(getActivity(), "请勾选资金迁移用户协议");
                        return;
                    }
                    callback.onAccountTranslate(mUserAccount.personalData.mig_url);
                }
                break;
            case R.id.tv_withdraw: //取现
                // Withdrawal needs no consent and passes mig_cash_url.
                if (callback != null && mUserAccount != null && mUserAccount.personalData != null) {
                    callback.onWithdraw(mUserAccount.personalData.mig_cash_url);
                }
                break;
            default:
                break;
        }
    }

    private void fresh(boolean isNetWork) {
        // 刷新账户信息
        AppBusinessByHttp.getInstance().getUserAccount(getActivity(), isNetWork, new AppBusinessByHttp.IAccountCallback() {
            @Override
            public void onSucceed(UserAccount userAccount) {
                // An incomplete response is ignored, and any earlier account and button text are
                // kept.
                if (userAccount == null || userAccount.personalData == null || userAccount.assetInfo == null)
                    return;
                mUserAccount = userAccount;
                mTvAccountDesc.setText(getResources().getString(R.string.tv_account_t_suff));

                String txt = "一键迁移";
                // A non-empty bonus is added to the label, for example "10" gives "一键迁移 领取10元返现券".
                if (!TextUtils.isEmpty(userAccount.personalData.mig_bonus))
                    txt += (" 领取" + userAccount.personalData.mig_bonus + "元返现券");

                mTvGoTranslate.setText(txt);
            }
        });

        // 读取待迁移金额
        new AppAsyncTask<HttpResponse<UnmigrationAmountEntity>>(getActivity(), true, true) {
            @Override
            public HttpResponse<UnmigrationAmountEntity> getData() {
                return AppBusinessByHttp.getInstance().unmigrationAmount();
            }

            @Override
            public void onSucceed(HttpResponse<UnmigrationAmountEntity> data) {
                String money = "0";
                String is_bank = "0";
                // A null response or body falls back to amount "0" and is_bank "0", which hides
                // the withdraw link.
                if (data != null && data.ret != null) {
                    money = data.ret.unmig_amount;
                    is_bank = data.ret.is_bank;
                }

                mTvTotal.setText(HJSUtil.formatMoney(money));

                if (TextUtils.equals(is_bank, "1"))
                    tvWithdraw.setVisibility(View.VISIBLE);
                else
                    tvWithdraw.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onFail(int status, String msg) {

                // On failure the total reads "0" and the withdraw link is hidden before the base
                // class handles the error.
                mTvTotal.setText("0");
                tvWithdraw.setVisibility(View.INVISIBLE);
                super.onFail(status, msg);
            }
        };


    }

}
