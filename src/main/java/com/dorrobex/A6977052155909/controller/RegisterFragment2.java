/*
 * Runs the second registration step for a phone number passed in through the fragment arguments,
 * collecting the SMS code, password and invite code and handing them with that number to the
 * hosting activity's ILoginOrRegisterCallback.register. newInstance packs the number and the state
 * of the resend countdown into the bundle; initData reads them back and either resumes the
 * countdown or resets the code button. Tapping the code button requests a new SMS through
 * AppBusinessByHttp.registerVcode inside an AppAsyncTask, and only on success starts a 60-second
 * MyCountDownTimer2 that disables the button and shows the seconds left. Any running timer is
 * cancelled before a new one starts, on reset and on detach.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.content.Intent;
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
import com.dorrobex.A6977052155909.data.Constant;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.utils.ValidRegular;
import com.dorrobex.A6977052155909.widget.LineEditText;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 注册：填写短信验证码、密码与邀请码
 * 
 */
public class RegisterFragment2 extends AppFragment implements View.OnClickListener {

	private LineEditText mEtVCode;
	private LineEditText mEtPwd;
	private LineEditText mEtInveteCode;
	private TextView mTvVCode;
	private View mVCheckBox;
	private ImageView mIvEye;

	private ILoginOrRegisterCallback mListener;
	private MyCountDownTimer2 timer;

	/**
	 * The password starts masked, and each tap on iv_eye flips this flag.
	 */
	private boolean isPasswordTransformation = true;
	private boolean isAgree = true;
	private String mTel;
	private static final String ARG_TEL = "arg_tel";
	private static final String ARG_START = "arg_start";
	private static final String ARG_FUTURE = "arg_millInFuture";

	/**
	 * When isStart is true, millInFuture must be positive, or startCountDown throws once initData
	 * runs.
	 */
	public static RegisterFragment2 newInstance(String tel, long millInFuture, boolean isStart) {
		RegisterFragment2 fragment = new RegisterFragment2();

		Bundle args = new Bundle();
		args.putString(ARG_TEL, tel);
		args.putBoolean(ARG_START, isStart);
		args.putLong(ARG_FUTURE, millInFuture);

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_register2;
	}

	@Override
	public void initView() {
		mEtVCode = (LineEditText) getView().findViewById(R.id.et_vcode);
		mEtPwd = (LineEditText) getView().findViewById(R.id.et_pwd);
		mEtInveteCode = (LineEditText) getView().findViewById(R.id.et_icode);
		mTvVCode = (TextView) getView().findViewById(R.id.tv_vcode);
		mVCheckBox = getView().findViewById(R.id.check_service);
		mIvEye = (ImageView) getView().findViewById(R.id.iv_eye);

		mTvVCode.setOnClickListener(this);
		mVCheckBox.setOnClickListener(this);
		mIvEye.setOnClickListener(this);
		getView().findViewById(R.id.textview_service).setOnClickListener(this);
		getView().findViewById(R.id.btn_register).setOnClickListener(this);

		mEtVCode.setKeyListener(new DigitsKeyListener() {
			@Override
			protected char[] getAcceptedChars() {
				char[] c = getResources().getString(R.string.tx_only_digit).toCharArray();
				return c;
			}
		});
		mEtInveteCode.setKeyListener(new DigitsKeyListener() {
			@Override
			protected char[] getAcceptedChars() {
				char[] c = getResources().getString(R.string.tx_only_digit).toCharArray();
				return c;
			}
		});
	}

	@Override
	public void initData() {
		// Without arguments mTel stays null and the code button keeps its layout state.
		if (getArguments() != null) {
			mTel = getArguments().getString(ARG_TEL);
			boolean isStart = getArguments().getBoolean(ARG_START, false);
			long millInFuture = getArguments().getLong(ARG_FUTURE, 0);

			startCountDown(isStart, millInFuture);
		}
	}

	/**
	 * With isStart false the button is reset. With isStart true a positive duration is required,
	 * and any earlier timer is cancelled so it stops updating mTvVCode.
	 */
	private void startCountDown(boolean isStart, long millInFuture) {
		if (!isStart) {
			resetCountDown();
		} else {
			if (millInFuture <= 0)
				throw new IllegalArgumentException("millInFuture的值必须大于0");
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			// Ticks every 1000 ms and writes the remaining seconds into mTvVCode.
			timer = new MyCountDownTimer2(millInFuture, 1000, mTvVCode);
			timer.start();
		}
	}

