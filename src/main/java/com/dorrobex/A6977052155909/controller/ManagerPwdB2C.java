/*
 * Runs the trade-password management screen for fixed-term products. It loads the user account,
 * then may block with a dialog if real-name verification or trade-password setup is incomplete. It
 * then shows one fragment at a time in R.id.container. The modify path is SMS code, then the key
 * in tradePwdKey, then the old/new password form, then updateTradePwd. The find path is SMS code,
 * then tradePwdKey, then ID number and name, then tradePwdKey2, then the new password form, then
 * forgetTradePwd. isModify decides which server calls the shared SMS fragment makes, and mContent
 * tracks the visible fragment for switchContent.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.TextView;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragmentActivity;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.data.VerifyIdcardForForgetTradePwdEntity;
import com.dorrobex.A6977052155909.data.VerifyVCodeForForgetTradePwdEntity;
import com.dorrobex.A6977052155909.data.VerifyVCodeForUpdateTradePwdEntity;
import com.dorrobex.A6977052155909.dialog.DialogOpenPay2;
import com.dorrobex.A6977052155909.dialog.DialogRechargeState;
import com.dorrobex.A6977052155909.dialog.OnListener;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.growingio.android.sdk.agent.VdsAgent;

/**定期理财交易密码管理界面*/
public class ManagerPwdB2C extends AppFragmentActivity {
	/**
	 * Intent extra key read by showInitUI; its value is compared against VIEW_CHANNEL, VIEW_FIND
	 * and VIEW_MODIFY to pick the first screen.
	 */
	public static final String VIEW_CONTENT = "view_content";
	public static final String VIEW_CHANNEL = "view_channel";
	public static final String VIEW_FIND = "view_pwd_find";
	/**
	 * Created once and shared by both flows; the send and verify tasks call startCountdown and
	 * resetCountdown on it, so it must exist before those tasks complete.
	 */
	private ValidPhoneSmsFragment mValidPhoneSmsFragment;;
	private DialogOpenPay2 mDialogOpen;
	private DialogRechargeState mDialogTradePwd;
	/**
	 * Fragment currently visible in the container; null until the first fragment is placed with
	 * replace, after which switchContent uses it as the fragment to hide.
	 */
	private Fragment mContent;
	public static final String VIEW_MODIFY = "view_pwd_modify";
	/**是否是修改密码的界面 包含验证码有效性验证操作*/
	private boolean isModify = false;
	private ValidModifyPasswordFragment mValidModifyPasswordFragment;
	private ValidPasswordFragment mValidPasswordFragment;
	/**
	 * Phone number from the loaded account, passed to the SMS fragment and reused when goFindPwd
	 * returns to it.
	 */
	private String tel;
	/**
	 * Key from the SMS verification step: updateTradePwdKey on the modify path, forgetTradePwdKey
	 * on the find path.
	 */
	private String tradePwdKey;
	/**
	 * Set only after the ID number and name check succeeds; forgetTradePwd needs it together with
	 * tradePwdKey.
	 */
	private String tradePwdKey2;
	private ValidIdentifyNameFragment mValidIdentifyNameFragment;
	private TextView mTvTitle;

	@Override
	protected void onDestroy() {
		// Only drops the references; the dialogs are not dismissed here.
		if (mDialogOpen != null) {
			mDialogOpen = null;
		}

		if (mDialogTradePwd != null) {
			mDialogTradePwd = null;
		}
		super.onDestroy();
	}

	@Override
	public int getLayoutResID() {
		return R.layout.manager_pwd_b2c;
	}

	@Override
	public void initView() {
		AppHeader header = new AppHeader(this, "定期交易密码管理", true);
		mTvTitle = header.getTitle();
	}

