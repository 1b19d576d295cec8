/*
 * Collects a phone number and an SMS code for a bank card shown in a read-only label. initData
 * takes a UserBankInfo from the arguments under BANK_INFO. Clicks validate the input and hand it
 * to an OnVerifySmsCode2 listener, which gets getSmsCode for a code request and verifySmScode for
 * confirmation. The host drives the code button's state through startCountdown, resetCountdown and
 * clearSmsEditText, and all three use views and the timer created in initView.
 */
package com.dorrobex.A6977052155909.controller;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.UserBankInfo;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.utils.ValidRegular;
import com.dorrobex.A6977052155909.widget.MyCountDownTimer;
import com.dorrobex.A6977052155909.widget.PhoneTextWatcher;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class FragmentPhoneOfBank extends AppFragment implements View.OnClickListener{
    public static final String BANK_INFO = "bank_info";
    private TextView mBankInfo;
    private EditText mEtTel;
    private TextView mTvVCode;
    private EditText mEtVCode;
    private ValidIdentifyNameFragment.OnVerifySmsCode2 listener;
    /**
     * Counts 59000 ms in 1000 ms ticks and drives the mTvVCode button; resetCountdown cancels it
     * early.
     */
    private MyCountDownTimer timer;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_phone_bank;
    }

    @Override
    public void initView() {
        mBankInfo = (TextView) getView().findViewById(R.id.tv_bankinfo);
        mEtTel = (EditText) getView().findViewById(R.id.edittext_tel);
        mTvVCode = (TextView) getView().findViewById(R.id.textview_verify_new);
        mEtVCode = (EditText) getView().findViewById(R.id.edittext_verify_new);
        mTvVCode.setOnClickListener(this);
        getView().findViewById(R.id.textview_ok2).setOnClickListener(this);
        mBankInfo.setEnabled(false);
        timer = new MyCountDownTimer(59000,1000,mTvVCode);
        mEtTel.addTextChangedListener(new PhoneTextWatcher(mEtTel));
    }

    @Override
    public void initData() {
        // Assumes arguments were set; a missing BANK_INFO entry yields null and leaves the label
        // unchanged.
        UserBankInfo userBankInfo = (UserBankInfo) getArguments().get(BANK_INFO);
        if(userBankInfo != null){
            String bankNum = userBankInfo.bank_num;
            CharSequence concat = TextUtils.concat(userBankInfo.bank_name);
            // Only numbers longer than four characters get a suffix of their last four; for
            // "6222021234567890", start is 12 and the suffix is "7890".
            if(!TextUtils.isEmpty(bankNum) && bankNum.length() > 4){
                int start =  bankNum.length() - 4;
                concat = TextUtils.concat(concat, "-尾号",bankNum.substring(start));
            }
            mBankInfo.setText(concat);
        }
    }

    /**
     * Empty, so calling it changes nothing.
     */
    public void update(android.os.Bundle arg) {

    }

    /**
     * Cancels the countdown and restores the button's text, clickability, background and white
     * text so it can request a new code.
     */
    public void resetCountdown(){
        timer.cancel();
        mTvVCode.setText("获取验证码");
        mTvVCode.setClickable(true);
        mTvVCode.setBackgroundResource(R.drawable.btn_blue);
        mTvVCode.setTextColor(Color.parseColor("#ffffff"));
    }
    public void startCountdown(){
        timer.start();
    }
    public void clearSmsEditText(){
        mEtVCode.setText("");
        HJSUtil.hasFocus(mEtVCode);
    }

    public void setListener(ValidIdentifyNameFragment.OnVerifySmsCode2 listener) {
        this.listener = listener;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        String phone;
        switch (v.getId()){
            case R.id.textview_verify_new:
                phone = VdsAgent.trackEditTextSilent(mEtTel).toString();
                // Validation reads the EditText directly; on failure focus returns to the phone
                // field and the listener is not called.
                if (!ValidRegular.validPhone(mEtTel)) {
                    HJSUtil.hasFocus(mEtTel);
                    break;
                }
                // The number is trimmed only after it passes validation, and only the trimmed form
                // reaches the listener.
                phone = HJSUtil.trim(phone);
                if(listener != null){
                    listener.getSmsCode(phone);
                }
                break;
            case R.id.textview_ok2:
                phone = VdsAgent.trackEditTextSilent(mEtTel).toString();
                if (!ValidRegular.validPhone(mEtTel)) {
                    HJSUtil.hasFocus(mEtTel);
                    break;
                }
                phone = HJSUtil.trim(phone);
                // The phone is checked before the code, and failing either check stops without
                // calling the listener. The code is passed on untrimmed.
                if (!ValidRegular.validVCode(mEtVCode)) {
                    break;
                }
                String code = VdsAgent.trackEditTextSilent(mEtVCode).toString();
                if(listener != null){
                    listener.verifySmScode(phone,code);
                }
                break;
        }
    }
}
