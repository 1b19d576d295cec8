/*
 * Shows the user's account status (identity verification, phone, bank card, email, user name,
 * risk-test result and intimate-relationship count) and routes taps on each row to the screen that
 * views or changes it. initData creates the two account filters and calls refreshB2C, which
 * fetches the account into mUserAccount and repaints through initUI. onClick reads the account
 * from that field. Every screen started for a result triggers refreshB2C(true) on RESULT_OK, so
 * edits show up on return. initView also reads the account stored by AppStorageByFile to decide
 * whether the relationship row is shown, so a stored account with personalData must exist when it
 * runs.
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
import com.dorrobex.A6977052155909.controller.account.AccountFSFilter;
import com.dorrobex.A6977052155909.controller.account.AccountTranslateFilter;
import com.dorrobex.A6977052155909.data.HuifuEntity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.dialog.DialogOpenPay;
import com.dorrobex.A6977052155909.dialog.DialogOpenPay2;
import com.dorrobex.A6977052155909.dialog.OnListener;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 用户信息
 * 
 */
public class UserInfomationV3 extends AppFragment implements View.OnClickListener {

	private TextView mTvStateID;			//用户认证状态
	private TextView mTvStateBank;			//用户银行卡
	private TextView mTvStateTel;			//用户手机号绑定状态
	private TextView mTvUserName;			//用户名
	private TextView mTvEmail;				//绑定邮箱
	/**
	 * Account from the most recent refreshB2C callback; null until the first fetch succeeds.
	 */
	private UserAccount mUserAccount;
	
	private TextView mTvAssessm;			//风险测试
	private TextView mTvRelation;			//亲密关系

	/**
	 * The relationship row and its divider line are kept so initView can hide or show them
	 * together.
	 */
	private View rl_relation;
	private View rl_relation_line;