	@Override
	public void initData() {
		AppBusinessByHttp.getInstance().getUserAccount(this, false, new AppBusinessByHttp.IAccountCallback() {

			@Override
			public void onSucceed(UserAccount account) {
				// A missing account or personal data leaves the screen empty, with no dialog and
				// no fragment.
				if (account == null || account.personalData == null) {
					return;
				}

				// At most one dialog is shown. For example, id_status 1 with tradePwdStatus "0"
				// shows the set-password dialog. Either way the initial fragment is still loaded
				// behind it.
				if (account.personalData.id_status != 1) {
					showDialogOpenAccount();
				} else if (!TextUtils.equals("1", account.personalData.tradePwdStatus)) {
					showDialogTradePwd();
				}
				tel = account.personalData.cell_phone;
				// The account callback can arrive after the activity started finishing; fragment
				// transactions are skipped then.
				if (!isFinishing()) {
					showInitUI(tel);
				}
			}

		});
	}

	private void showDialogOpenAccount() {
		// Built lazily, so a second call reuses the same dialog and listener.
		if (mDialogOpen == null) {
			mDialogOpen = new DialogOpenPay2();
			mDialogOpen.setonListener(new OnListener() {

				@Override
				public void ok() {
					// Both buttons end this activity; ok also opens HuiFuActivity2 with the
					// account_open operation.
					Intent intent = new Intent(ManagerPwdB2C.this, HuiFuActivity2.class);
					Bundle bundle = new Bundle();
					bundle.putString("account_oper_type", "account_open");
					bundle.putString("account_title", "实名认证");
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}

				@Override
				public void cancle() {
					finish();
				}
			});
		}

		// The isAdded check stops the same instance from being shown twice. A DialogFragment goes
		// through VdsAgent.showDialogFragment, anything else through its own show, both under tag
		// "openpay".
		if (!mDialogOpen.isAdded() && !isFinishing()) {
			FragmentManager fragmentManager = getFragmentManager();
			if (!(mDialogOpen instanceof DialogFragment)) {
				mDialogOpen.show(fragmentManager, "openpay");
			} else {
				VdsAgent.showDialogFragment((DialogFragment) mDialogOpen, fragmentManager, "openpay");
			}
		}
	}

	private void showDialogTradePwd() {
		// Same lazy pattern as the open-account dialog, but ok sends account_set_pwd and the tag
		// is "trade_pwd".
		if (mDialogTradePwd == null) {
			mDialogTradePwd = DialogRechargeState.newInstance("提示", "请设置交易密码", "确定", "取消");
			mDialogTradePwd.setonListener(new OnListener() {

				@Override
				public void ok() {
					Intent intent = new Intent(ManagerPwdB2C.this, HuiFuActivity2.class);
					Bundle bundle = new Bundle();
					bundle.putString("account_oper_type", "account_set_pwd");
					bundle.putString("account_title", "设置交易密码");
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}

				@Override
				public void cancle() {
					finish();
				}
			});
		}

		if (!mDialogTradePwd.isAdded() && !isFinishing()) {
			FragmentManager fragmentManager = getFragmentManager();
			if (!(mDialogTradePwd instanceof DialogFragment)) {
				mDialogTradePwd.show(fragmentManager, "trade_pwd");
			} else {
				VdsAgent.showDialogFragment((DialogFragment) mDialogTradePwd, fragmentManager, "trade_pwd");
			}
		}
	}

