/*
 * Second step of unbinding a bank card, covering the bank-registered phone number, the SMS code
 * and the trade password. A tap on the send label requests a code with
 * sendCodeForDelTimeDepositCard and starts the countdown on success. Submit checks phone, code and
 * password in that order and passes them to the host's verificationPhone. The forgot-password link
 * runs the stored UserAccount through the AccountFilterChain that initData builds, and opens
 * ManagerPwdB2C only if doFilter returns true. resetCountdown, startCountdown and clearSmsEditText
 * are public so the host can drive the countdown and the code field.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragment;
import app.baseframework.data.HttpResponse;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.account.AccountFilterChain;
import com.dorrobex.A6977052155909.controller.account.AccountPayFilter;
import com.dorrobex.A6977052155909.controller.account.AccountTranslateFilter;
import com.dorrobex.A6977052155909.controller.callback.UnBindCardCallback;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.utils.ValidRegular;
import com.dorrobex.A6977052155909.widget.MyCountDownTimer2;
import com.dorrobex.A6977052155909.widget.PhoneTextWatcher;

/**
 * 第二步 验证银行留存手机号
 */
public class UBCPhoneFragment extends AppFragment implements
        View.OnClickListener {
    private TextView mTvCountDown;// 倒计时 textview_verify_new
    private EditText mEtTel;
    private EditText mEtSmsCode;
    private EditText mEtPwdTrade;// 交易密码
    private MyCountDownTimer2 timer;
    private UnBindCardCallback callback;
    private AccountFilterChain filterChain;

    @Override
    public void onAttach(Activity activity) {
        if (!(activity instanceof UnBindCardCallback)) {
            throw new RuntimeException(activity.toString()
                    + " must implement UnBindCardCallback");
        }
        callback = (UnBindCardCallback) activity;
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        callback = null;
        // The filter chain is released on detach and rebuilt the next time initData runs.
        filterChain = null;
        super.onDetach();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_ubindcard_phone;
    }

    @Override
    public void initView() {
        mTvCountDown = (TextView) getView().findViewById(
                R.id.textview_verify_new);
        mEtTel = (EditText) getView().findViewById(R.id.edittext_tel);
        mEtSmsCode = (EditText) getView().findViewById(
                R.id.edittext_verify_new);
        mEtPwdTrade = (EditText) getView().findViewById(
                R.id.edittext_pwd_trade);
        getView().findViewById(R.id.tv_unforgetpwd).setOnClickListener(this);
        getView().findViewById(R.id.btn_sumbit_tel).setOnClickListener(this);
        mTvCountDown.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mEtTel.addTextChangedListener(new PhoneTextWatcher(mEtTel));

        // The filters are added translate first, then pay, and doFilter works with the chain in
        // that order.
        filterChain = new AccountFilterChain();
        filterChain.addFilter(new AccountTranslateFilter());
        filterChain.addFilter(new AccountPayFilter());
    }

    /**
     * Cancels any running timer, then makes the label clickable again with its original text and
     * red color, so a new code can be requested.
     */
    public void resetCountdown() {
        if (timer != null) {
            timer.cancel();
        }
        mTvCountDown.setText("获取验证码");
        mTvCountDown.setClickable(true);
        mTvCountDown
                .setTextColor(getResources().getColor(R.color.textview_color_red3));
    }

    public void startCountdown(long usertime) {
        // Any duration under 1000 ms becomes 59000 ms. Because onSucceed passes 0, every
        // successful send starts a 59-second countdown that ticks once per second on mTvCountDown.
        if (usertime < 1000) {
            usertime = 1 * 59 * 1000;
        }
        timer = new com.dorrobex.A6977052155909.widget.MyCountDownTimer2(usertime, 1000,
                mTvCountDown);
        // The new timer is cancelled before it is started. While it runs, the grey color marks the
        // label as unavailable.
        timer.cancel();
        mTvCountDown.setTextColor(getResources().getColor(
                R.color.textview_color_grey13));
        timer.start();// 开始计时
    }

    public void clearSmsEditText() {
        mEtSmsCode.setText("");
        HJSUtil.hasFocus(mEtSmsCode);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sumbit_tel:
                if (ValidRegular.validPhone(mEtTel)) {
                    String tel = mEtTel.getText().toString();
                    tel = HJSUtil.trim(tel);
                    if (ValidRegular.validVCode(mEtSmsCode)) {
                        // Only the phone number is trimmed; the SMS code and the trade password
                        // are passed exactly as typed.
                        String vcode = mEtSmsCode.getText().toString();
                        if (ValidRegular.validPassword(mEtPwdTrade,
                                "请输入交易密码",
                                "请输入交易密码")) {
                            String pwd_trade = mEtPwdTrade.getText().toString();
                            callback.verificationPhone(tel, vcode, pwd_trade);
                        }
                    }
                }
                break;
            case R.id.textview_verify_new:
                if (ValidRegular.validPhone(mEtTel)) {
                    String tel2 = mEtTel.getText().toString();
                    tel2 = HJSUtil.trim(tel2);
                    getSmsCodeTask(tel2);
                }
                break;
            case R.id.tv_unforgetpwd:
                // doFilter gets the stored account and the activity; when it returns false the
                // user stays on this screen.
                UserAccount user = AppStorageByFile.getInstance().getUserAccount();
                boolean result = filterChain.doFilter(user, getActivity());
                if (result) {
                    Intent intent = new Intent(getActivity(), ManagerPwdB2C.class);
                    intent.putExtra("view_content", "view_pwd_find");
                    startActivity(intent);
                }
                break;
            default:
                break;
        }

    }

    // 发送验证码
    private void getSmsCodeTask(final String tel) {
        // 异步加载数据
        new AppAsyncTask<HttpResponse<Void>>(getActivity(), true,
                true) {

            // The send label is made unclickable before the request to block repeated sends.
            // onFail makes it clickable again, while on success it stays disabled and the
            // countdown takes over.
            @Override
            protected void onPreExecute() {
                mTvCountDown.setClickable(false);
                super.onPreExecute();
            }

            @Override
            public HttpResponse<Void> getData() {
                // 发送验证码
                return AppBusinessByHttp.getInstance()
                        .sendCodeForDelTimeDepositCard(tel);
            }

            @Override
            public void onSucceed(HttpResponse<Void> result) {
                startCountdown(0);
            }

            @Override
            public void onFail(int code, String errMsg) {
                mTvCountDown.setClickable(true);
                super.onFail(code, errMsg);
            }

        };
    }
}
