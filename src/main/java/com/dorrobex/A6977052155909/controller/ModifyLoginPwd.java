/*
 * Walks the user through changing the login password in three steps: verify an SMS code sent to
 * the account's phone, enter the new password, then show a success page. initData loads the
 * account, sets up the step header and the phone fragment, and decides whether a forced-update
 * mode applies. The fragments report back through listeners, which start async HTTP tasks whose
 * success callbacks move to the next fragment and advance the header step. switchContent and the
 * mContent field track which fragment occupies the content container. The header fragment must
 * exist before either later step runs, because both update its step.
 */
package com.dorrobex.A6977052155909.controller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragmentActivity;
import app.baseframework.data.HttpResponse;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.data.UserPersonalData;
import com.dorrobex.A6977052155909.dialog.DialogRechargeState;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;

public class ModifyLoginPwd extends AppFragmentActivity {

	/**
	 * Set only when the server reports pwdStatus "0"; it turns on the two-press back handling and
	 * the countdown deadline in onBackPressed.
	 */
	private boolean isNeedUpdate = false;
	private DialogRechargeState mDialog;

	/**
	 * Epoch milliseconds derived from pwdUpdateTime in seconds; it stays 0 when that field is
	 * missing or not all digits.
	 */
	private long deadTime;
	private long waitTime = 1500;
	/**
	 * Time of the last back press that showed the dialog. Starting at 0 makes the first press
	 * always fall outside the 1500 ms window.
	 */
	private long touchTime = 0;

	private UpdateSateFragment mUpdateSateFragment;
	private ValidPhoneSmsFragment mValidPhoneFragment;//验证码校验fragment
	private ValidPasswordFragment mValidPasswordFragment;//密码更改；
	private ModifySucessFragment mModifySucessFragment;

	/**
	 * The fragment currently shown in fragment_contain, which switchContent hides when moving on.
	 */
	private Fragment mContent;

	/**
	 * Phone and SMS code kept from the verify callback so the password step can send them with a
	 * reset request.
	 */
	private String tell;
	private String vCode;