	protected void showInitUI(String tel) {
		// A missing or unrecognised extra falls through to the channel chooser.
		String showUi = getIntent().getStringExtra(VIEW_CONTENT);
		if (TextUtils.equals(showUi, VIEW_CHANNEL)) {
			showUiOfChannel(tel);
		} else if(TextUtils.equals(showUi, VIEW_FIND)) {
			showUiOfPhoneSms(tel);
			// Setting isModify after the fragment is shown is enough, because the flag is read
			// only when the SMS fragment's callbacks fire later.
			isModify=false;
			mTvTitle.setText("找回交易密码");
		}else if(TextUtils.equals(showUi, VIEW_MODIFY)){
			showUiOfPhoneSms(tel);
			isModify = true;
			mTvTitle.setText("修改交易密码");
		}else {
			showUiOfChannel(tel);
		}
	}
/**选择修改或找回交易密码的Fragment*/
	protected void showUiOfChannel(final String tel) {
		// A new chooser is built on every call; it is not cached like the other fragments.
		ChannelPwdB2CFragment mChanlePwdB2CFragment = new ChannelPwdB2CFragment();
		mChanlePwdB2CFragment.setChoiceChaneListener(new ChannelPwdB2CFragment.OnChoiceChaneListener() {
			
			@Override
			public void modifyPwd() {
				showUiOfPhoneSms(tel);
				mTvTitle.setText("修改交易密码");
				isModify = true;
			}
			
			@Override
			public void findPwd() {
				showUiOfPhoneSms(tel);
				mTvTitle.setText("找回交易密码");
				isModify=false;
			}
		});
		
		// The first fragment goes in with replace; later ones go through switchContent so earlier
		// fragments stay added but hidden.
		if(mContent==null){
			getSupportFragmentManager().beginTransaction().replace(R.id.container, mChanlePwdB2CFragment, "manager_pwd").commitAllowingStateLoss();
			mContent = mChanlePwdB2CFragment;
		}else {
			switchContent(mContent, mChanlePwdB2CFragment);
		}
	}
	/**短信验证Fragment*/
	protected void showUiOfPhoneSms(String tel) {
		// Cached, so tel is only bound as an argument on the first creation; later calls reuse the
		// fragment as it was created.
		if (mValidPhoneSmsFragment==null) {
			mValidPhoneSmsFragment = new ValidPhoneSmsFragment();
			// With an empty phone number the fragment receives no arguments bundle at all.
			if (!TextUtils.isEmpty(tel)) {
				Bundle bundle = new Bundle();
				bundle.putString(ValidPhoneSmsFragment.PHONE_NUM, tel);
				mValidPhoneSmsFragment.setArguments(bundle);
			}
			
			mValidPhoneSmsFragment.setListener(new ValidPhoneSmsFragment.OnVerifySmsCode() {

				@Override
				public void verifySmScode(String tel, String smsCode) {
					// The flag is read at callback time, so one fragment instance serves both the
					// modify and find endpoints.
					if (isModify) {
						verifyVCodeForUpdateTradePwd(smsCode);
					}else {
						verifyVCodeForForgetTradePwd(smsCode);
					}
				}

				@Override
				public void getSmsCode(String tel) {
					if (isModify) {
						sendVCodeForUpdateTradePwd();
					}else {
						sendVCodeForForgetTradePwd();
					}
				}
			});
		}

		if(mContent==null){
			getSupportFragmentManager().beginTransaction().replace(R.id.container, mValidPhoneSmsFragment, "manager_phone_sms").commitAllowingStateLoss();
			mContent = mValidPhoneSmsFragment;
		}else {
			switchContent(mContent, mValidPhoneSmsFragment);
		}
	}

	
	private void showUiIdentifyName() {
		if (mValidIdentifyNameFragment == null) {
			mValidIdentifyNameFragment = new ValidIdentifyNameFragment();
			mValidIdentifyNameFragment.setOnValidCallback(new ValidIdentifyNameFragment.OnValidCallback() {

				@Override
				public void callback(String identity, String name) {
					verifyIdcardForForgetTradePwd(name, identity);
				}
			});
		}

		// Reached only from a successful forget-password SMS verification, by which time mContent
		// holds the SMS fragment.
		switchContent(mContent, mValidIdentifyNameFragment);
	}

	private void showUiPassword() {
		if (mValidPasswordFragment == null) {
			mValidPasswordFragment = new ValidPasswordFragment();
			Bundle bundle = new Bundle();
			// The find path does not ask for the old password; the listener ignores orignPwd and
			// aginPwd and sends newPwd with both stored keys.
			bundle.putBoolean("isCheckOrginalPwd", false);
			mValidPasswordFragment.setArguments(bundle);
			mValidPasswordFragment.setListener(new ValidPasswordFragment.OnUpdatePwdListener() {

				@Override
				public void update(String orignPwd, String newPwd, String aginPwd) {
					forgetTradePwd(newPwd, tradePwdKey, tradePwdKey2);
				}
			});
		}

		switchContent(mContent, mValidPasswordFragment);
	}

