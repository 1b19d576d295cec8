/*
 * Collects a phone number on the fragment_tel_input layout, with a PhoneTextWatcher attached to
 * the field. On the step button it checks the number with ValidRegular.validPhone, then passes it
 * through HJSUtil.trim to the InputTelListener set by the host.
 */
package com.dorrobex.A6977052155909.controller;

import android.view.View;
import android.widget.EditText;

import app.baseframework.controller.AppFragment;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.utils.ValidRegular;
import com.dorrobex.A6977052155909.widget.PhoneTextWatcher;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ValidPhoneFragment extends AppFragment {
    private EditText mEtTel;
    private InputTelListener listener;


    public void setInputTelListener(InputTelListener listener) {
        this.listener = listener;
    }

    /*
     验证手机号
      */
    public ValidPhoneFragment() {
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_tel_input;
    }

    @Override
    public void initView() {
        mEtTel = (EditText) getView().findViewById(R.id.edittext_tel);
        mEtTel.setHint("请输入手机号");
        // The watcher is attached before any click can occur, so validPhone sees whatever text the
        // watcher has left in the field.
        mEtTel.addTextChangedListener(new PhoneTextWatcher(mEtTel));
        getView().findViewById(R.id.textview_step_tell).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!ValidRegular.validPhone(mEtTel)) {
                    HJSUtil.hasFocus(mEtTel);
                    return;
                }

                String phone = VdsAgent.trackEditTextSilent(mEtTel).toString();
                // The callback gets the HJSUtil.trim result rather than the raw field text that
                // validPhone checked.
                phone = HJSUtil.trim(phone);
                // With no listener set, a valid number is dropped without any feedback.
                if (listener != null) {
                    listener.callback(phone);
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    public interface InputTelListener {
        /**
         *
         * @param tel 验证通过的手机号
         */
        void callback(String tel);
    }
}
