/*
 * Second login step: the user enters a password and an SMS code for the phone number `mTel`, which
 * arrives through the fragment arguments. The login button validates both fields and passes them
 * to the host activity's `login(tel, pwd, vCode)`. Tapping the code label requests an SMS code in
 * an `AppAsyncTask`; on success it starts `MyCountDownTimer2`, which disables the label and shows
 * the seconds left. `initData` can also resume a countdown from the `isStart` and `millisInFuture`
 * arguments. The single `timer` field is replaced, cancelled on reset and cancelled on detach, so
 * at most one countdown updates the label.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragment;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.callback.ILoginOrRegisterCallback;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.utils.ValidRegular;
import com.dorrobex.A6977052155909.widget.LineEditText;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 登录页面2（密码 + 短信验证码）
 */
public class LoginFragment2 extends AppFragment implements View.OnClickListener {

    /**
     * Bundle keys written by `newInstance` and read back in `initData`; both sides must use the
     * same constants.
     */
    private static final String ARG_TEL = "arg_tel";
    private static final String ARG_START = "arg_start";
    private static final String ARG_FUTURE = "arg_millInFuture";

    private String mTel;
    /**
     * Holds the only active countdown; `startCountDown` cancels the old one before replacing it,
     * and `resetCountDown` and `onDetach` cancel it and set it to null.
     */
    private MyCountDownTimer2 timer;

    private LineEditText mEtVCode;
    private LineEditText mEtPwd;
    private TextView mTvVCode;
    private ImageView mIvEye;

    private ILoginOrRegisterCallback mListener;
    /**
     * True means the password is masked; each eye tap flips it before applying the matching
     * transformation.
     */
    private boolean isPasswordTransformation = true;// 是否隐藏密码

    /**
     * `millisInFuture` matters only when `isStart` is true, and then it must be above zero, or
     * `startCountDown` throws when `initData` runs.
     */
    public static LoginFragment2 newInstance(String tel, long millisInFuture, boolean isStart) {
        LoginFragment2 fragment = new LoginFragment2();
        Bundle args = new Bundle();
        args.putString(ARG_TEL, tel);
        args.putBoolean(ARG_START, isStart);
        args.putLong(ARG_FUTURE, millisInFuture);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_login2;
    }