	private void showUiPassword2() {
		if (mValidModifyPasswordFragment == null) {
			mValidModifyPasswordFragment = new ValidModifyPasswordFragment();
			Bundle bundle = new Bundle();
			// isModify is copied into the arguments when the fragment is first created; later
			// changes to the flag do not reach an existing instance.
			bundle.putBoolean("isCheckOrginalPwd", isModify);
			mValidModifyPasswordFragment.setArguments(bundle);
			mValidModifyPasswordFragment.setListener(new ValidModifyPasswordFragment.OnUpdatePwdListener2() {

				@Override
				public void update(String oldTradePwd, String newPwd, String aginPwd) {
					updateTradePwd(oldTradePwd, newPwd, tradePwdKey);
				}

				@Override
				public void goFindPwd() {
					// Switches to the find flow: clearing the flag makes later SMS callbacks hit
					// the forget endpoints. The SMS fragment is already added, so switchContent
					// just shows it again.
					isModify=false;
					mValidPhoneSmsFragment.clearSmsEditText();
					showUiOfPhoneSms(tel);
				}
			});
		}

		switchContent(mContent, mValidModifyPasswordFragment);

	}

	private void switchContent(Fragment from, Fragment to) {
		// This is a no-op when the target is already visible or the activity is finishing.
		// mContent is updated before the commit. A fragment is added on its first visit and only
		// shown on later ones, and commitAllowingStateLoss avoids an exception if state was
		// already saved.
		if (mContent != to&&!isFinishing()) {
			
			mContent = to;
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			if (!to.isAdded()) {
				transaction.hide(from).add(R.id.container, to).commitAllowingStateLoss();
			} else {
				transaction.hide(from).show(to).commitAllowingStateLoss();
			}
		}
	}

	/**
	 * 发送修改交易密码的验证码
	 */
	protected void sendVCodeForUpdateTradePwd() {
		// getData performs the request and onSucceed updates the UI with the result.
		new AppAsyncTask<HttpResponse<Void>>(this, true, true) {

			@Override
			public HttpResponse<Void> getData() {
				return AppBusinessByHttp.getInstance().sendVCodeForUpdateTradePwd();
			}

			@Override
			public void onSucceed(HttpResponse<Void> result) {
				// The resend countdown starts only after the server accepted the send request.
				mValidPhoneSmsFragment.startCountdown();
			}
		};
	}

	/**
	 * 验证修改交易密码的验证码
	 * 
	 * @param smsCode
	 */
	protected void verifyVCodeForUpdateTradePwd(final String smsCode) {
		new AppAsyncTask<HttpResponse<VerifyVCodeForUpdateTradePwdEntity>>(this, true, true) {

			@Override
			public HttpResponse<VerifyVCodeForUpdateTradePwdEntity> getData() {
				return AppBusinessByHttp.getInstance().verifyVCodeForUpdateTradePwd(smsCode);
			}

			@Override
			public void onSucceed(HttpResponse<VerifyVCodeForUpdateTradePwdEntity> result) {
				// A null result or body leaves the user on the SMS screen.
				if (result != null && result.ret != null) {
					tradePwdKey = result.ret.updateTradePwdKey;
					// The key must be stored before the form is shown, because the form's update
					// callback reads tradePwdKey.
					showUiPassword2();
					mValidPhoneSmsFragment.resetCountdown();
				}
			};
		};
	}

