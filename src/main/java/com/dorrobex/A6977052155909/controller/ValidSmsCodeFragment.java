package com.dorrobex.A6977052155909.controller;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.utils.ValidRegular;
import com.dorrobex.A6977052155909.widget.MyCountDownTimer;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Step screen for the SMS code: the code goes on only after ValidRegular.validVCode accepts it,
 * and the get-code button asks the listener to send another. The boolean argument
 * "startCountdown" starts the countdown as soon as the screen shows.
 */
public class ValidSmsCodeFragment extends AppFragment implements View.OnClickListener {
    private EditText mEtSmsCode;
    private TextView mTvSmsCode;
    private MyCountDownTimer timer;
    private OnSmsListener listener;

    public void setOnSmsListener(OnSmsListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_sms_code;
    }

    @Override
    public void initView() {
        mEtSmsCode = (EditText) getView().findViewById(R.id.edittext_verify_new);
        mTvSmsCode = (TextView) getView().findViewById(R.id.textview_verify_new);
        mTvSmsCode.setOnClickListener(this);
        getView().findViewById(R.id.textview_ok2).setOnClickListener(this);
        timer = new MyCountDownTimer(59000, 1000, mTvSmsCode);
    }

    @Override
    public void initData() {
        if (getArguments().getBoolean("startCountdown")) {
            startCountdown();
        }
    }

    public void startCountdown() {
        timer.start();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.textview_verify_new:
                listener.callSmsCode();
                break;
            case R.id.textview_ok2:
                if (ValidRegular.validVCode(mEtSmsCode)) {
                    listener.verfySmsCode(VdsAgent.trackEditTextSilent(mEtSmsCode).toString());
                }
                break;
        }
    }

    public interface OnSmsListener {
        /**
         * @param code 输入的短信验证码
         */
        void verfySmsCode(String code);

        /**
         * 重新获取短信验证码
         */
        void callSmsCode();
    }
}
