/*
 * Password-only login for a phone number passed in the arguments. The login button finishes the
 * activity if a session already exists. Otherwise it requires a non-empty password and calls the
 * host's two-argument `login(tel, pwd)`. The forgot-password button opens `FindPwd`, and the eye
 * icon toggles password masking. The host activity must implement `ILoginOrRegisterCallback`; it
 * is cast in `onAttach` and released in `onDetach`.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;

import app.baseframework.controller.AppFragment;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.callback.ILoginOrRegisterCallback;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.widget.LineEditText;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 登录页面（密码登录）
 */
public class LoginOfPwdFragment extends AppFragment implements View.OnClickListener {
    /**
     * This key ("tel") is separate from the keys used by the other login fragments; `newInstance`
     * and `initData` must agree on it.
     */
    private static final String ARG_TEL = "tel";

    // 密码
    private LineEditText mEtPwd;
    private ImageView mIvEye;

    private String mTel;
    private ILoginOrRegisterCallback mListener;
    private boolean isPasswordTransformation = true;// 是否隐藏密码

    public static LoginOfPwdFragment newInstance(String tel) {
        LoginOfPwdFragment fragment = new LoginOfPwdFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TEL, tel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_login_pwd;
    }

    @Override
    public void initView() {
        // 密码
        mEtPwd = (LineEditText) getView().findViewById(R.id.et_pwd);
        mIvEye = (ImageView) getView().findViewById(R.id.iv_eye);

        mIvEye.setOnClickListener(this);
        getView().findViewById(R.id.btn_login).setOnClickListener(this);
        getView().findViewById(R.id.btn_forget_login_password).setOnClickListener(this);
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            // `mTel` stays null when there are no arguments and is forwarded unchanged to `login`.
            mTel = getArguments().getString(ARG_TEL);
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        if (!(context instanceof ILoginOrRegisterCallback)) {
            throw new RuntimeException(
                    context.toString() + " must implement OnFragmentInteractionListener");
        }
        // Safe to cast because the check above throws for hosts that do not implement the
        // callback.
        mListener = (ILoginOrRegisterCallback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_forget_login_password://忘记登录密码
                Intent intent = new Intent(getActivity(), FindPwd.class);
                startActivity(intent);
                break;
            case R.id.btn_login: // 登录
                // An existing session ends the screen; the password is not read.
                if (AppBusinessByHttp.getInstance().isLogin()) {
                    getActivity().finish();
                } else {
                    final String pwd = VdsAgent.trackEditTextSilent(mEtPwd).toString();
                    // Only an empty password is rejected here; unlike `LoginFragment2`, no length
                    // or character-type rule is applied.
                    if (TextUtils.isEmpty(pwd)) {
                        AppUtils.showToast(getActivity(), "请输入密码");
                        HJSUtil.hasFocus(mEtPwd);
                        break;
                    }
                    // Uses the two-argument `login` overload, since this screen collects no SMS
                    // code.
                    mListener.login(mTel, pwd);
                }
                break;
            case R.id.iv_eye://是否隐藏密码
                // Flipped before use, so the first tap on the masked field reveals the password.
                isPasswordTransformation = !isPasswordTransformation;
                if (isPasswordTransformation) {
                    mIvEye.setImageResource(R.drawable.ic_eye_colse3);
                    mEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mIvEye.setImageResource(R.drawable.ic_eye_open3);
                    mEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }

                // Moves the cursor back to the end of the text after the transformation method
                // changes.
                mEtPwd.setSelection(VdsAgent.trackEditTextSilent(mEtPwd).length());
                break;
            default:
                break;
        }
    }
}
