/*
 * Shows the user's account status (identity verification, phone, bank card, email and user name)
 * and sends taps on each row to the screen that views or changes it. initData fetches the account
 * through AppBusinessByHttp and stores it in mUserAccount, which initUI renders and onClick reads.
 * Because every click branch checks mUserAccount, taps before the first fetch succeeds do nothing.
 * Edit screens started for a result trigger a refetch in onActivityResult, and the filter chain
 * built in initData gates the bank-card row. initView must have run before any callback reaches
 * initUI, since initUI writes into the TextViews it looks up.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragment;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.account.AccountFilterChain;
import com.dorrobex.A6977052155909.controller.account.AccountTranslateFilter;
import com.dorrobex.A6977052155909.data.HuifuEntity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.dialog.DialogOpenPay;
import com.dorrobex.A6977052155909.dialog.DialogOpenPay2;
import com.dorrobex.A6977052155909.dialog.OnListener;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 用户信息
 * 
 */
public class UserInfomationV2 extends AppFragment implements View.OnClickListener {

	private TextView mTvStateID;			//用户认证状态
	private TextView mTvStateBank;			//用户银行卡
	private TextView mTvStateTel;			//用户手机号绑定状态
	private TextView mTvUserName;			//用户名
	private TextView mTvEmail;				//绑定邮箱
	/**
	 * Latest account from the last successful fetch; null until the first callback arrives.
	 */
	private UserAccount mUserAccount;


	@Override
	public void onDestroy() {
		// Only references are dropped here; a dialog that is already showing stays attached to the
		// activity's fragment manager.
		if (mDialogOpen != null) {
			mDialogOpen = null;
		}
		if (mDialogOpen2 != null) {
			mDialogOpen2 = null;
		}
		// The null check covers destruction before initData has built the chain.
		if (filterChain != null) {
			filterChain.destory();
		}
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both branches refetch and repaint; they differ only in the boolean passed to
		// getUserAccount, false after bank or open-pay flows and true after email, nickname or
		// phone edits.
		switch(requestCode) {
		case REQ_BANK:
		case REQ_OPEN_PAY:
			// A cancelled or failed edit returns another result code and leaves the displayed data
			// untouched.
			if (resultCode == Activity.RESULT_OK) {
				AppBusinessByHttp.getInstance().getUserAccount(getActivity(), false, new AppBusinessByHttp.IAccountCallback() {
					@Override
					public void onSucceed(UserAccount userAccount) {
						mUserAccount = userAccount;
						initUI(mUserAccount);
					}
				});
			}
			break;
		case REQ_EMAIL:
		case REQ_NIKENAME:
		case REQ_PHONE:
			if (resultCode == Activity.RESULT_OK) {
				AppBusinessByHttp.getInstance().getUserAccount(getActivity(), true, new AppBusinessByHttp.IAccountCallback() {
					
					@Override
					public void onSucceed(UserAccount userAccount) {
						mUserAccount = userAccount;
						initUI(mUserAccount);
					}
				});
			}
			break;
		default:
			break;
		}
	}

	@Override
	public int getLayoutResID() {
		return R.layout.user_infomation_v2;
	}

	@Override
	public void initView() {
		// Builds the page header with the "myself" title; the instance is not kept.
		new AppHeader(getActivity(), getResources().getString(R.string.textview_myself), true);
		
		mTvStateID = (TextView) getView().findViewById(R.id.textview_modify_ID);
		mTvStateBank = (TextView) getView().findViewById(R.id.textview_modify_bank);
		mTvStateTel = (TextView) getView().findViewById(R.id.textview_modify_tel);
		mTvUserName = (TextView) getView().findViewById(R.id.textview_modify_nike);
		mTvEmail = (TextView) getView().findViewById(R.id.textview_modify_email);
		getView().findViewById(R.id.rl_modify_ID).setOnClickListener(this);
		getView().findViewById(R.id.rl_modify_tel).setOnClickListener(this);
		getView().findViewById(R.id.rl_modify_bank).setOnClickListener(this);
		getView().findViewById(R.id.rl_modify_nike).setOnClickListener(this);
		getView().findViewById(R.id.rl_modify_email).setOnClickListener(this);
	}

