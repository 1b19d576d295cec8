/*
 * Shows two rows and forwards their taps to a listener that the host sets. The rl_modify_tel row
 * calls modifyPwd, and the rl_modify_tel_customer_service row calls findPwd. The fragment opens no
 * screens itself; what follows each tap is up to the listener.
 */
package com.dorrobex.A6977052155909.controller;

import android.view.View;

import app.baseframework.controller.AppFragment;

import com.dorrobex.A6977052155909.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 功能：  修改渠道密码主页面
 */
public class ChannelPwdB2CFragment extends AppFragment implements View.OnClickListener {
    /**
     * Null until setChoiceChaneListener is called; taps are ignored while it is null.
     */
    private OnChoiceChaneListener listener;

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.rl_modify_tel:
                if (listener != null) {
                    listener.modifyPwd();
                }
                break;
            case R.id.rl_modify_tel_customer_service:
                if (listener != null) {
                    listener.findPwd();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Implemented by the host to decide what each row leads to.
     */
    public interface OnChoiceChaneListener {
        public void modifyPwd();

        public void findPwd();
    }

    public void setChoiceChaneListener(OnChoiceChaneListener l) {
        this.listener = l;
    }


    @Override
    public int getLayoutResID() {
        return R.layout.fragment_channel_pwd_b2c;
    }

    @Override
    public void initView() {

        // Uses getView, so the fragment's view must already exist when initView runs.
        getView().findViewById(R.id.rl_modify_tel).setOnClickListener(this);
        getView().findViewById(R.id.rl_modify_tel_customer_service).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

}
