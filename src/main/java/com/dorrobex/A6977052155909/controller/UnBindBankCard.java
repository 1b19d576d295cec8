/*
 * Runs the bank-card unbinding flow inside one container by swapping three fragments: a phone step
 * that takes an SMS code and trade password, an identity step, and a result screen. The first
 * request returns a key kept in reqSn, which the second request must send along with name, ID
 * number and card number. The second request's outcome sets isSucessed and opens the result
 * screen. From there the user either retries, going back to the phone step with reqSn cleared, or
 * goes on to bind a new card. mContent tracks the fragment on screen, so switchContent and back
 * handling know the current step.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragmentActivity;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.callback.UnBindCardCallback;
import com.dorrobex.A6977052155909.controller.callback.UnBindCardStateCallback;
import com.dorrobex.A6977052155909.data.KeyEntity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;

public class UnBindBankCard extends AppFragmentActivity implements
        UnBindCardCallback, UnBindCardStateCallback {

    /**
     * Argument keys shared with the step fragments. UBCStateFragment reads the first four keys,
     * and the identity step is given the last three.
     */
    public static final String ARGS_TIP = "tip";
    public static final String ARGS_STATE = "state";
    public static final String ARGS_FINISH = "finish";
    public static final String ARGS_SECONDTIP = "secondTip";
    public static final String ARGS_TEL = "tel";
    public static final String ARGS_NANME = "accountName";
    public static final String ARGS_IDENTIFY = "identify";
    public static final String ARGS_BANKNO = "bankNumber";

    private UBCPhoneFragment phoneFragment;
    private UBCIDFragment identifyFragment;
    private UBCStateFragment stateFrament;
    private Fragment mContent;

    /**
     * Business key from the first request. The second request needs it, and retry clears it so an
     * old key is not sent again.
     */
    private String reqSn;
    /**
     * True once the second request succeeds; back navigation then reports RESULT_OK to the caller.
     */
    private boolean isSucessed;

    @Override
    public void onBackPressed() {

        // Back from the identity step returns to the phone step and restarts its countdown instead
        // of leaving. From any other step the activity closes.
        if (mContent != null && mContent == identifyFragment) {

            switchContent(mContent, phoneFragment);
            phoneFragment.resetCountdown();

        }
        else {
            if (isSucessed) {
                setResult(RESULT_OK);
            }

            super.onBackPressed();
        }
    }


    @Override
    public int getLayoutResID() {
        return R.layout.exchange_coupons;
    }


    @Override
    public void initView() {
        new AppHeader(this, "解绑银行卡", true);
    }


    /**
     * Needs a stored account with a non-empty phone number. Otherwise it shows an error toast and
     * leaves through onBackPressed.
     */
    @Override
    public void initData() {
        phoneFragment = new UBCPhoneFragment();
        Bundle args = new Bundle();
        UserAccount account = AppStorageByFile.getInstance().getUserAccount();
        String phone;
        if (account != null) {
            phone = account.personalData.cell_phone;
            if (TextUtils.isEmpty(phone)) {
                AppUtils.showToast(this, "数据异常");
                onBackPressed();
            }
            else {
                args.putString(ARGS_TEL, phone);

                // replace container
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, phoneFragment, "UBCPhoneFragment")
                        .commitAllowingStateLoss();
                // Recorded as the current fragment so the first switchContent call hides it.
                mContent = phoneFragment;
            }
        }
        else {

            AppUtils.showToast(this, "数据异常");
            onBackPressed();
        }

    }


    @Override
    public void verificationPhone(final String tel, final String smsCode, final String tradePwd) {

        new AppAsyncTask<HttpResponse<KeyEntity>>(this, true, true) {


            @Override
            public HttpResponse<KeyEntity> getData() {

                return AppBusinessByHttp.getInstance().delTimeDepositCard1(tel, smsCode, tradePwd);
            }


            @Override
            public void onSucceed(HttpResponse<KeyEntity> result) {
                // 获取业务编号
                if (result != null && result.ret != null) {

                    // Only a non-empty key moves on to the identity step. Otherwise the user stays
                    // on the phone step.
                    reqSn = result.ret.delTimeDepositCardKey;
                    if (!TextUtils.isEmpty(reqSn)) {
                        startIdentifyFragment();
                    }
                }
            }


        };
    }


    @Override
    public void verificationID(final String userName, final String identify,
            final String bankCard) {

        new AppAsyncTask<HttpResponse<Void>>(this, true, true) {


            @Override
            public HttpResponse<Void> getData() {
                HttpResponse<Void> mData = null;
                // Without the key from the first step no request is sent, and getData returns
                // null.
                if (TextUtils.isEmpty(reqSn)) {

                    AppUtils.showToast(UnBindBankCard.this, "数据异常，请重试");
                }
                else {
                    mData = AppBusinessByHttp.getInstance().delTimeDepositCard2(userName, identify,
                            bankCard, reqSn);
                }
                return mData;
            }


            @Override
            public void onSucceed(HttpResponse<Void> result) {
                isSucessed = true;

                // Success passes no second tip and labels the button for binding a new card, which
                // UBCStateFragment maps to bindCard.
                startStateFragment(true, "原银行卡解绑成功", null, "重新绑定一张银行卡");
            }


            @Override
            public void onFail(int retCode, String errMsg) {
                // The server's error message becomes the second tip, and the button leads to
                // retry.
                startStateFragment(false, "解绑失败", errMsg, "重新解绑");

                isSucessed = false;
                super.onFail(retCode, errMsg);
            }

        };


    }


    /**
     * Builds a new result fragment on each call. The flag travels as the string "true" or "false",
     * which UBCStateFragment compares with String.valueOf(true).
     */
    protected void startStateFragment(boolean isSuncess, String tip, String secondTip,
            String state) {

        Bundle args = new Bundle();
        args.putString(ARGS_STATE, String.valueOf(isSuncess));
        args.putString(ARGS_TIP, tip);
        args.putString(ARGS_SECONDTIP, secondTip);
        args.putString(ARGS_FINISH, state);

        stateFrament = new UBCStateFragment();
        stateFrament.setArguments(args);
        switchContent(mContent, stateFrament);
    }


    /**
     * Prefills the identity step from the stored account. A field containing '*' is treated as
     * masked and left out, so the user must type it. For example, a card number with asterisks is
     * omitted while a plain name is passed.
     */
    private void startIdentifyFragment() {
        UserAccount account = AppStorageByFile.getInstance().getUserAccount();
        Bundle args = new Bundle();
        if (account != null) {

            String name = account.personalData.real_name;
            String identify = account.personalData.idcard;
            String no = account.personalData.user_bank.bank_num;

            // If any of the three values is empty, the activity finishes instead of showing the
            // step.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(identify)
                    || TextUtils.isEmpty(no)) {
                AppUtils.showToast(this, "数据异常");
                finish();
                return;
            }
            else {

                if (!name.contains("*")) {
                    args.putString(ARGS_NANME, name);
                }
                if (!identify.contains("*")) {
                    args.putString(ARGS_IDENTIFY, identify);
                }
                if (!no.contains("*")) {
                    args.putString(ARGS_BANKNO, no);
                }
            }

        }

        // With no stored account, the step opens with empty arguments.
        identifyFragment = new UBCIDFragment();
        identifyFragment.setArguments(args);

        switchContent(mContent, identifyFragment);
    }


    /**
     * Returns to the existing phone fragment and clears its SMS field and countdown. It also drops
     * reqSn, so the first request has to be made again.
     */
    @Override
    public void retry() {

        // 重试

        switchContent(mContent, phoneFragment);
        phoneFragment.clearSmsEditText();
        phoneFragment.resetCountdown();
        reqSn = null;

    }


    /**
     * Reloads the account and opens HuiFuActivity2 for the first missing setup step, checked in
     * this order: real-name verification, card binding, then trade password. For example,
     * id_status 1 with is_bank 0 opens card binding. When all three are done only a toast is
     * shown. In every case the activity then finishes with RESULT_OK.
     */
    @Override
    public void bindCard() {
        // 绑定银行卡 check information 

        AppBusinessByHttp.getInstance().getUserAccount(this, true,
                new AppBusinessByHttp.IAccountCallback() {

                    @Override
                    public void onSucceed(UserAccount info) {


                        Intent intent = new Intent(UnBindBankCard.this,
                                HuiFuActivity2.class);
                        Bundle bundle = new Bundle();
                        if (info.personalData.id_status != 1) {
                            // 实名认证
                            bundle.putString("account_oper_type", "account_open");
                            bundle.putString("account_title", "实名认证");
                            intent.putExtras(bundle);
                            startActivity(intent);

                        }
                        else if (info.personalData.is_bank != 1) {
                            // 绑定银行卡
                            bundle.putString("account_oper_type", "account_bind_bank");
                            bundle.putString("account_title", "绑定银行卡");
                            intent.putExtras(bundle);

                            startActivity(intent);
                        }
                        else if (!TextUtils.equals(info.personalData.tradePwdStatus, "1")) {
                            // 设置交易密码
                            bundle.putString("account_oper_type", "account_set_pwd");
                            bundle.putString("account_title", "设置交易密码");
                            intent.putExtras(bundle);

                            startActivity(intent);
                        }
                        else {
                            AppUtils.showToast(UnBindBankCard.this, "请重试");
                        }


                        setResult(RESULT_OK);
                        finish();
                    }
                });


    }

    /**
     * Hides the current fragment, then adds the target on first use or shows it if already added,
     * so earlier steps keep their state when the user returns to them. Switching to the fragment
     * already current does nothing.
     */
    private void switchContent(Fragment from, Fragment to) {
        if (mContent != to) {
            // Updated before the finishing check, so it changes even when no transaction runs.
            mContent = to;

            if (!isFinishing()) {
                FragmentTransaction transaction = getSupportFragmentManager()
                        .beginTransaction();
                if (!to.isAdded()) {
                    transaction.hide(from).add(R.id.container, to)
                            .commitAllowingStateLoss();
                }
                else {
                    transaction.hide(from).show(to).commitAllowingStateLoss();
                }
            }
        }
    }
}