	@Override
	protected void onDestroy() {
		if (mDialog != null) {
			mDialog = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		if (isNeedUpdate) {
			// With isNeedUpdate, a press more than 1500 ms after the last shown dialog just shows
			// the dialog again. A second press within the window leaves normally if the deadline
			// has passed, otherwise it logs out first. For example, presses at t and t+800 take
			// the second branch, and because 800 < 1500 the deadline check decides.
			long deltaTime = System.currentTimeMillis();
			if (deltaTime - touchTime >= waitTime) {
				if (mDialog != null && !mDialog.isAdded() && !isFinishing()) {
					mDialog.show(getFragmentManager(), "alertDialog");
				}
				touchTime = deltaTime;
			}else if(deltaTime > deadTime){
				super.onBackPressed();
			} else {
                AppBusinessByHttp.getInstance().logout(true);
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public int getLayoutResID() {
		return R.layout.modify_login_pwd;
	}

	@Override
	public void initView() {
		new AppHeader(this, "更改登录密码", true);
		mDialog = DialogRechargeState.newInstance("提示",
				"账户安全体系全新升级，更改您的登录密码可以为您的账户安全加固", false);
	}

	@Override
	public void initData() {
		AppBusinessByHttp.getInstance().getUserAccount(this, false, new AppBusinessByHttp.IAccountCallback() {

			@Override
			public void onSucceed(UserAccount result) {
				if (result != null) {
					if (result.personalData != null) {
						String phone = result.personalData.cell_phone;
						// Without a phone number the SMS step cannot run, so the screen closes.
						if (TextUtils.isEmpty(phone)) {
							ModifyLoginPwd.this.finish();
						} else {
							if (TextUtils.equals("0",
									 result.personalData.pwdStatus)) {
								isNeedUpdate = true;
								String temp = result.personalData.pwdUpdateTime;
								// The digit check keeps Long.valueOf from throwing. Seconds are
								// converted to milliseconds, so "120" becomes 120000.
								if (!TextUtils.isEmpty(temp) && TextUtils.isDigitsOnly(temp)) {
									deadTime = Long.valueOf(temp)
											* 1000;
								}
							}
							// The header must be started before the phone step, since later steps
							// call updateState on it.
							startHeadFragment();
							startPhoneFragment(phone);
						}

					}
				}

			}
		});
	}

	private void startHeadFragment(){
		mUpdateSateFragment = new UpdateSateFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title", getString(R.string.strengthen_pwd));
		bundle.putString("desc1", getString(R.string.desc_step1));
		bundle.putString("desc2", getString(R.string.desc_step2));
		bundle.putString("desc3", getString(R.string.desc_step3));
		bundle.putInt("step", 1);
		mUpdateSateFragment.setArguments(bundle);
		if (!isFinishing() && !mUpdateSateFragment.isAdded()) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.state_fragment, mUpdateSateFragment, "updateState")
					.commitAllowingStateLoss();

		}
	}

	private void startPhoneFragment(String phone) {
		if (mValidPhoneFragment == null) {
			mValidPhoneFragment = new ValidPhoneSmsFragment();
		}
		Bundle args = new Bundle();
		args.putString("phone", phone);
		mValidPhoneFragment.setArguments(args);
		mValidPhoneFragment.setListener(new ValidPhoneSmsFragment.OnVerifySmsCode() {

			@Override
			public void verifySmScode(String tel, String smsCode) {
				// Stored in fields because verifyPhoneTask's success handler reads these fields,
				// not its own parameters.
				tell = tel;
				vCode = smsCode;
				verifyPhoneTask(tel, smsCode);
			}

			@Override
			public void getSmsCode(String tel) {
				getVerifyCode(tel);
			}
		});
		// mContent is set only when the fragment is actually committed, so switchContent never
		// hides an unattached fragment.
		if(!isFinishing() && !mValidPhoneFragment.isAdded()){
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_contain, mValidPhoneFragment,
					"validPhoneFragment").commitAllowingStateLoss();
			mContent = mValidPhoneFragment;
		}

	}

	private void startPasswordFragment(final String tell, final String vCode) {
		// Arguments and the listener are set only when the fragment is first created, so later
		// calls keep the first phone and code.
		if (mValidPasswordFragment == null) {
			mValidPasswordFragment = new ValidPasswordFragment();
			Bundle args = new Bundle();
			args.putString("phone",tell);
			args.putBoolean("isCheckOrginalPwd",true);
			args.putString("vcode",vCode);
			mValidPasswordFragment.setArguments(args);
			mValidPasswordFragment.setListener(new ValidPasswordFragment.OnUpdatePwdListener() {
				@Override
				public void update(String origionPwd,String newPwd, String verifyPwd) {
					// An empty original password selects the reset request, which uses the phone
					// and SMS code. Otherwise the change request with the old password is used.
					if(TextUtils.isEmpty(origionPwd)){//forget pwd
						modifyPwdTask(tell,vCode,newPwd,verifyPwd);
					}else{//modify pwd
						modifyPwdTask(origionPwd,newPwd,verifyPwd);
					}
				}
			});
		}
		// The header steps run 1 for verify, 2 for new password and 3 for success.
		mUpdateSateFragment.updateState(2);
		switchContent(mContent,mValidPasswordFragment);
	}

	protected void startSucessedFragment() {
		if (mModifySucessFragment == null) {
			mModifySucessFragment = new ModifySucessFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("resId", R.drawable.icon_pwd_modify);
			mModifySucessFragment.setArguments(bundle);
		}
		mUpdateSateFragment.updateState(3);
		switchContent(mContent, mModifySucessFragment);
	}

	private void switchContent(Fragment from, Fragment to) {
		// Does nothing when the target is already shown. A fragment is added the first time and
		// only shown afterwards, so its view state survives switching.
		if (mContent != to && !isFinishing()) {
			mContent = to;
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			if (!to.isAdded()) { // 先判断是否被add过
				transaction.hide(from).add(R.id.fragment_contain, to)
						.commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				transaction.hide(from).show(to)
						.commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
			}
		}
	}

	private void verifyPhoneTask(final String tel, final String vcode) {
		new AppAsyncTask<HttpResponse<UserPersonalData>>(this, true, true) {
			@Override
			public HttpResponse<UserPersonalData> getData() {

				return AppBusinessByHttp.getInstance().verifyLoginPwdVcode(tel,vcode);
			}

			@Override
			public void onSucceed(HttpResponse<UserPersonalData> result) {
				// The countdown is reset on any success callback, but the screen advances only
				// when the response carries a non-null ret.
				mValidPhoneFragment.resetCountdown();
				if(result != null && result.ret != null){
					startPasswordFragment(tell,vCode);
				}
			}

			@Override
			public void onFail(int status, String desc) {
				super.onFail(status, desc);
			}
		};
	}


	private void modifyPwdTask(final String orignPwd, final String newPwd,final String aginPwd) {
		new AppAsyncTask<HttpResponse<Void>>(this, true, true) {
			@Override
			public HttpResponse<Void> getData() {
				return AppBusinessByHttp.getInstance().updateLoginPwd(orignPwd,newPwd,aginPwd);
			}

			@Override
			public void onSucceed(HttpResponse<Void> result) {
				// The session ends after the password changes, before the success page appears.
				AppBusinessByHttp.getInstance().logout(true);
				startSucessedFragment();
			}
		};
	}

	private void modifyPwdTask(final String mobilePhone, final String vCode,final String password,final String verifyPassword) {
		new AppAsyncTask<HttpResponse<Void>>(this, false, false) {
			@Override
			public HttpResponse<Void> getData() {
				return AppBusinessByHttp.getInstance().resetLoginPwd(mobilePhone,vCode,password,verifyPassword);
			}

			@Override
			public void onSucceed(HttpResponse<Void> result) {
				AppBusinessByHttp.getInstance().logout(true);
				startSucessedFragment();
			}
		};
	}

	private void getVerifyCode(final String phone){
		new AppAsyncTask<HttpResponse<Void>>(this, true, true) {
			@Override
			public HttpResponse<Void> getData() {
				return AppBusinessByHttp.getInstance().forgetLoginPwdVcode(phone);
			}

			@Override
			public void onSucceed(HttpResponse<Void> result) {
				// The resend countdown starts only after the server accepts the code request.
				mValidPhoneFragment.startCountdown();
			}
		};
	}
}
