/*
 * Runs a step-by-step account setup inside one container: identity verification, then bank card
 * binding, then setting a trade password. At launch it fetches the user account and uses
 * id_status, is_bank and tradePwdStatus to pick the first step that is not done. It may also show
 * a prompt dialog when the requested TYPE_OPER differs from that step. Each step fragment reports
 * user actions through the shared OnAccountCallback, which starts one AppAsyncTask per request. On
 * success the task updates the locally stored UserAccount and moves to the next fragment; on
 * failure it routes to a FormStateFragment. mContent records the visible fragment and must follow
 * every replace or switch, because switchContent hides whatever it points to.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragmentActivity;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.BindBank2Entity;
import com.dorrobex.A6977052155909.data.BinkEntity;
import com.dorrobex.A6977052155909.data.SendVCodeForBindBankEntity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.data.UserBankInfo;
import com.dorrobex.A6977052155909.dialog.DialogOpenPay2;
import com.dorrobex.A6977052155909.dialog.DialogRechargeState;
import com.dorrobex.A6977052155909.dialog.OnListener;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class HuiFuActivity2 extends AppFragmentActivity {

	public static final String MSG_FAILURE = "msg_failure";
	/** 开户 **/
	public static final String TYPE_ACCOUNT_OPEN = "account_open";
	/** 设置密码 **/
	public static final String TYPE_ACCOUNT_PWD = "account_set_pwd";
	/** 绑定银行卡 **/
	public static final String TYPE_ACCOUNT_BIND_BANK = "account_bind_bank";
	/** 操作页面类型 **/
	public static final String TYPE_OPER = "account_oper_type";

	/**
	 * Built once in initView and reused for the activity's lifetime; each one gets the same
	 * callback so its actions come back into this activity.
	 */
	private AccountAuthenFragment mAccountAuthenFragment;
	private AccountPwdFragment mAccountPwdFragment;
	private AccountBindBankFragment mAccountBindBankFragment;
	/** 操作失败 **/
	private FormStateFragment failureFragment;
	/** 当前fragment **/
	private Fragment mContent;
	private TextView mTvTitle;
	/**
	 * Intent extra key for the header title text read in initView.
	 */
	public static final String TITLE = "account_title";
	/** Header Right Btn:点击查看支持银行列表 **/
	private TextView mRightBtn;
	/** 用户信息 **/
	private UserAccount mUserAccount;
	/** 开户确认Dialog **/
	private DialogOpenPay2 mDialogOpen;
	/** 绑定银行卡提示 **/
	private DialogRechargeState mDialogBindBank;
	/** 设置交易密码提示 **/
	private DialogRechargeState mDialogTradePwd;

	@Override
	public int getLayoutResID() {
		return R.layout.act_container;
	}

	@Override
	public void initView() {
		// 获取开户类型
		Bundle bundle = getIntent().getExtras();
		// Without extras nothing is built: no header, no fragments and no account fetch, so
		// mTvTitle and mRightBtn stay null and the container stays empty.
		if (bundle != null) {
			String type = bundle.getString(TYPE_OPER);
			String title = bundle.getString(TITLE);

			// Header
			AppHeader header = new AppHeader(this, title, true);
			mTvTitle = header.getTitle();
			// The right button starts hidden and unclickable; only the bind-bank step turns it on,
			// from showAccountBindBankFragment or switchContent.
			mRightBtn = (TextView) header.showTextViewBtn("");
			mRightBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textview_size_min));
			mRightBtn.setTextColor(Color.parseColor("#fe8101"));
			mRightBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View arg0) {
					VdsAgent.onClick(this, arg0);
					scanSupportBank();
				}
			});
			mRightBtn.setClickable(false);
			mRightBtn.setVisibility(View.GONE);

			// 初始化fragment
			// 开户,交易密码都是获取用户信息判定
			// account.personalData.id_status==1表示已经开过户
			mAccountPwdFragment = new AccountPwdFragment();
			mAccountPwdFragment.setCallback(callback);
			mAccountBindBankFragment = new AccountBindBankFragment();
			mAccountBindBankFragment.setCallback(callback);

			// 如果未开户则显示开户验证身份
			mAccountAuthenFragment = new AccountAuthenFragment();
			mAccountAuthenFragment.setCallback(callback);

			// 获取用户信息;显示开户:未开户/已开户未绑卡/已开户已绑卡未设交易密码/已开户已绑卡已设密码
			AppBusinessByHttp.getInstance().getUserAccount(this, false, new AppBusinessByHttp.IAccountCallback() {
				@Override
				public void onSucceed(UserAccount account) {
					mUserAccount = account;
					// A missing account or personalData is treated like an unverified user and
					// goes to the verification step.
					if (account == null || account.personalData == null) {
						showAccountAuthenFragment();
						return;
					}
					// 未开户
					if (account.personalData.id_status != 1) {
						if (!TextUtils.equals(type, TYPE_ACCOUNT_OPEN)) {
							showDialogOpenAccount();
						}
						showAccountAuthenFragment();
					} else {
						// 已开户未绑卡
						if (account.personalData.is_bank != 1) {
							// mUserAccount is the same object as account here, so this is the real
							// name held in the fetched profile.
							showAccountBindBankFragment(mUserAccount.personalData.real_name);
							// 是否设置交易密码
							if (!TextUtils.equals(account.personalData.tradePwdStatus, "1")) {
								if (!TextUtils.equals(type, TYPE_ACCOUNT_BIND_BANK)) {
									showDialogBindBank();
								}
							} else {
								// The password is already set, so when bind-bank was not the
								// requested operation the activity closes right after placing the
								// fragment.
								if (!TextUtils.equals(type, TYPE_ACCOUNT_BIND_BANK)) {
									finish();
								}
							}
						} else {// 已开户已绑卡
								// 是否设置交易密码
							if (!TextUtils.equals(account.personalData.tradePwdStatus, "1")) {
								if (!TextUtils.equals(type, TYPE_ACCOUNT_PWD)) {
									showDialogTradePwd();
								}
								showAccountSetTranscationFragment();
							}
						}
					}
				}
			});
		}

	}

	/** 显示设置交易密码提示Dialog **/
	private void showDialogTradePwd() {
		// Created lazily once; later calls reuse the same dialog instance and listener.
		if (mDialogTradePwd == null) {
			mDialogTradePwd = DialogRechargeState.newInstance("提示", "请设置交易密码", "确定", "取消");
			mDialogTradePwd.setonListener(new OnListener() {
				@Override
				public void ok() {
					// Hides whatever mContent currently is and shows or adds the password fragment
					// on top of it.
					switchContent(mContent, mAccountPwdFragment);
				}

				@Override
				public void cancle() {}
			});
		}
		// The isAdded check stops the same dialog fragment from being shown twice; isFinishing
		// skips showing it on a closing activity.
		if (!mDialogTradePwd.isAdded() && !isFinishing()) {
			// 经GrowingIO统计后显示
			FragmentManager fragmentManager = getFragmentManager();
			// Instances that are DialogFragment go through VdsAgent.showDialogFragment; anything
			// else uses the plain show call, both under the same tag.
			if (!(mDialogTradePwd instanceof DialogFragment)) {
				mDialogTradePwd.show(fragmentManager, "trade_pwd");
			} else {
				VdsAgent.showDialogFragment((DialogFragment) mDialogTradePwd, fragmentManager, "trade_pwd");
			}
		}
	}

	/** 显示绑定银行卡提示Dialog **/
	private void showDialogBindBank() {
		if (mDialogBindBank == null) {
			mDialogBindBank = DialogRechargeState.newInstance("提示", "请先绑定银行卡", "确定", "取消");
			mDialogBindBank.setonListener(new OnListener() {
				@Override
				public void ok() {
					switchContent(mContent, mAccountBindBankFragment);
				}

				@Override
				public void cancle() {}
			});
		}
		if (!mDialogBindBank.isAdded() && !isFinishing()) {
			FragmentManager fragmentManager = getFragmentManager();
			if (!(mDialogBindBank instanceof DialogFragment)) {
				mDialogBindBank.show(fragmentManager, "unbind");
			} else {
				VdsAgent.showDialogFragment((DialogFragment) mDialogBindBank, fragmentManager, "unbind");
			}
		}
	}

	/** 显示存管开户确认 **/
	private void showDialogOpenAccount() {
		if (mDialogBindBank == null) {
			mDialogOpen = new DialogOpenPay2();
			mDialogOpen.setonListener(new OnListener() {
				@Override
				public void ok() {
					switchContent(mContent, mAccountAuthenFragment);
				}

				@Override
				public void cancle() {
					// Declining the open-account prompt closes the whole flow rather than leaving
					// the verification form up.
					finish();
				}
			});
		}
		// Shown under the "openpay" tag with the same duplicate and finishing checks as the other
		// prompts.
		if (!mDialogOpen.isAdded() && !isFinishing()) {
			FragmentManager fragmentManager = getFragmentManager();
			if (!(mDialogOpen instanceof DialogFragment)) {
				mDialogOpen.show(fragmentManager, "openpay");
			} else {
				VdsAgent.showDialogFragment((DialogFragment) mDialogOpen, fragmentManager, "openpay");
			}
		}
	}

	/** 显示支持银行列表界面 **/
	private void scanSupportBank() {
		Intent it = new Intent(this, Banks.class);
		// The flag is sent as the string "false", not as a boolean extra, so the receiver must
		// read it as a String.
		it.putExtra("isRecharge", String.valueOf(false));
		it.putExtra("title", "支持银行");
		startActivity(it);
	}

	/** 显示设置交易密码fragment **/
	protected void showAccountSetTranscationFragment() {
		if (!isFinishing()) {
			// replace clears whatever the container held. commitAllowingStateLoss lets this run
			// from the async account callback even after the state was saved, at the cost of
			// losing the transaction if the state is restored.
			getSupportFragmentManager().beginTransaction().replace(R.id.container, mAccountPwdFragment, "set_pwd").commitAllowingStateLoss();
		}
		// mContent is set even when finishing so that a later switchContent hides the right
		// fragment.
		mContent = mAccountPwdFragment;
		mTvTitle.setText("设置交易密码");
	}

	/** 显示绑定银行卡fragment **/
	protected void showAccountBindBankFragment(String name) {
		// The real name reaches the bind-bank fragment through its arguments under the key
		// "account_name".
		Bundle args = new Bundle();
		args.putString("account_name", name);
		mAccountBindBankFragment.setArguments(args);
		if (!isFinishing()) {
			getSupportFragmentManager().beginTransaction().replace(R.id.container, mAccountBindBankFragment, "bind_bank").commitAllowingStateLoss();
		}
		mContent = mAccountBindBankFragment;
		mRightBtn.setClickable(true);
		mRightBtn.setText("支持银行");
		mRightBtn.setVisibility(View.VISIBLE);
		mTvTitle.setText("绑定银行卡");
	}

	/** 显示开户fragment **/
	protected void showAccountAuthenFragment() {
		if (!isFinishing()) {
			getSupportFragmentManager().beginTransaction().replace(R.id.container, mAccountAuthenFragment, "open_account").commitAllowingStateLoss();
		}
		mContent = mAccountAuthenFragment;
		mTvTitle.setText("实名认证");
	}

	@Override
	public void initData() {}

	/**
	 * 切换fragment
	 */
	private void switchContent(Fragment from, Fragment to) {
		// When the target is already current no transaction runs, but the title is still refreshed
		// below.
		if (mContent != to) {
			mContent = to;
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			if (!to.isAdded()) {
				// Fragments are stacked, not replaced: the old one is only hidden. Example:
				// verification (placed by replace) is hidden when bind-bank is added, and
				// bind-bank is hidden when the password fragment is added. All stay in the
				// manager.
				transaction.hide(from).add(R.id.container, to).commitAllowingStateLoss();
			} else {
				transaction.hide(from).show(to).commitAllowingStateLoss();
			}
			// 绑定银行卡时,头部显示"支持银行"
			if (to == mAccountBindBankFragment) {
				mRightBtn.setClickable(true);
				mRightBtn.setText("支持银行");
				mRightBtn.setVisibility(View.VISIBLE);
			} else {
				mRightBtn.setClickable(false);
				mRightBtn.setText("");
				mRightBtn.setVisibility(View.GONE);
			}
		}
		// For targets outside the three step fragments, such as a FormStateFragment, the current
		// title text is kept.
		String title = mTvTitle.getText().toString();
		if (to == mAccountBindBankFragment) {
			title = "绑定银行卡";
		} else if (to == mAccountAuthenFragment) {
			title = "实名认证";
		} else if (to == mAccountPwdFragment) {
			title = "设置交易密码";
		}
		mTvTitle.setText(title);
	}

	/**
	 * 操作失败后转发
	 */
	protected void forwardFragment(FormStateFragment desFragment, Bitmap bitmapBg, Bitmap bitMapTip, String desc, String tip, String btnContent, FormStateFragment.ActionFragment action) {
		Bundle args = new Bundle();
		// Bitmaps are put only when non-null, so the failure screen can go without either image.
		if (bitmapBg != null) {
			args.putParcelable("form_image", bitmapBg);
		}
		if (bitMapTip != null) {
			args.putParcelable("form_desc_image", bitMapTip);
		}
		args.putString("form_desc", desc);
		args.putString("form_tip", tip);
		args.putString("form_action", btnContent);
		// A new fragment gets both the callback and the arguments. An existing one only gets
		// update(args), so it keeps the callback it was created with.
		if (desFragment == null) {
			desFragment = new FormStateFragment();
			desFragment.setCallback(action);
			desFragment.setArguments(args);
		} else {
			desFragment.update(args);
		}

		switchContent(mContent, desFragment);
	}

	// ====================异步执行====================

	/** 实名验证:身份证信息验证成功后切换到绑定银行卡界面,报错后显示报错界面 **/
	private void idcardAuthentication(final String name, final String idcard) {
		// getData makes the verification request; onSucceed and onFail decide the next screen from
		// its outcome.
		new AppAsyncTask<HttpResponse<Void>>(this, true, true) {
			@Override
			public HttpResponse<Void> getData() {
				return AppBusinessByHttp.getInstance().idcardAuthentication(name, idcard);
			}

			@Override
			public void onSucceed(HttpResponse<Void> result) {
				// The bind-bank fragment receives the name as typed, while the stored profile
				// below keeps the formatted version.
				Bundle args = new Bundle();
				args.putString("account_name", name);
				mAccountBindBankFragment.setArguments(args);
				switchContent(mContent, mAccountBindBankFragment);

				// 记录实名信息和认证状态
				UserAccount account = AppStorageByFile.getInstance().getUserAccount();
				if (account != null && account.personalData != null) {
					account.personalData.id_status = 1;
					// 格式化姓名
					account.personalData.real_name = HJSUtil.formatRealName(name);
					account.personalData.idcard=HJSUtil.formatIdentify(idcard);
					AppStorageByFile.getInstance().writeUserAccount(account);
				}
			}

			@Override
			public void onFail(int errorCode, String errorMsg) {
				Bitmap bmBg;
				Bitmap bmTip;
				// Error code 10002 shows the timeout screen with no tip text; any other code shows
				// the failure screen with the server's errorMsg as the tip.
				if (10002 == errorCode) {
					bmBg = BitmapFactory.decodeResource(getResources(), R.drawable.icon_timeout);
					bmTip = BitmapFactory.decodeResource(getResources(), R.drawable.icon_warm);
					forwardFragment(failureFragment, bmBg, bmTip, "处理超时", null, "关闭", new FormStateFragment.ActionFragment() {
						@Override
						public void action() {
							finish();
						}

						@Override
						public void actionExtra() {}
					});
				} else {
					bmBg = BitmapFactory.decodeResource(getResources(), R.drawable.icon_failure_oper);
					bmTip = BitmapFactory.decodeResource(getResources(), R.drawable.icon_close_red);
					forwardFragment(failureFragment, bmBg, bmTip, "用户认证失败", errorMsg, "关闭", new FormStateFragment.ActionFragment() {
						@Override
						public void action() {
							finish();
						}

						@Override
						public void actionExtra() {}
					});
				}
				// The base class failure handling still runs after the failure screen is chosen.
				super.onFail(errorCode, errorMsg);
			}
		};
	}

	/** 根据卡号获取银行信息 **/
	private void getBankByNum(final String iin) {
		new AppAsyncTask<HttpResponse<BinkEntity>>(this, false, true) {
			@Override
			public HttpResponse<BinkEntity> getData() {
				return AppBusinessByHttp.getInstance().getBankByNum(iin);
			}

			@Override
			public void onSucceed(HttpResponse<BinkEntity> result) {
				// A null response or body leaves the bind-bank form unchanged, with no message.
				if (result != null && result.ret != null) {
					mAccountBindBankFragment.showBankInfo(result.ret);
				}
			}
		};
	}

	/** 绑定银行卡发送短信 **/
	private void sendVCodeForBindBank(final String bankId, final String bankName, // 银行ID,支行名称
										final String bankNum,// 卡号
										final String phone) {
		new AppAsyncTask<HttpResponse<SendVCodeForBindBankEntity>>(this, true, true) {
			@Override
			public HttpResponse<SendVCodeForBindBankEntity> getData() {
				return AppBusinessByHttp.getInstance().sendVCodeForBindBank(bankId, bankName, bankNum, phone);
			}

			@Override
			public void onSucceed(HttpResponse<SendVCodeForBindBankEntity> result) {
				if (result != null && result.ret != null) {
					// The countdown is driven by the returned entity; on failure resetCountdown
					// lets the user request a code again.
					mAccountBindBankFragment.startCountdown(result.ret);
				}
			}

			@Override
			public void onFail(int errorCode, String errorMsg) {
				mAccountBindBankFragment.resetCountdown();
				super.onFail(errorCode, errorMsg);
			}
		};
	}

	/** 绑定银行卡 **/
	private void bindBankTask(final String bankId, final String bankName, // 银行ID,支行名称
			final String bankNum,// 卡号
			final String phone, final String smsCode, final String reqSn) {
		new AppAsyncTask<HttpResponse<BindBank2Entity>>(this, true, true) {
			@Override
			public HttpResponse<BindBank2Entity> getData() {
				return AppBusinessByHttp.getInstance().bindBank2(bankId, bankName, bankNum, phone, smsCode, reqSn);
			}

			@Override
			public void onSucceed(HttpResponse<BindBank2Entity> result) {
				// The code countdown is reset on success, before the next step is chosen.
				mAccountBindBankFragment.resetCountdown();
				// 设置交易密码需要的密钥
				if (result != null && result.ret != null) {
					String setTradePwdKey = result.ret.setTradePwdKey;
					// The key needed to set the trade password is pushed directly into an already
					// added fragment, or else handed over as its "setTradePwdKey" argument before
					// it is first added.
					if (mAccountPwdFragment.isAdded()) {
						mAccountPwdFragment.updatePwdKey(setTradePwdKey);
					} else {
						Bundle args = new Bundle();
						args.putString("setTradePwdKey", setTradePwdKey);
						mAccountPwdFragment.setArguments(args);
					}
				}

				// 记录绑定银行卡信息和状态
				UserAccount account = AppStorageByFile.getInstance().getUserAccount();
				if (account != null && account.personalData != null) {
					// A UserBankInfo is created on first binding so the card fields below have
					// somewhere to go.
					if (account.personalData.user_bank == null) {
						account.personalData.user_bank = new UserBankInfo();
					}
					account.personalData.user_bank.bank_id = bankId;
					account.personalData.user_bank.bank_name = bankName;
					account.personalData.user_bank.bank_num = bankNum;
					// The cardholder name is copied from the stored real_name, which verification
					// saved in formatted form.
					account.personalData.user_bank.name = account.personalData.real_name;
					account.personalData.is_bank = 1;
					AppStorageByFile.getInstance().writeUserAccount(account);
				}

				// Example: stored tradePwdStatus "0", or no stored account, moves on to the
				// password step. Stored "1" returns RESULT_OK to the caller and closes the flow.
				if (account == null || account.personalData == null
						|| !TextUtils.equals(account.personalData.tradePwdStatus, "1")) {
					switchContent(mContent, mAccountPwdFragment);
				} else {
					setResult(RESULT_OK);
					finish();
				}
			}

			@Override
			public void onFail(int errorCode, String errorMsg) {

				Bitmap bmBg;
				Bitmap bmTip;
				if (10002 == errorCode) {
					bmBg = BitmapFactory.decodeResource(getResources(), R.drawable.icon_timeout);
					bmTip = BitmapFactory.decodeResource(getResources(), R.drawable.icon_warm);
					forwardFragment(failureFragment, bmBg, bmTip, "处理超时", null, "关闭", new FormStateFragment.ActionFragment() {
						@Override
						public void action() {
							finish();
						}

						@Override
						public void actionExtra() {}
					});
				} else if (1007 == errorCode) {
					// Code 1007 only shows a toast, leaving the user on the bind form to correct
					// input.
					AppUtils.showToast(HuiFuActivity2.this, errorMsg);
				} else {
					bmBg = BitmapFactory.decodeResource(getResources(), R.drawable.icon_failure_oper);
					bmTip = BitmapFactory.decodeResource(getResources(), R.drawable.icon_close_red);
					forwardFragment(failureFragment, bmBg, bmTip, "绑卡失败", errorMsg, "关闭", new FormStateFragment.ActionFragment() {
						@Override
						public void action() {
							finish();
						}

						@Override
						public void actionExtra() {}
					});
				}
				super.onFail(errorCode, errorMsg);
			}
		};
	}

	/** 设置交易密码:获取短信验证码 **/
	private void sendVCodeForSetTradePwd() {
		new AppAsyncTask<HttpResponse<Void>>(this, true, true) {
			@Override
			public HttpResponse<Void> getData() {
				// The set-password code is fetched through the sendVCodeForForgetTradePwd request.
				return AppBusinessByHttp.getInstance().sendVCodeForForgetTradePwd();
			}

			@Override
			public void onSucceed(HttpResponse<Void> result) {
				mAccountPwdFragment.startCountdown();
			}
		};
	}

	/** 设置交易密码 **/
	private void setTradePwd(final String tradePwd, final String setTradePwdKey, final String vcode) {
		new AppAsyncTask<HttpResponse<Void>>(this, true, true) {
			@Override
			public HttpResponse<Void> getData() {
				return AppBusinessByHttp.getInstance().setTradePwd(tradePwd, setTradePwdKey, vcode);
			}

			@Override
			public void onSucceed(HttpResponse<Void> result) {
				// 记录交易密码状态
				UserAccount account = AppStorageByFile.getInstance().getUserAccount();
				if (account != null && account.personalData != null) {
					// Stored as the string "1" so it matches the TextUtils.equals checks used
					// elsewhere in this class.
					account.personalData.tradePwdStatus = String.valueOf(1);
					AppStorageByFile.getInstance().writeUserAccount(account);
				}

				mAccountPwdFragment.resetCountdown();
				finish();
			}

			@Override
			public void onFail(int errorCode, String errorMsg) {
				// Only 10002 gets a failure screen and 1007 a toast; other codes go straight to
				// the base handling.
				if (10002 == errorCode) {
					Bitmap bmBg = BitmapFactory.decodeResource(getResources(), R.drawable.icon_timeout);
					Bitmap bmTip = BitmapFactory.decodeResource(getResources(), R.drawable.icon_warm);
					forwardFragment(failureFragment, bmBg, bmTip, "处理超时", null, "关闭", new FormStateFragment.ActionFragment() {
						@Override
						public void action() {
							finish();
						}

						@Override
						public void actionExtra() {}
					});
				} else if (1007 == errorCode) {
					AppUtils.showToast(HuiFuActivity2.this, errorMsg);
				}
				super.onFail(errorCode, errorMsg);
			}
		};
	}

	/** 刷新用户信息 **/
	private void refreshAccountInfo(boolean isSync) {
		// The callback ignores the account; isSync is passed through so the back-key path can ask
		// for a synchronous refresh.
		AppBusinessByHttp.getInstance().getUserAccount(this, isSync, new AppBusinessByHttp.IAccountCallback() {
			@Override
			public void onSucceed(UserAccount account) {}
		});
	}

	/** 实名认证,绑定银行卡;设置密码,回调函数 **/
	private OnAccountCallback callback = new OnAccountCallback() {
		/** 实名认证回调函数 **/
		@Override
		public void openAccount(String accountName, String accountID) {
			// Each callback method only forwards its arguments to the matching async task in this
			// activity.
			idcardAuthentication(accountName, accountID);
		}

		/** 查询银行信息回调函数 **/
		@Override
		public void queryBankByIIN(String iin) {
			getBankByNum(iin);
		}

		/** 绑定银行卡回调函数 **/
		@Override
		public void getSmsCodeOfBindBank(String bankId, String bankName, // 银行id,开户行
				String bankNum, String phone) {
			sendVCodeForBindBank(bankId, bankName, bankNum, phone);
		}

		/** 绑定银行卡回调函数 **/
		@Override
		public void bindBank(String id, String bankName, // 银行id,开户行
				String bankNum, String phone, String smsCode, String reqSn) {
			bindBankTask(id, bankName, bankNum, phone, smsCode, reqSn);
		}

		/** 设置密码回调函数 **/
		@Override
		public void getSmsCodeOfSetTransPwd() {
			sendVCodeForSetTradePwd();
		}

		/** 设置密码回调函数 **/
		@Override
		public void setTransPwd(String pwd, String setTradePwdKey, String smsCode) {
			setTradePwd(pwd, setTradePwdKey, smsCode);
		}
	};

	// ========================接口======================//
	/** 实名验证回调函数 **/
	public interface OnAccountCallback {
		/** 开户 **/
		void openAccount(String accountName, String idcardId);

		/** 根据银行卡IIN查询银行信息 **/
		void queryBankByIIN(String iin);

		/** 绑定银行卡获取短信验证码 **/
		void getSmsCodeOfBindBank(String bankId, String bankSubName, String bankNum, String reservedMobile);

		/** 绑定银行卡 **/
		void bindBank(String bankId, String bankSubName, String bankNum, String reservedMobile, String vcode, String reqSn);

		/** 设置交易密码:获取短信验证码 **/
		void getSmsCodeOfSetTransPwd();

		/** 设置密码 **/
		void setTransPwd(String pwd, String pwdKey, String vcode);
	}

	/**
	 * 监听系统的返回键
	 * */
	@Override
	public void onBackPressed() {
		// 更新用户信息
		refreshAccountInfo(true);
		// The profile refresh is started before the activity handles the back key itself.
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Drops the three cached dialog references before the activity is destroyed.
		if (mDialogBindBank != null) {
			mDialogBindBank = null;
		}
		if (mDialogOpen != null) {
			mDialogOpen = null;
		}
		if (mDialogTradePwd != null) {
			mDialogTradePwd = null;
		}
		super.onDestroy();
	};
}