	@Override
	public void onDestroy() {
		if (mDialogOpen != null) {
			mDialogOpen = null;
		}
		if (mDialogOpen2 != null) {
			mDialogOpen2 = null;
		}
		// Each filter is released and its field cleared; the null checks cover destruction before
		// initData has created them.
		if (mAccountTranslateFilter != null) {
			mAccountTranslateFilter.destory();
			mAccountTranslateFilter = null;
		}
		if (mAccountFSFilter != null) {
			mAccountFSFilter.destory();
			mAccountFSFilter = null;
		}
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every listed request code takes the same path: refresh with getNew true when the child
		// screen reports RESULT_OK, and ignore any other result.
		switch(requestCode) {
		case REQ_BANK:
		case REQ_OPEN_PAY:
			if (resultCode == Activity.RESULT_OK) {
				refreshB2C(true);
			}
			break;
		case REQ_EMAIL:
		case REQ_NIKENAME:
		case REQ_PHONE:
		case REQ_ASSESSM:
		case REQ_RELATION:
			if (resultCode == Activity.RESULT_OK) {
				refreshB2C(true);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public int getLayoutResID() {
		return R.layout.user_infomation_v3;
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
		mTvAssessm = (TextView) getView().findViewById(R.id.tv_risk_assessm);			//风险测试
		mTvRelation = (TextView) getView().findViewById(R.id.tv_relation_sum);			//亲密关系
		
		getView().findViewById(R.id.rl_modify_ID).setOnClickListener(this);
		getView().findViewById(R.id.rl_modify_tel).setOnClickListener(this);
		getView().findViewById(R.id.rl_modify_bank).setOnClickListener(this);
		getView().findViewById(R.id.rl_modify_nike).setOnClickListener(this);
		getView().findViewById(R.id.rl_modify_email).setOnClickListener(this);
		
		//风险测试
		getView().findViewById(R.id.rl_risk_assessm).setOnClickListener(this);
		//亲密关系
		rl_relation = getView().findViewById(R.id.rl_relation);
		rl_relation.setOnClickListener(this);
		rl_relation_line = getView().findViewById(R.id.rl_relation_line);

		// "1".equals yields false for null or any other value, hiding the row; this uses the
		// stored account, not the freshly fetched one.
		boolean b = "1".equals(AppStorageByFile.getInstance().getUserAccount().personalData.is_show_intimate);
		if (b) {
			rl_relation.setVisibility(View.VISIBLE);
			rl_relation_line.setVisibility(View.VISIBLE);
		} else {
			rl_relation.setVisibility(View.GONE);
			rl_relation_line.setVisibility(View.GONE);
		}

	}

	private DialogOpenPay mDialogOpen;
	/**
	 * Only mDialogOpen2 is created and shown, by showDialogOpen, which reuses it across taps.
	 */
	private DialogOpenPay2 mDialogOpen2;
	
	@Override
	public void initData() {
		mAccountTranslateFilter = new AccountTranslateFilter();
		mAccountFSFilter = new AccountFSFilter();
		
		// The first load passes false; later refreshes after an edit pass true.
		refreshB2C(false);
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
				mTvStateTel.setText(HJSUtil.formatPhone(userAccount.personalData.cell_phone));
			}

			// 银行卡绑定状态
			if (userAccount.personalData.is_bank == 0) {
				mTvStateBank.setText(getResources().getString(R.string.textview_unbind));
			} else if (userAccount.personalData.is_bank == 1) {
				mTvStateBank.setText(getResources().getString(R.string.textview_bind));
			}
			
			if (TextUtils.isEmpty(userAccount.personalData.user_email)) {
				mTvEmail.setText(getResources().getString(R.string.textview_unbind));
			} else {
				mTvEmail.setText(getResources().getString(R.string.textview_bind));
			}
			
			// 用户名
			mTvUserName.setText(userAccount.personalData.user_name);
			
			//风险测试
			if (!TextUtils.isEmpty(userAccount.personalData.risktest_type)) {
				mTvAssessm.setText(userAccount.personalData.risktest_type);
			}
			//亲密关系
			if (!TextUtils.isEmpty(userAccount.personalData.intimate_relationship_num)) {
				// Appends the count unit, so "3" displays as "3人".
				mTvRelation.setText(TextUtils.concat(userAccount.personalData.intimate_relationship_num, "人"));
			}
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

			// && short-circuits, so the FS filter runs only once an account is loaded, and a false
			// result blocks the row.
			if (mUserAccount != null && mUserAccount.personalData != null
					&& mAccountFSFilter.doFilter(mUserAccount, getActivity())) {
				// Example: id_status 1 with is_bank 1 opens BankManger; id_status 1 with is_bank 0
				// goes to taskBindBank; id_status 0 shows the open-account dialog.
				if (mUserAccount.personalData.id_status == 1) {
					if (mUserAccount.personalData.is_bank == 1) {
						Intent intent = new Intent(getActivity(), BankManger.class);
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

		case R.id.rl_risk_assessm:
			//风险评估
			if (mUserAccount != null && mUserAccount.personalData != null
					&& mAccountFSFilter.doFilter(mUserAccount, getActivity())) {

				// The risk-test URL comes from the fetched account and is passed as "fsurl"; the
				// screen is started for REQ_ASSESSM so its result refreshes this page.
				String fsUrl = mUserAccount.personalData.risktest_url;
				Intent intentRisk = new Intent(getActivity(), FinancialSystem.class);
				intentRisk.putExtra("fsurl", fsUrl);
				startActivityForResult(intentRisk, REQ_ASSESSM);
			}
			break;
		case R.id.rl_relation:
			//亲密关系
			Intent intent2 = new Intent(getActivity(), IntimateRelationshipListActivity.class);
			startActivityForResult(intent2, REQ_RELATION);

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
					Intent intent = new Intent(UserInfomationV3.this.getActivity(), HuifuActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("title", UserInfomationV3.this.getResources().getString(R.string.register_huifu));	// 汇付注册
					UserInfomationV3.this.startActivityForResult(intent, REQ_OPEN_PAY);
				} else {
					AppUtils.showToast(UserInfomationV3.this.getActivity(), "地址无效，请重试！");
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
					Intent intent = new Intent(getActivity(), HuiFuActivity2.class);
					intent.putExtra("account_oper_type", "account_open");
					intent.putExtra("account_title", "实名认证");
					// Started for REQ_OPEN_PAY, so completing the account-opening flow with
					// RESULT_OK refreshes the page.
					startActivityForResult(intent, REQ_OPEN_PAY);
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
	
	
	/**
	 * Gates the bank-card and risk-test rows in onClick.
	 */
	private AccountFSFilter mAccountFSFilter;
	private AccountTranslateFilter mAccountTranslateFilter;
	
	/**
	 * Request codes must stay distinct because onActivityResult routes on them; final fields with
	 * constant initializers are constants, which lets them serve as case labels.
	 */
	private final int REQ_BANK = 101;
	private final int REQ_OPEN_PAY = 102;
	private final int REQ_EMAIL = 103;
	private final int REQ_NIKENAME = 104;
	private final int REQ_PHONE = 105;
	
	private final int REQ_ASSESSM = 106;	//风险评估
	private final int REQ_RELATION = 107;	//亲密关系


	/**
	 * getNew is forwarded to getUserAccount unchanged. The callback is the only writer of
	 * mUserAccount and repaints the rows with the result.
	 */
	private void refreshB2C(boolean getNew) {
		AppBusinessByHttp.getInstance().getUserAccount(getActivity(), getNew, new AppBusinessByHttp.IAccountCallback() {
			@Override
			public void onSucceed(UserAccount userAccount) {
				mUserAccount = userAccount;
				initUI(mUserAccount);
			}
		});
	}
	
}