	/**
	 * Only mDialogOpen2 is created and shown, by showDialogOpen, which reuses it across taps.
	 */
	private DialogOpenPay mDialogOpen;
	private DialogOpenPay2 mDialogOpen2;
	
	@Override
	public void initData() {
		AppBusinessByHttp.getInstance().getUserAccount(getActivity(), false, new AppBusinessByHttp.IAccountCallback() {
			@Override
			public void onSucceed(UserAccount userAccount) {
				mUserAccount = userAccount;
				initUI(mUserAccount);
			}
		});
		// The chain holds one AccountTranslateFilter, and onClick consults it before allowing the
		// bank-card row.
		filterChain = new AccountFilterChain();
		filterChain.addFilter(new AccountTranslateFilter());
	}

	protected void initUI(UserAccount userAccount) {
		// A null account or null personalData leaves every field as laid out.
		if (userAccount != null && userAccount.personalData != null) {
			// 认证状态
			if (userAccount.personalData.id_status == 0) {
				mTvStateID.setText(getResources().getString(R.string.textview_uncertification));
			} else if (userAccount.personalData.id_status == 1) {
				mTvStateID.setText(getResources().getString(R.string.textview_certification));
			}
			
			// 电话绑定状态
			if (userAccount.personalData.phone_status == 0) {
				mTvStateTel.setText(getResources().getString(R.string.textview_uncertification));
			} else if (userAccount.personalData.phone_status == 1) {
				// A bound phone shows the number passed through HJSUtil.formatPhone instead of a
				// status word.
				mTvStateTel.setText(HJSUtil.formatPhone(userAccount.personalData.cell_phone));
			}

			// 银行卡绑定状态
			if (userAccount.personalData.is_bank == 0) {
				mTvStateBank.setText(getResources().getString(R.string.textview_unbind));
			} else if (userAccount.personalData.is_bank == 1) {
				mTvStateBank.setText(getResources().getString(R.string.textview_bind));
			}
			
			// TextUtils.isEmpty treats both null and "" as no email, so either shows the unbound
			// text.
			if (TextUtils.isEmpty(userAccount.personalData.user_email)) {
				mTvEmail.setText(getResources().getString(R.string.textview_unbind));
			} else {
				mTvEmail.setText(getResources().getString(R.string.textview_bind));
			}
			
			// 用户名
			mTvUserName.setText(userAccount.personalData.user_name);
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		// Reports the tap to GrowingIO before the switch decides what to do.
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.rl_modify_ID: 		// 实名认证
			if (mUserAccount != null && mUserAccount.personalData != null) {
				if (mUserAccount.personalData.id_status == 1) {
					Intent intent = new Intent(getActivity(), ModifyID.class);
					intent.putExtra("userAccount", mUserAccount);
					startActivity(intent);
				} else {
					showDialogOpen();
				}
			}
			break;
		case R.id.rl_modify_bank: 		// 银行卡
			// && short-circuits, so doFilter runs only once an account is loaded, and a false
			// result from the chain blocks the row entirely.
			if (mUserAccount != null && mUserAccount.personalData != null
					&& filterChain.doFilter(mUserAccount, getActivity())) {
				// Example: id_status 1 with is_bank 0 reaches taskBindBank; id_status 0 shows the
				// open-account dialog, whatever is_bank is.
				if (mUserAccount.personalData.id_status == 1) {
					if (mUserAccount.personalData.is_bank == 1) {
						Intent intent = new Intent(getActivity(), BankInformation.class);
						intent.putExtra("userAccount", mUserAccount);
						startActivity(intent);
					} else {
						taskBindBank();
					}
				} else {
					showDialogOpen();
				}
			}
			break;
		case R.id.rl_modify_tel: 		// 修改手机号
			if (mUserAccount != null) {
				Intent intent = new Intent(getActivity(), ModifyPhone.class);
				intent.putExtra("userAccount", mUserAccount);
				// Started for a result so that REQ_PHONE comes back through onActivityResult and
				// refreshes the page.
				startActivityForResult(intent, REQ_PHONE);
			}
			break;
		case R.id.rl_modify_nike: 		// 修改昵称
			if (mUserAccount != null) {
				Intent intent = new Intent(getActivity(), ModifyName.class);
				intent.putExtra("userAccount", mUserAccount);
				startActivityForResult(intent, REQ_NIKENAME);
			}
			break;
		case R.id.rl_modify_email: 		// 绑定邮箱
			if (mUserAccount != null) {
				Intent intent = new Intent(getActivity(), ModifyEmail.class);
				intent.putExtra("userAccount", mUserAccount);
				startActivityForResult(intent, REQ_EMAIL);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * HuiFuActivity2 picks its flow from the account_oper_type extra; here it is the bank-binding
	 * flow.
	 */
	protected void taskBindBank() {
		Intent intent = new Intent(getActivity(), HuiFuActivity2.class);
		intent.putExtra("account_oper_type", "account_bind_bank");
		intent.putExtra("account_title", "绑定银行卡");
		startActivity(intent);
	}
	
	/**
	 * getData calls regHuifu, and onSucceed opens the returned hf_url in HuifuActivity for
	 * REQ_OPEN_PAY; a missing response, body or url shows an "invalid address" toast instead.
	 */
	private void openHuiFu() {
		new AppAsyncTask<HttpResponse<HuifuEntity>>(getActivity(), true, true) {
			@Override
			public HttpResponse<HuifuEntity> getData() {
				return AppBusinessByHttp.getInstance().regHuifu();
			}

			@Override
			public void onSucceed(HttpResponse<HuifuEntity> result) {
				if (result != null && result.ret != null
						&& !TextUtils.isEmpty(result.ret.hf_url)) {
					String url = result.ret.hf_url;
					Intent intent = new Intent(UserInfomationV2.this.getActivity(), HuifuActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("title", UserInfomationV2.this.getResources().getString(R.string.register_huifu));	// 汇付注册
					UserInfomationV2.this.startActivityForResult(intent, REQ_OPEN_PAY);
				} else {
					AppUtils.showToast(UserInfomationV2.this.getActivity(), "地址无效，请重试！");
				}
			}
		};
	}
	
	private void showDialogOpen() {
		// Created once and reused, so the listener is attached only on the first call.
		if (mDialogOpen2 == null) {
			mDialogOpen2 = new DialogOpenPay2();
			mDialogOpen2.setonListener(new OnListener() {
				@Override
				public void ok() {
					// Confirming opens HuiFuActivity2 in the account-opening flow with a
					// real-name-verification title.
					Intent intent = new Intent(getActivity(), HuiFuActivity2.class);
					intent.putExtra("account_oper_type", "account_open");
					intent.putExtra("account_title", "实名认证");
					startActivity(intent);
				}
				
				@Override
				public void cancle() {

				}
			});
		}
		// isAdded stops a second show while the dialog is up, and isFinishing avoids showing it on
		// an activity that is closing.
		if (!mDialogOpen2.isAdded() && !getActivity().isFinishing()) {
			FragmentManager fragmentManager = getActivity().getFragmentManager();
			// GrowingIO 统计弹窗展示
			if (mDialogOpen2 instanceof DialogFragment) {
				VdsAgent.showDialogFragment((DialogFragment) mDialogOpen2, fragmentManager, "openpay");
			} else {
				mDialogOpen2.show(fragmentManager, "openpay");
			}
		}
	}
	
	
	
	private AccountFilterChain filterChain;
	
	/**
	 * Request codes must stay distinct because onActivityResult routes on them; final fields with
	 * constant initializers are constants, which lets them serve as case labels.
	 */
	private final int REQ_BANK = 101;
	private final int REQ_OPEN_PAY = 102;
	private final int REQ_EMAIL = 103;
	private final int REQ_NIKENAME = 104;
	private final int REQ_PHONE = 105;
}