	/**
	 * 修改交易密码
	 * 
	 * @param oldTradePwd
	 * @param newTradePwd
	 * @param pwdKey
	 */
	private void updateTradePwd(final String oldTradePwd, final String newTradePwd, final String pwdKey) {
		new AppAsyncTask<HttpResponse<Void>>(this, true, true) {

			@Override
			public HttpResponse<Void> getData() {
				return AppBusinessByHttp.getInstance().updateTradePwd(oldTradePwd, newTradePwd, pwdKey);
			}

			@Override
			public void onSucceed(HttpResponse<Void> result) {
				// On success the activity closes; a failure is left to the default AppAsyncTask
				// handling.
				AppUtils.showToast(ManagerPwdB2C.this, "修改成功");
				ManagerPwdB2C.this.finish();
			}
			@Override
			public void onFail(int errorCode, String errorMsg) {
				super.onFail(errorCode, errorMsg);
			}
		};
	}

	/**
	 * 验证身份证，姓名
	 * 
	 * @param name
	 * @param idcard
	 */
	private void verifyIdcardForForgetTradePwd(final String name, final String idcard) {
		new AppAsyncTask<HttpResponse<VerifyIdcardForForgetTradePwdEntity>>(this, true, true) {

			@Override
			public HttpResponse<VerifyIdcardForForgetTradePwdEntity> getData() {
				return AppBusinessByHttp.getInstance().verifyIdcardForForgetTradePwd(name, idcard);
			}

			@Override
			public void onSucceed(HttpResponse<VerifyIdcardForForgetTradePwdEntity> result) {
				if (result != null && result.ret != null) {
					// tradePwdKey already holds forgetTradePwdKey from the SMS step, so both keys
					// are available when the password form submits.
					tradePwdKey2 = result.ret.forgetTradePwdKey2;
					showUiPassword();
				}
			};
		};
	}

	/**
	 * 忘记交易密码：发送短信验证码
	 */
	private void sendVCodeForForgetTradePwd() {
		new AppAsyncTask<HttpResponse<Void>>(this, true, true) {

			@Override
			public HttpResponse<Void> getData() {
				return AppBusinessByHttp.getInstance().sendVCodeForForgetTradePwd();
			}

			@Override
			public void onSucceed(HttpResponse<Void> result) {
				mValidPhoneSmsFragment.startCountdown();
			}
		};
	}

	/**
	 * 验证短信验证码
	 * 
	 * @param smsCode
	 */
	private void verifyVCodeForForgetTradePwd(final String smsCode) {
		new AppAsyncTask<HttpResponse<VerifyVCodeForForgetTradePwdEntity>>(this, true, true) {

			@Override
			public HttpResponse<VerifyVCodeForForgetTradePwdEntity> getData() {
				return AppBusinessByHttp.getInstance().verifyVCodeForForgetTradePwd(smsCode);
			}

			@Override
			public void onSucceed(HttpResponse<VerifyVCodeForForgetTradePwdEntity> result) {
				if (result != null && result.ret != null) {
					// Unlike the modify path, a verified SMS code leads to the identity check
					// rather than straight to the password form.
					tradePwdKey = result.ret.forgetTradePwdKey;
					showUiIdentifyName();
					mValidPhoneSmsFragment.resetCountdown();
				}
			}
		};
	}

	/**
	 * 忘记交易密码：修改交易密码
	 * 
	 * @param newTradePwd
	 * @param forgetTradePwdKey
	 * @param forgetTradePwdKey2
	 */
	private void forgetTradePwd(final String newTradePwd, final String forgetTradePwdKey, final String forgetTradePwdKey2) {
		new AppAsyncTask<HttpResponse<Void>>(this, true, true) {

			@Override
			public HttpResponse<Void> getData() {
				// Both keys come from the two earlier verification steps; if either step was
				// skipped, the matching key is still null here.
				return AppBusinessByHttp.getInstance().forgetTradePwd(newTradePwd, forgetTradePwdKey, forgetTradePwdKey2);
			}

			@Override
			public void onSucceed(HttpResponse<Void> result) {
				// Finishing the activity ends the find flow; on failure the user stays on the
				// password form.
				AppUtils.showToast(ManagerPwdB2C.this, "成功");
				ManagerPwdB2C.this.finish();
			}
		};
	}
}
