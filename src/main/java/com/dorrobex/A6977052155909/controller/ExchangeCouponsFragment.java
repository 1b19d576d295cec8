/*
 * Reads an exchange code from the text field, checks it locally and submits it in an AppAsyncTask,
 * then reports the outcome to the callback set by the host activity. An empty code or one with any
 * non-alphanumeric character shows a toast, focuses the field and sends nothing. On success the
 * host gets a bundle with the code and isSucessed=true; on failure it gets the error code and
 * message, and the task's own onFail still runs.
 */
package com.dorrobex.A6977052155909.controller;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragment;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ExchangeCouponsFragment extends AppFragment implements View.OnClickListener  {
	
	/**
	 * May be null; every use is guarded, so without it a success is dropped silently.
	 */
	private ExchangeCallback callback;
	private EditText mEtCode;
	
	public void setCallback(ExchangeCallback callback) {
		this.callback = callback;
	}

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_exchange_coupons;
	}
	@Override
	public void initView() {
		// These layout ids serve here as the code field and the confirm button.
		mEtCode = (EditText) getView().findViewById(R.id.editText_new_pwd);
		getView().findViewById(R.id.btn_login).setOnClickListener(this);
	}
	
	@Override
	public void initData() {
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.btn_login:// 确认兑换
			// The text is not trimmed, so a leading or trailing space makes the pattern check
			// below fail.
			String code = VdsAgent.trackEditTextSilent(mEtCode).toString();
			if(TextUtils.isEmpty(code)){
				HJSUtil.hasFocus(mEtCode);
				AppUtils.showToast(getActivity(), getResources().getString(R.string.et_hint_exchange));
			}else if(!code.matches("[0-9A-Za-z]{1,}")){
				// matches() tests the whole string: "AB12" passes, while "AB-12" or "AB 12" gets
				// the error toast.
				HJSUtil.hasFocus(mEtCode);
				AppUtils.showToast(getActivity(), getResources().getString(R.string.error_hint_exchange));
			}else{
				taskSubmit(code);
			}
			
			break;
		}
	}
	
	/**
	 * 兑换操作
	 */
	private void taskSubmit(final String code){
		// getData sends the exchange request; onSucceed or onFail then receives the result.
		new AppAsyncTask<HttpResponse<Void>>(getActivity(), true, true) {
			@Override
			public HttpResponse<Void> getData() {
				return AppBusinessByHttp.getInstance().exchangeCoupon(code);
			}
			@Override
			public void onSucceed(HttpResponse<Void> result) {
				if(callback != null){
					Bundle bundle = new Bundle();
					// The shown host reads only isSucessed; the code is carried along for any
					// other receiver.
					bundle.putString("code", code);
					bundle.putBoolean("isSucessed", true);
					callback.onSucessed(bundle);
				}
			}

			@Override
			public void onFail(int errorCode, String errorMsg) {
				if(callback != null){
					callback.onFailure(errorCode, errorMsg);
				}
				super.onFail(errorCode, errorMsg);
			}
		};
	}	
	
	/**
	 * Implemented by the host activity, which only needs success to switch screens.
	 */
	interface ExchangeCallback{
		void onSucessed(Bundle bundle);
		void onFailure(int errorCode, String errorMsg);
	}
}