	/**
	 * 停止倒计时并恢复“获取验证码”按钮
	 */
	public void resetCountDown() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Makes the button clickable again with its original text and red colour, which is the
		// same state onFinish leaves it in.
		mTvVCode.setClickable(true);
		mTvVCode.setText("获取验证码");
		mTvVCode.setTextColor(getResources().getColor(R.color.textview_color_red3));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (!(activity instanceof ILoginOrRegisterCallback)) {
			throw new RuntimeException(activity.toString() + " must implement ILoginOrRegisterCallback");
		}
		this.mListener = (ILoginOrRegisterCallback) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cancelling here stops onTick and onFinish from calling getResources after the fragment
		// has detached.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		this.mListener = null;
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		switch (view.getId()) {
		case R.id.tv_vcode:
			// 60 * 1000 = 60000 ms, so after a successful request the button stays locked for 60
			// seconds.
			registerVcode(mTel, 60 * 1000);
			break;
		case R.id.check_service:
			isAgree = !isAgree;
			if (isAgree) {
				mVCheckBox.setBackgroundResource(R.drawable.ic_select_open2);

			} else {
				mVCheckBox.setBackgroundResource(R.drawable.ic_select_close2);
			}
			break;
		case R.id.iv_eye:
			isPasswordTransformation = !isPasswordTransformation;
			if (isPasswordTransformation) {
				mIvEye.setImageResource(R.drawable.ic_eye_colse3);
				mEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
			} else {
				mIvEye.setImageResource(R.drawable.ic_eye_open3);
				mEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
			// Changing the transformation method moves the cursor, so it is put back at the end of
			// the text.
			mEtPwd.setSelection(VdsAgent.trackEditTextSilent(mEtPwd).length());
			break;
		case R.id.textview_service:
			Intent intent = new Intent(getActivity(), WebFrame.class);
			intent.putExtra("url", Constant.URL_REGISTER);
			intent.putExtra("title", "个人会员注册协议");
			startActivity(intent);
			break;
		case R.id.btn_register:
			// If a session is already logged in, the screen closes instead of registering again.
			if (AppBusinessByHttp.getInstance().isLogin()) {
				getActivity().finish();
				return;
			}

			String smsCode = VdsAgent.trackEditTextSilent(mEtVCode).toString();
			if (TextUtils.isEmpty(smsCode)) {
				AppUtils.showToast(getActivity(), "请输入短信验证码");
				HJSUtil.hasFocus(mEtVCode);
				return;
			}

			// Null message strings are passed to validPassword, unlike the first registration
			// form, which supplies its own.
			if (!ValidRegular.validPassword(mEtPwd, null, null)) {
				return;
			}
			String pwd = VdsAgent.trackEditTextSilent(mEtPwd).toString();

			// The invite code is optional and is sent even when empty.
			String investCode = VdsAgent.trackEditTextSilent(mEtInveteCode).toString();
			if (!isAgree) {
				AppUtils.showToast(getActivity(), "请阅读《示例平台服务协议》");
				return;
			}
			mListener.register(mTel, smsCode, pwd, investCode);
			break;
		default:
			break;
		}
	}

	private void registerVcode(final String tel, final long millInFuture) {
		// The countdown starts only in onSucceed, so a failed request leaves the code button
		// clickable for another try.
		new AppAsyncTask<HttpResponse<Void>>(getActivity(), true, true) {

			@Override
			public HttpResponse<Void> getData() {
				return AppBusinessByHttp.getInstance().registerVcode(tel);
			}

			@Override
			public void onSucceed(HttpResponse<Void> data) {
				startCountDown(true, millInFuture);
			}
		};
	}

	private class MyCountDownTimer2 extends CountDownTimer {

		TextView tvTimer;

		public MyCountDownTimer2(long millisInFuture, long countDownInterval, TextView tvTimer) {
			super(millisInFuture, countDownInterval);
			this.tvTimer = tvTimer;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tvTimer.setClickable(false);
			// Integer division drops the remainder; for example, 59400 ms left shows "重新发送(59s)".
			tvTimer.setText(TextUtils.concat("重新发送(", String.valueOf(millisUntilFinished / 1000), "s)"));
			tvTimer.setTextColor(getResources().getColor(R.color.textview_color_grey2));
		}

		@Override
		public void onFinish() {
			// Once time runs out the button is clickable again and shows its original label and
			// colour.
			tvTimer.setClickable(true);
			tvTimer.setText("获取验证码");
			tvTimer.setTextColor(getResources().getColor(R.color.textview_color_red3));
		}

	}// end inner class
}
