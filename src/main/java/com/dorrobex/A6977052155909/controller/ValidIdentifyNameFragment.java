/*
 * Collects a real name and an ID card number on the view_identity layout, validates both through
 * ValidRegular when the submit view is tapped, and passes them to the OnValidCallback set by the
 * host. The layout's ids carry password names but are reused here for the name and ID fields, with
 * the label and hints replaced in initView. Validation runs name first, then ID, so a bad name
 * stops the click before the ID is checked.
 */
package com.dorrobex.A6977052155909.controller;

import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.utils.ValidRegular;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ValidIdentifyNameFragment extends AppFragment {
    private TextView mTvUserName;
    private EditText mEtUserName;
    private EditText mEtId;
    private TextView mTvSubmit;
    private OnValidCallback callback;

    public ValidIdentifyNameFragment() {

    }


    public void setOnValidCallback(OnValidCallback callback) {
        this.callback = callback;
    }


    @Override
    public int getLayoutResID() {
        return R.layout.view_identity;
    }

    @Override
    public void initView() {
        mTvUserName = (TextView) getView().findViewById(R.id.textview_new_pwd);
        mEtUserName = (EditText) getView().findViewById(R.id.editText_new_pwd);
        mEtId = (EditText) getView().findViewById(R.id.editText_agin_pwd);
        mEtId.setHint(getString(R.string.tv_identify_hint));
        mEtUserName.setHint(getString(R.string.tv_account_name_hint));
        mTvSubmit = (TextView) getView().findViewById(R.id.btn_login);

        mTvUserName.setText("姓  名");
        // Limits what can be typed into the ID field to the characters of the tx_only_digit string
        // resource, while reporting TYPE_CLASS_TEXT as the input type rather than a number class.
        mEtId.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                // The resource is read on every call, so changing the string changes the accepted
                // set without touching this code.
                char[] chars = getString(R.string.tx_only_digit).toCharArray();
                return chars;
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT;
            }
        });
        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // 验证真实姓名 验证
                if(ValidRegular.validRealUserName(mEtUserName)) {
                    // 验证身份证号码
                    if(ValidRegular.validIdCard(mEtId)) {
                        String id = VdsAgent.trackEditTextSilent(mEtId).toString();
                        String userName = VdsAgent.trackEditTextSilent(mEtUserName).toString();
                        // Arguments go out as (id, name), ID first; a null callback drops valid
                        // input without any feedback.
                        if (callback != null)
                            callback.callback(id, userName);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    public interface OnVerifySmsCode2 {
        void getSmsCode(String tel);
        void verifySmScode(String smCode, String userid);
    }

    public interface OnValidCallback {
        void callback(String id, String name);
    }
}
