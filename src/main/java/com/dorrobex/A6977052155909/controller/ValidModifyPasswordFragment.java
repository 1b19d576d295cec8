/*
 * Drives a change-password form with original, new and confirmation fields, checks them in a fixed
 * order on submit, and then hands all three strings to OnUpdatePwdListener2.update. A second
 * tappable view routes to goFindPwd instead. Both taps arrive at the single onClick, which
 * switches on the view id. The new and confirmation fields each get a PasswordTextWatcher, and the
 * original field is always required here.
 */
package com.dorrobex.A6977052155909.controller;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.baseframework.controller.AppFragment;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.utils.ValidRegular;
import com.dorrobex.A6977052155909.widget.PasswordTextWatcher;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ValidModifyPasswordFragment extends AppFragment implements View.OnClickListener {
    private EditText mEtOrignPwd;
    private EditText mEtNewPwd;
    private EditText mEtAginNewPwd;
    private OnUpdatePwdListener2 listener;

    public ValidModifyPasswordFragment() {

    }

    @Override
    public int getLayoutResID() {
        return R.layout.view_modify_pwd2;
    }
    @Override
    public void initView() {
        mEtOrignPwd = (EditText) getView().findViewById(R.id.editText_orign_pwd);
        mEtNewPwd = (EditText) getView().findViewById(R.id.editText_new_pwd);
        mEtAginNewPwd = (EditText) getView().findViewById(R.id.editText_agin_pwd);

        mEtOrignPwd.setHint("请输入原密码");
        mEtNewPwd.setHint("请输入新密码");
        mEtAginNewPwd.setHint("请确认新密码");
        mEtNewPwd.addTextChangedListener(new PasswordTextWatcher(mEtNewPwd));
        mEtAginNewPwd.addTextChangedListener(new PasswordTextWatcher(mEtAginNewPwd));
        // The fragment itself is the click listener for both views, so any new clickable view
        // needs a matching case in onClick.
        getView().findViewById(R.id.btn_login).setOnClickListener(this);

        getView().findViewById(R.id.tv_find_pwd).setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_find_pwd:
                if(listener != null) {
                    listener.goFindPwd();
                }
                break;
            case R.id.btn_login:
                String orignPwd = VdsAgent.trackEditTextSilent(mEtOrignPwd).toString();
                // An empty original password stops here with a toast and a call to
                // HJSUtil.hasFocus, before the new password is looked at.
                if(TextUtils.isEmpty(orignPwd)) {
                    AppUtils.showToast(getActivity(), "请输入原密码");
                    HJSUtil.hasFocus(mEtOrignPwd);
                    return;
                }
                if(!ValidRegular.validPassword(mEtNewPwd, "请输入新密码", "密码为8-20位，数字、字母或符号至少包含2种"))
                    return;

                String newPwd = VdsAgent.trackEditTextSilent(mEtNewPwd).toString();
                // Confirmation is compared only after the new password has passed its own format
                // check, so a mismatch message never hides a format error.
                if(!ValidRegular.confirmPasswordValid(mEtNewPwd, mEtAginNewPwd, "新密码和确认新密码输入不一致！"))  return;
                String aginPwd = VdsAgent.trackEditTextSilent(mEtAginNewPwd).toString();

                // Rejects reusing the old password and is checked last, so it fires only on
                // otherwise valid input; for example, old and new both set to abc12345 end here
                // with the pwd_warm6 text.
                if(orignPwd.equals(newPwd)) {
                    AppUtils.showToast(getActivity(), getResources().getString(R.string.pwd_warm6));
                    return;
                }
                listener.update(orignPwd, newPwd, aginPwd);
                break;
        }
    }

    public void setListener(OnUpdatePwdListener2 listener) {
        this.listener = listener;
    }

    public interface OnUpdatePwdListener2 {
        void update(String orignPwd, String orignNew, String agenPwd);
        void goFindPwd();
    }
}