    @Override
    public void initView() {
        // 短信验证码
        mEtVCode = (LineEditText) getView().findViewById(R.id.et_vcode);
        // 获取短信验证码
        mTvVCode = (TextView) getView().findViewById(R.id.tv_vcode);
        // 登录密码
        mEtPwd = (LineEditText) getView().findViewById(R.id.et_pwd);
        mIvEye = (ImageView) getView().findViewById(R.id.iv_eye);

        mIvEye.setOnClickListener(this);
        mTvVCode.setOnClickListener(this);
        getView().findViewById(R.id.btn_login).setOnClickListener(this);

        /** 限制只可输入数字 */
        mEtVCode.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                // The accepted characters are read from a string resource on each call, so that
                // resource decides which characters the code field accepts.
                return LoginFragment2.this.getResources().getString(R.string.tx_only_digit).toCharArray();
            }
        });
    }

    @Override
    public void initData() {
        // With no arguments, `mTel` stays null and no reset runs, so the label keeps its layout
        // state.
        if (getArguments() != null) {
            mTel = getArguments().getString(ARG_TEL);
            boolean isStart = getArguments().getBoolean(ARG_START, false);
            // The defaults (false, 0) lead to `resetCountDown`, so a missing duration never
            // reaches the throwing branch.
            long millInFuture = getArguments().getLong(ARG_FUTURE, 0L);

            startCountDown(isStart, millInFuture);
        }
    }

    /**
     * If `isStart` is false, the label is reset and `millInFuture` is ignored. Otherwise any
     * running timer is cancelled first, so two timers never write the label at once. For example,
     * `(true, 60000)` gives a timer that ticks about once a second for 60 s.
     */
    private void startCountDown(boolean isStart, long millInFuture) {
        if (!isStart) {
            resetCountDown();
        } else {
            // Zero or a negative value throws `IllegalArgumentException`; the callers pass either
            // the argument value or 60000.
            if (millInFuture <= 0L) {
                throw new IllegalArgumentException("millInFuture的值必须大于0");
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timer = new MyCountDownTimer2(millInFuture, 1000L, mTvVCode);
            timer.start();
        }
    }

    /**
     * 重置获取验证码为初始值
     */
    public void resetCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // Undoes what `onTick` did: makes the label clickable again, restores the red colour and
        // the initial text.
        mTvVCode.setClickable(true);
        mTvVCode.setText("获取验证码");
        mTvVCode.setTextColor(getResources().getColor(R.color.textview_color_red3));
    }

    /**
     * Clears the timer and both input fields; the phone number in `mTel` is kept.
     */
    public void resetAllView() {
        resetCountDown();
        mEtPwd.setText("");
        mEtVCode.setText("");
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Throws unless the host implements the callback, so `mListener` is non-null while the
        // fragment is attached.
        if (!(context instanceof ILoginOrRegisterCallback)) {
            throw new RuntimeException(
                    context.toString() + " must implement ILoginOrRegisterCallback");
        }
        mListener = (ILoginOrRegisterCallback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelling stops `onTick`/`onFinish` from touching views and resources after the
        // fragment has left its activity.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        mListener = null;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_login: // 登录
                // If the user is already logged in, the activity finishes without any field
                // validation.
                if (AppBusinessByHttp.getInstance().isLogin()) {
                    getActivity().finish();
                } else {
                    String pwd = VdsAgent.trackEditTextSilent(mEtPwd).toString();
                    String vCode = VdsAgent.trackEditTextSilent(mEtVCode).toString();

                    // When the password fails `ValidRegular.validPassword`, the click ends here;
                    // the message text is handed to that method.
                    if (!ValidRegular.validPassword(mEtPwd, null, "密码为8-20位，数字、字母或符号至少包含2种")) {
                        break;
                    }
                    // Only emptiness is checked for the SMS code; its length and format are not
                    // checked here.
                    if (TextUtils.isEmpty(vCode)) {
                        AppUtils.showToast(getActivity(), "请输入短信校验码");
                        HJSUtil.hasFocus(mEtVCode);
                        break;
                    }

                    // `mTel` comes from the arguments and is passed as is, even if it is null.
                    mListener.login(mTel, pwd, vCode);
                }
                break;
            case R.id.iv_eye://是否隐藏密码
                // The flag flips before it is tested, so the first tap on a masked field shows the
                // text.
                isPasswordTransformation = !isPasswordTransformation;
                if (isPasswordTransformation) {
                    mIvEye.setImageResource(R.drawable.ic_eye_colse3);
                    mEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mIvEye.setImageResource(R.drawable.ic_eye_open3);
                    mEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }

                // Puts the cursor back at the end of the text after the transformation method
                // changes.
                mEtPwd.setSelection(VdsAgent.trackEditTextSilent(mEtPwd).length());
                break;
            case R.id.tv_vcode://获取短信验证码
                // 60 * 1000 = 60000 ms, a 60-second countdown with one-second ticks once the
                // request succeeds.
                getVCodeForSetLoginPwd(mTel, 60 * 1000);
                break;
            default:
                break;
        }
    }

    /**
     * `getData` performs the request and `onSucceed` starts the countdown only after success.
     * Without success the label is left as it was, which is clickable, because it is only disabled
     * by a running timer.
     */
    private void getVCodeForSetLoginPwd(final String tel, final long millInFuture) {
        new AppAsyncTask<HttpResponse>(getActivity(), true, true) {
            @Override
            public HttpResponse getData() {
                return AppBusinessByHttp.getInstance().vCodeForSetLoginPwd(tel);
            }

            @Override
            public void onSucceed(HttpResponse o) {
                startCountDown(true, millInFuture);
            }
        };
    }

    /**
     * An inner (non-static) class, so it uses the fragment's `getResources`; the fragment cancels
     * it in `onDetach` for that reason.
     */
    private class MyCountDownTimer2 extends CountDownTimer {

        TextView tvTimer;

        public MyCountDownTimer2(long millisInFuture, long countDownInterval, TextView tvTimer) {
            super(millisInFuture, countDownInterval);
            this.tvTimer = tvTimer;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvTimer.setClickable(false);
            // Integer division drops the fraction: 45300 ms left shows "重新发送(45s)".
            tvTimer.setText(TextUtils.concat("重新发送(", String.valueOf(millisUntilFinished / 1000), "s)"));
            tvTimer.setTextColor(getResources().getColor(R.color.textview_color_grey2));
        }

        @Override
        public void onFinish() {
            // Restores the same state as `resetCountDown`, but the `timer` field keeps the
            // finished instance until the next start or reset cancels it.
            tvTimer.setClickable(true);
            tvTimer.setText("获取验证码");
            tvTimer.setTextColor(getResources().getColor(R.color.textview_color_red3));
        }
    }
}
