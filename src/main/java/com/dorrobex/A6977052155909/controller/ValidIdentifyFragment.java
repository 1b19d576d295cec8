/*
 * Collects an ID card number from one input field on the fragment_identity_input layout and, once
 * ValidRegular.validIdCard accepts it, hands the text to the InputIdentifyListener set through
 * setInputIdentifyListener. The step button's click handler is the only path that reads the field
 * and calls back.
 */
package com.dorrobex.A6977052155909.controller;

import android.view.View;
import android.widget.EditText;

import app.baseframework.controller.AppFragment;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.utils.ValidRegular;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ValidIdentifyFragment extends AppFragment {
    private EditText mEtIdentify;
    /**
     * Optional; when null, a valid number is accepted but goes nowhere.
     */
    private InputIdentifyListener listener;

    public void setInputIdentifyListener(InputIdentifyListener listener){
        this.listener = listener;
    }


    /*
     验证身份证 号码
     */
    public ValidIdentifyFragment() {

    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_identity_input;
    }

    @Override
    public void initView() {
        // getView() must already return the inflated layout, or these lookups throw.
        mEtIdentify = (EditText) getView().findViewById(R.id.edittext_identfy);
        mEtIdentify.setHint("请输入身份证");
        getView().findViewById(R.id.textview_step_identify).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A rejected number sends the field to HJSUtil.hasFocus, and the click ends with
                // no callback.
                if (!ValidRegular.validIdCard(mEtIdentify)) {
                    HJSUtil.hasFocus(mEtIdentify);
                    return;
                }

                String idCard = VdsAgent.trackEditTextSilent(mEtIdentify).toString();
                if (listener != null)
                listener.callback(idCard);
            }
        });
    }

    public interface InputIdentifyListener {
        /**
         *
         * @param idCard 验证通过的身份证
         */
        void callback(String idCard);
    }
    @Override
    public void initData() {

    }
}
