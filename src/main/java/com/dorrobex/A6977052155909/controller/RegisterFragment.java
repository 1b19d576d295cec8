/*
 * Builds a one-screen registration form with phone, verification code, password and optional
 * referrer fields. It checks them in turn when the register button is tapped and hands the values
 * to the hosting activity's ILoginOrRegisterCallback.register. The activity is captured in
 * onAttach and cleared in onDetach, so click handling depends on the fragment being attached.
 * initView wires the fields, the agreement toggle and a verification-code fetcher that calls
 * AppBusinessByHttp.registerVcode. While the password is typed, PasswordTextWatcherEx counts
 * character classes and calls indication to colour three strength bars and set the weak, medium or
 * strong label.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.callback.ILoginOrRegisterCallback;
import com.dorrobex.A6977052155909.data.Constant;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.utils.ValidRegular;
import com.dorrobex.A6977052155909.widget.PasswordTextWatcher;
import com.dorrobex.A6977052155909.widget.PhoneTextWatcher;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class RegisterFragment extends AppFragment implements View.OnClickListener {

	private AppEditText username;
	
	private ILoginOrRegisterCallback mListener;
	
	private AppEditText vcode;
	
	private AppEditText password;
	
	private AppEditText invest;
	
	private View check;
	
	private TextView mTvRegister;
	
	/**
	 * Starts true in initView and flips on each tap of the service row; register is refused with a
	 * toast while it is false.
	 */
	private boolean isAgree;
	
	private View mVStrengthIndication;	// 密码强度提示
	
	private TextView mTvAlert; // 密码强度提示：弱提示。
	
	private View shortStrength;
	
	private View largeStrength;
	
	private View normalStrength;
	
	private TextView mTvStrengthDesc;	// 密码强度提示内容
	
	/**
	 * alertColor marks the first bar for a weak password, normalColor fills bars for medium or
	 * strong, and initColor paints bars that are not filled.
	 */
	private final int alertColor = Color.parseColor("#ff6969");
	
	private final int normalColor = Color.parseColor("#74b90a");
	
	private final int initColor = Color.parseColor("#bebebe");
	
	@Override
	public void onAttach(Activity activity) {
		// Fails at attach time, so later calls through mListener in onClick can reach
		// switchFragment and register.
		if (!(activity instanceof ILoginOrRegisterCallback)) {
			throw new RuntimeException(activity.toString() + " must implement ILoginOrRegisterCallback");
		}
		this.mListener = (ILoginOrRegisterCallback) activity;
		super.onAttach(activity);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// onClick dereferences mListener without a null check, so clicks are only handled while
		// the fragment is attached.
		this.mListener = null;
	}

	@Override
	public int getLayoutResID() {
		return R.layout.register;
	}

	@Override
	public void initView() {
		username = new AppEditText(getActivity(), getView().findViewById(R.id.include_username), "请输入手机号", false, false, false);
		vcode = new AppEditText(getActivity(), getView().findViewById(R.id.include_vcode), "请输入验证码", true, false, false);
		password = new AppEditText(getActivity(), getView().findViewById(R.id.include_password), "请输入登录密码", false, false, true);
		invest = new AppEditText(getActivity(), getView().findViewById(R.id.include_invest_friend), "推荐人手机号/邀请码(选填)", false, false, false);
		// The verification code field takes text with automatic capitals, replacing whatever input
		// type AppEditText gave it.
		vcode.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		
		// The fetcher trims the raw param with HJSUtil.trim before requesting a code; the phone
		// EditText and the list from getPreConditions are passed along with it.
		vcode.setGetVCode(new AppEditText.GetVCode() {
			
			@Override
			public HttpResponse<Void> getVCode(String param) {
				return AppBusinessByHttp.getInstance().registerVcode(HJSUtil.trim(param));
			}
		}, username.getEditText(), getPreConditions());
		check = getView().findViewById(R.id.check_service);
		// Agreement defaults to accepted, and the checkbox is drawn as selected to match.
		isAgree = true;
		check.setBackgroundResource(R.drawable.ic_select_open);
		mTvRegister = (TextView) getView().findViewById(R.id.btn_login);
		
		getView().findViewById(R.id.ll_service).setOnClickListener(this);
		getView().findViewById(R.id.btn_forget_login_password).setOnClickListener(this);
		getView().findViewById(R.id.textview_service).setOnClickListener(this);
		mTvRegister.setOnClickListener(this);
		username.getEditText().addTextChangedListener(new PhoneTextWatcher(username.getEditText()));
		username.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
		invest.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
		// The watcher re-rates strength on each edit, but the indicator panel stays hidden until
		// the password field first gains focus.
		password.getEditText().addTextChangedListener(new PasswordTextWatcherEx(password.getEditText()));
		
		mVStrengthIndication = getView().findViewById(R.id.ll_strength_indication);
		mTvAlert = (TextView) getView().findViewById(R.id.textview_pwd_alert);
		shortStrength = getView().findViewById(R.id.v_strength_short);
		largeStrength = getView().findViewById(R.id.v_strength_large);
		normalStrength = getView().findViewById(R.id.v_strength_normal);
		mTvStrengthDesc = (TextView) getView().findViewById(R.id.tv_strength_desc);
		mVStrengthIndication.setVisibility(View.GONE);
		
		password.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On gaining focus the panel is shown and reset through indication(0), which greys
				// all bars and clears the label; losing focus does not hide it again.
				if (hasFocus) {
					mVStrengthIndication.setVisibility(View.VISIBLE);
					indication(0);
				}
			}
		});
		getView().findViewById(R.id.url_company).setOnClickListener(this);
		mTvRegister.setBackgroundResource(R.drawable.shape_bg_orange4);
	}
	
	/**
	 * 获取注册之前的一些条件
	 */
	private List<TextView> getPreConditions(){
		List<TextView> conditions = new ArrayList<>();
		conditions.add(username.getEditText());
		conditions.add(password.getEditText());
		return conditions;
	}

	@Override
	public void initData() {
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		switch (view.getId()) {
		case R.id.url_company:{
			Intent intent = new Intent(getActivity(), WebFrame.class);
			intent.putExtra("url", Constant.URL_REGISTER);
			intent.putExtra("url", getResources().getString(R.string.url_company));
			intent.putExtra("title", getResources().getString(R.string.name_company));
			startActivity(intent);
			break;
		}	
		case R.id.btn_forget_login_password:
			this.mListener.switchFragment();
			break;
		// The order of checks is phone, password, verification code, invite code, agreement, then
		// password against phone. The first failure returns without calling register, so the user
		// sees one problem at a time.
		case R.id.btn_login:
			if (!ValidRegular.validPhone(username.getEditText())) {
				return ;
			}
			// The phone number is trimmed before use, but the password is taken exactly as typed.
			String userName = HJSUtil.trim(VdsAgent.trackEditTextSilent(username.getEditText()).toString());
			if (!ValidRegular.validPassword(password.getEditText(),"请输入密码","密码为8-20位，数字、字母或符号至少包含2种")) {
				return ;
			}
			String pwd = VdsAgent.trackEditTextSilent(password.getEditText()).toString();
			
			if (!ValidRegular.validVCode(vcode.getEditText())) {
				return;
			}
			String code = VdsAgent.trackEditTextSilent(vcode.getEditText()).toString();
			
			if (!ValidRegular.validInvestCode(invest.getEditText())) {
				return;
			}
			String investCode = VdsAgent.trackEditTextSilent(invest.getEditText()).toString();
			
			if (!isAgree) {
				AppUtils.showToast(getActivity(), getResources().getString(R.string.textview_agree));
				return;
			}
			
			// Compares the trimmed phone with the raw password. For example, typing the phone
			// number "13800000000" as the password is rejected with a toast, and focus moves to
			// the password field.
			if (TextUtils.equals(pwd, userName)) {
				AppUtils.showToast(getActivity(), "密码与账号不能相同");
				HJSUtil.hasFocus(password.getEditText());
				return ;
			}
			
			mListener.register(userName, code, pwd, investCode);
			break;
		case R.id.ll_service:
			// Each tap inverts the agreement flag and swaps the checkbox drawable to match.
			isAgree = !isAgree;
			if (isAgree) {
				check.setBackgroundResource(R.drawable.ic_select_open);
				
			} else {
				check.setBackgroundResource(R.drawable.ic_select_close);
			}
			break;
		case R.id.textview_service:
			Intent intent = new Intent(getActivity(), WebFrame.class);
			intent.putExtra("url", Constant.URL_REGISTER);
			intent.putExtra("title", "个人会员注册协议");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Maps strength 1, 2 and 3 to weak, medium and strong. A value of 1 paints only the first bar
	 * in alertColor and shows the alert, 2 fills two bars and 3 fills all three in normalColor.
	 * Any other value, such as 0 from the focus listener, greys every bar, shows the alert and
	 * clears the label.
	 */
	private void indication(int strength) {
		if (strength == 1) { // 弱提示
			mTvStrengthDesc.setText("弱");
			mTvAlert.setVisibility(View.VISIBLE);
			shortStrength.setBackgroundColor(alertColor);
			normalStrength.setBackgroundColor(initColor);
			largeStrength.setBackgroundColor(initColor);
		} else if (strength == 2) { // 中提示
			shortStrength.setBackgroundColor(normalColor);
			normalStrength.setBackgroundColor(normalColor);
			largeStrength.setBackgroundColor(initColor);
			mTvStrengthDesc.setText("中");
			mTvAlert.setVisibility(View.GONE);
		} else if (strength == 3) { // 强提示
			shortStrength.setBackgroundColor(normalColor);
			normalStrength.setBackgroundColor(normalColor);
			largeStrength.setBackgroundColor(normalColor);
			mTvStrengthDesc.setText("强");
			mTvAlert.setVisibility(View.GONE);
		} else {
			mTvAlert.setVisibility(View.VISIBLE);
			shortStrength.setBackgroundColor(initColor);
			normalStrength.setBackgroundColor(initColor);
			largeStrength.setBackgroundColor(initColor);
			mTvStrengthDesc.setText("");
		}
	}
	
	/**
	 * Extends PasswordTextWatcher so that strength is re-rated after every change, before handing
	 * over to the superclass.
	 */
	class PasswordTextWatcherEx extends PasswordTextWatcher {

		public PasswordTextWatcherEx(EditText et) {
			super(et);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			super.beforeTextChanged(s, start, count, after);
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Anything shorter than 8 characters, including an empty field, is rated weak whatever
			// its mix of characters.
			if (TextUtils.isEmpty(s) || s.length() < 8) {
				
				// 密码为空或不足8位，密码强度为弱
				indication(1);
			} else {
				// 密码长度不少于8位
				CountObj obj = getCountObej(s.toString());
				
				// Because getCountObej's four counts add up to the length, a single class count
				// equal to count means the password uses only that class; for example, "12345678"
				// gives digit 8 == count and is rated weak.
				int count = s.length();
				// The next branches test sums of two, then three or four classes against the
				// length. For example, "abcd1234" has digit 4 + lowerCase 4 == 8 and is rated
				// medium. "Abcd123!" has all four classes, matches the four-way sum and is rated
				// strong.
				if (obj.other == count || obj.digit == count || obj.lowerCase == count || obj.upperCase == count) {
					
					//密码长度不少于8位，但是属于 "只包含了其中一种（字母、数字或字符）" 的情况，用户信息提示“密码为8-20位，数字、字母或符号至少包含2种”
					mTvAlert.setVisibility(View.VISIBLE);
					indication(1);
				} else if (obj.digit + obj.lowerCase == count ||
						obj.digit + obj.upperCase == count ||
						obj.digit + obj.other == count ||
						obj.lowerCase + obj.upperCase == count ||
						obj.lowerCase + obj.other == count ||
						obj.upperCase + obj.other == count) {
						// 密码长度不少于8位，但是属于 "只包含了其中2种（字母、数字或字符）" 的情况，密码强度为中
					indication(2);
				} else if (obj.digit + obj.lowerCase + obj.upperCase == count ||
						obj.digit + obj.lowerCase + obj.other == count ||
						obj.lowerCase + obj.upperCase + obj.other == count ||
						obj.digit + obj.lowerCase + obj.upperCase + obj.other == count) {
						// 密码长度不少于8位，但是属于 "包含了3到4种（数字、大小写字母或其他组合）" 的情况，密码强度为强。
					indication(3);
				}
			}
			// The superclass handling runs only after the strength display has been updated.
			super.afterTextChanged(s);
		}
		
		/**
		 * Classifies each character in one pass, testing digit first, then lower case, then upper
		 * case. other is the remainder, so the four counts always add up to the length. For
		 * example, "aB3!" gives 1 for each of the four counts.
		 */
		private CountObj getCountObej(String value) {
			CountObj obj = new CountObj();
			for (int i = 0; i < value.length(); i++) {
				if (Character.isDigit(value.charAt(i))) {
					obj.digit++;
				} else if (Character.isLowerCase(value.charAt(i))) {
					obj.lowerCase++;
				} else if (Character.isUpperCase(value.charAt(i))) {
					obj.upperCase++;
				}
			}
			
			obj.other = value.length() - (obj.digit + obj.lowerCase + obj.upperCase);
			return obj;
		}
		
		/**
		 * Holds per-class counts, which all start at zero for each new password check.
		 */
		class CountObj {
			int digit;
			
			int lowerCase;
			
			int upperCase;
			
			int other;
			
		}
	}
}
