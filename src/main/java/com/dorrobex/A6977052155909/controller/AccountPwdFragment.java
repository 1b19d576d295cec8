/*
 * A form for setting a trade password. It validates the password and its confirmation, and also an
 * SMS code when no password key came in the arguments. Valid input goes to the host through
 * HuiFuActivity2.OnAccountCallback, as either a set-password request or an SMS-code request. The
 * host drives the SMS countdown with startCountdown and resetCountdown, and can replace the key
 * with updatePwdKey.
 */
package com.dorrobex.A6977052155909.controller;

import android.graphics.Color;
import android.text.TextUtils;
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
 * 交易密码
 */
public class AccountPwdFragment extends AppFragment implements View.OnClickListener {

	/**
	 * Argument key for the password key; when it is absent or empty, the SMS step is required.
	 */
	public static final String TRADE_KEY = "setTradePwdKey";

	/**
	 * Set by the host. While null, valid submissions and SMS requests are dropped.
	 */
	private HuiFuActivity2.OnAccountCallback callback;

	private EditText mEtPwd;
	private EditText mEtConfirmPwd;
	private EditText mEtSmsCode; // 短信验证
	private TextView mTvSmsCode;
	private MyCountDownTimer timer;
	/**
	 * Empty means the SMS row is shown and a valid code is required; non-empty skips the SMS
	 * check.
	 */
	private String pwdKey;

	public void setCallback(HuiFuActivity2.OnAccountCallback callback) {
		this.callback = callback;
	}

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_account_pwd;
	}

	@Override
	public void initView() {
		mEtPwd = (EditText) getView().findViewById(R.id.et_account_name);
		mEtConfirmPwd = (EditText) getView().findViewById(R.id.et_account_id);
		View line = getView().findViewById(R.id.line_landscape4);

		View mViewSms = getView().findViewById(R.id.ll_sms);
		mEtSmsCode = (EditText) getView().findViewById(R.id.et_sms_code);
		mTvSmsCode = (TextView) getView().findViewById(R.id.tv_sms_code);
		mTvSmsCode.setOnClickListener(this);

		getView().findViewById(R.id.tv_go).setOnClickListener(this);

		if (getArguments() != null) {
			pwdKey = getArguments().getString(TRADE_KEY);
		}
		// Row visibility is decided once here, so a later updatePwdKey changes validation but not
		// the layout.
		if (TextUtils.isEmpty(pwdKey)) {
			line.setVisibility(View.VISIBLE);
			mViewSms.setVisibility(View.VISIBLE);
		} else {
			line.setVisibility(View.GONE);
			mViewSms.setVisibility(View.GONE);
		}
	}

	@Override
	public void initData() {
		// A 59000 ms countdown with 1000 ms ticks. Because it is only created here, startCountdown
		// and resetCountdown need initData to have run.
		timer = new MyCountDownTimer(59000, 1000, mTvSmsCode);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.tv_go:
			if (ValidRegular.validPassword(mEtPwd, "请输入交易密码", "密码为8-20位，数字、字母或符号至少包含2种")
					&& ValidRegular.confirmPasswordValid(mEtPwd, mEtConfirmPwd, null)) {
				// With a key, the SMS field is not validated, and whatever it holds, possibly
				// empty, is still sent.
				if (!TextUtils.isEmpty(pwdKey) || ValidRegular.validVCode(mEtSmsCode)) {
					String pwd = VdsAgent.trackEditTextSilent(mEtPwd).toString();
					String smsCode = VdsAgent.trackEditTextSilent(mEtSmsCode).toString();
					if (callback != null) {
						callback.setTransPwd(pwd, pwdKey, smsCode);
					}
				}
			}
			break;

		// 获取短信验证
		case R.id.tv_sms_code:
			// An SMS code is requested only without a key, and only after both password fields
			// pass validation.
			if (TextUtils.isEmpty(pwdKey)) {
				if (ValidRegular.validPassword(mEtPwd, "请输入交易密码", "密码为8-20位，数字、字母或符号至少包含2种")
						&& ValidRegular.confirmPasswordValid(mEtPwd, mEtConfirmPwd, null)) {
					if (callback != null) {
						callback.getSmsCodeOfSetTransPwd();
					}
				}
			}
			break;
		}
	}

	public void startCountdown() {
		timer.start();
	}

	public void resetCountdown() {
		// Cancelling stops the ticks; the lines below restore the button's text, clickability,
		// blue background and white text.
		timer.cancel();
		mTvSmsCode.setText("获取验证码");
		mTvSmsCode.setClickable(true);
		mTvSmsCode.setBackgroundResource(R.drawable.btn_blue);
		mTvSmsCode.setTextColor(Color.parseColor("#ffffff"));
	}

	public void updatePwdKey(String key) {
		// Later clicks use the new key to decide whether the SMS code is checked and requested.
		pwdKey = key;
	}
}
