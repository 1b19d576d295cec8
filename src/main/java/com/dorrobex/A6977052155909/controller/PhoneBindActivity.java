/*
 * Binds a phone number to the account. The code field's request goes to phoneBindVcode using the
 * number field, and the submit button checks both fields with ValidRegular before taskPhoneBind
 * sends them. A successful bind moves on to the gesture-password screen. Pressing back logs the
 * user out first.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.view.View;

import app.baseframework.controller.AppActivity;
import app.baseframework.controller.AppAsyncTask;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.utils.ValidRegular;
import com.dorrobex.A6977052155909.widget.PhoneTextWatcher;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class PhoneBindActivity extends AppActivity implements View.OnClickListener {

	private View btn_bind;

	private AppEditText username;
	private AppEditText vcode;

	@Override
	public int getLayoutResID() {
		return R.layout.phone_bind;
	}

	@Override
	public void initView() {
		new AppHeader(this, "绑定手机",true);
		username=new AppEditText(this, findViewById(R.id.include_username), "请输入手机号码", false, false, false);
		vcode=new AppEditText(this, findViewById(R.id.include_vcode), "请输入验证码", true, false,false);
		// The code request reads the number from the username field passed as the second argument
		// and trims it with HJSUtil before sending.
		vcode.setGetVCode(new AppEditText.GetVCode() {
			
			@Override
			public HttpResponse<Void> getVCode(String phone) {
				return AppBusinessByHttp.getInstance().phoneBindVcode(HJSUtil.trim(phone));
			}
		}, username.getEditText());
		
		btn_bind = findViewById(R.id.btn_bind);
		btn_bind.setOnClickListener(this);
		username.getEditText().addTextChangedListener(
				new PhoneTextWatcher(username.getEditText()));
	}

	@Override
	public void initData() {

	}

	@Override
	public void onBackPressed() {
		// Logs out before the normal back handling closes the screen.
		AppBusinessByHttp.getInstance().logout(true);
		super.onBackPressed();
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.btn_bind:
			// The phone is checked first and the code second; if either check fails, no request is
			// made.
			if (ValidRegular.validPhone(username.getEditText())) {
				String strPhone = VdsAgent.trackEditTextSilent(username.getEditText())
						.toString();
				strPhone = HJSUtil.trim(strPhone);
				if (ValidRegular.validVCode(vcode.getEditText())) {
					String strVCode = VdsAgent.trackEditTextSilent(vcode.getEditText())
							.toString();
					taskPhoneBind(strPhone, strVCode);
				}
			}
			break;
		default:
			break;
		}
	}

	private void taskPhoneBind(final String strPhone, final String strVCode) {
		// On success, shows a toast, opens GesturePasswordActivity and finishes, so going back
		// from there does not return to this screen.
		new AppAsyncTask<HttpResponse<Void>>(PhoneBindActivity.this,true,true) {

			@Override
			public HttpResponse<Void> getData() {
				return AppBusinessByHttp.getInstance().phoneBind(strPhone,strVCode);
			}

			@Override
			public void onSucceed(HttpResponse<Void> result) {
				AppUtils.showToast(getApplicationContext(), "绑定成功");
				Intent intent = new Intent(PhoneBindActivity.this,
						GesturePasswordActivity.class);
				startActivity(intent);
				finish();
			}
		};
	}

}
