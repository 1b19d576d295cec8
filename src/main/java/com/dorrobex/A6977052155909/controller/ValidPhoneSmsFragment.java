package com.dorrobex.A6977052155909.controller;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.utils.ValidRegular;
import com.dorrobex.A6977052155909.widget.MyCountDownTimer;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * SMS check for the user's own phone, given in the PHONE_NUM argument and shown masked. Sending
 * and checking the code are left to the listener, which gets the phone as passed in; the host
 * starts the countdown once a code has been sent.
 */
public class ValidPhoneSmsFragment extends AppFragment implements View.OnClickListener {
    public static final String PHONE_NUM = "phone";
    private TextView mTvTel;
    private EditText mEtSmsCode;
    private TextView mTvSmsCode;
    private MyCountDownTimer timer;
    private OnVerifySmsCode listener;
    private String phone;

    public void setListener(OnVerifySmsCode listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_phone_sms;
    }

    @Override
    public void initView() {
        mTvTel = (TextView) getView().findViewById(R.id.tv_tel);
        mEtSmsCode = (EditText) getView().findViewById(R.id.edittext_verify_new);
        mTvSmsCode = (TextView) getView().findViewById(R.id.textview_verify_new);
        mTvSmsCode.setOnClickListener(this);
        getView().findViewById(R.id.textview_ok2).setOnClickListener(this);
        timer = new MyCountDownTimer(59000, 1000, mTvSmsCode);
    }

    @Override
    public void initData() {
        // ManagerPwdB2C sets no arguments when the account has no phone.
        if (getArguments() != null) {
            phone = getArguments().getString(PHONE_NUM);
            mTvTel.setText("验证码将发送至  " + HJSUtil.formatPhone(phone));
        }
    }

    public void startCountdown() {
        timer.start();
    }

    /**
     * Stops the timer and restores the button as the finished countdown leaves it.
     */
    public void resetCountdown() {
        timer.cancel();
        timer.onFinish();
    }

    public void clearSmsEditText() {
        mEtSmsCode.setText("");
        HJSUtil.hasFocus(mEtSmsCode);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.textview_verify_new:
                listener.getSmsCode(phone);
                break;
            case R.id.textview_ok2:
                if (ValidRegular.validVCode(mEtSmsCode)) {
                    listener.verifySmScode(phone, VdsAgent.trackEditTextSilent(mEtSmsCode).toString());
                }
                break;
        }
    }

    public interface OnVerifySmsCode {
        /**
         * @param tel 传入的手机号
         */
        void getSmsCode(String tel);

        /**
         * @param tel    传入的手机号
         * @param smCode 输入的短信验证码
         */
        void verifySmScode(String tel, String smCode);
    }
}
