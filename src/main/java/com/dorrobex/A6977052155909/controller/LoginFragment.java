package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.callback.ILoginOrRegisterCallback;
import com.dorrobex.A6977052155909.model.AppStoreByConfig;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 登录的布局
 */
public class LoginFragment extends AppFragment implements View.OnClickListener {
    private AppEditText username;
    private AppEditText password;

    private TextView btn_login;
    private View btn_forget_login_password;

    private ILoginOrRegisterCallback mListener;

    @Override
    public void onAttach(Activity context) {
        // The host activity must implement ILoginOrRegisterCallback. Any other host fails at
        // attach time rather than at the first login.
        if (!(context instanceof ILoginOrRegisterCallback)) {
            throw new RuntimeException(context.toString()
                    + " must implement ILoginOrRegisterCallback");
        }
        mListener = (ILoginOrRegisterCallback) context;
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to a detached activity.
        mListener = null;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.login_fragment;
    }

    @Override
    public void initView() {
        username = new AppEditText(getActivity(),getView().findViewById(R.id.include_username),
                "请输入手机号或用户名", false, false, false);
        password = new AppEditText(getActivity(),getView().findViewById(R.id.include_password),
                "请输入登录密码", false, false, true);
        // Prefills the last stored user name.
        username.getEditText().setText(AppStoreByConfig.getInstance().getUserName());

        btn_login = (TextView) getView().findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);

        btn_forget_login_password = (View) getView().findViewById(R.id.btn_forget_login_password);
        btn_forget_login_password.setOnClickListener(this);

        username.getEditText().setSingleLine(true);
        password.getEditText().setSingleLine(true);
        // The text class with the password variation masks the typed characters.
        password.getEditText().setInputType(
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        password.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEND);
        password.getEditText().setImeActionLabel("登录", EditorInfo.IME_ACTION_SEND);
        password.getEditText().setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // The keyboard's send action logs in just like the button. Returning false
                        // leaves the default editor handling in place.
                        if (actionId == EditorInfo.IME_ACTION_SEND) {
                            login();
                        }
                        return false;
                    }
                });

        getView().findViewById(R.id.textview_desc_company).setOnClickListener(this);

        btn_login.setBackgroundResource(R.drawable.shape_bg_orange4);
    }

    @Override
    public void initData() {

    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.btn_login://登录
                login();
                break;
            // The braces scope this intent so the next case can declare its own.
            case R.id.btn_forget_login_password: {
                Intent intent = new Intent(getActivity(), FindPwd.class);
                startActivity(intent);
                break;
            }
            case R.id.textview_desc_company:
                Intent intent = new Intent(getActivity(), AboutMe.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 登陆操作
     */
    private void login() {
        String strUserName = VdsAgent.trackEditTextSilent(username.getEditText()).toString();
        // Only an empty field is rejected, so whitespace passes through unchanged. The focusable
        // flags are set so requestFocus can move the cursor to the field at fault.
        if (TextUtils.isEmpty(strUserName)) {
            AppUtils.showToast(getActivity(), "请输入手机号码或用户名");
            username.getEditText().setFocusable(true);
            username.getEditText().setFocusableInTouchMode(true);
            username.getEditText().requestFocus();
            return;
        }
        String strPassword = VdsAgent.trackEditTextSilent(password.getEditText()).toString();
        if (TextUtils.isEmpty(strPassword)) {
            AppUtils.showToast(getActivity(), "请输入密码");
            password.getEditText().setFocusable(true);
            password.getEditText().setFocusableInTouchMode(true);
            password.getEditText().requestFocus();
            return;
        }
        // The login itself is left to the host activity.
        mListener.login(strUserName, strPassword);
    }
}
