/*
 * Drives a top-up screen that moves the user through opening a payment account, binding a bank
 * card and entering an amount, each step handed off to another activity with
 * startActivityForResult. initView finds the views and builds three dialogs (open account, bind
 * bank, top-up succeeded). initData reads the fragment arguments and fetches the user account,
 * then picks the bound or unbound bank layout and shows a dialog if one is needed. onClick checks
 * the amount and limit before taskRecharge asks the server for a page URL, and onActivityResult
 * routes each returned request code back into this state. initView must run before initData and
 * onClick, since both use the views and dialogs it creates.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragment;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.HuifuEntity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.data.UserBankInfo;
import com.dorrobex.A6977052155909.dialog.DialogBuy;
import com.dorrobex.A6977052155909.dialog.DialogOpenPay;
import com.dorrobex.A6977052155909.dialog.DialogRechargeState;
import com.dorrobex.A6977052155909.dialog.OnListener;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.utils.ImageLoaderHelper;
import com.dorrobex.A6977052155909.widget.PointLengthFilter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 充值
 * **/

public class RechargeFragmentH extends AppFragment implements View.OnClickListener {
	/**
	 * Shown only in the unbound layout; showBankInfo hides it.
	 */
	private TextView mTvTip1;
	private EditText mEtMoney;
	private ImageView mIvBankLogo;//银行logo
	private TextView mTvBankName;//银行名称
	private TextView mTvExceeding;//用户限额
	private TextView mTvOtherBank;//更换银行
	private TextView mTvOk;//免费充值
	private TextView mTvCode;//银行卡卡号
	private View mViewBank;//整个未绑卡布局
	private View mViewBankInfo;//已绑卡银行卡信息布局
	private View mViewBankCode;//已绑卡银行卡卡号

	/**
	 * Each startActivityForResult call in this class uses one of these codes, and onActivityResult
	 * switches on them, so they must stay distinct.
	 */
	private final int REQ_BANK=100;//绑定银行
	private final int REQ_OPEN_PAY = 102;// 汇付开户
	private final int REQ_RECHARGE = 103;// 充值输入金额界面
	private final int REQ_OTHER_BANK = 104;// 更换银行
	private ImageView mIvChooseBank;// 选择银行...

	/**
	 * showBankInfo sets this to true and showUnBind sets it to false; onClick uses it to choose
	 * both the page title and which bank field is sent to the server.
	 */
	private boolean isBind = true;// 是否绑卡,默认绑卡
	/**
	 * Comes from the "isRecharge" argument; when false, a successful top-up shows the continue
	 * dialog instead of finishing the activity.
	 */
	private boolean isRecharge = true;
	/**
	 * initData overwrites this from the "isGuide" argument, and uses true when there are no
	 * arguments.
	 */
	private boolean isGuide = false;// 强制投资,未开户及未绑卡对话框不强置，直接进入充值页面

	/**
	 * Stays null until the first account callback arrives, which is why onClick checks it before
	 * reading personalData.
	 */
	private UserAccount mUserAccount;// 用户账户信息
	/**
	 * Holds -1 until a bank is known; set from day_limit after a bank is chosen, or from
	 * single_limit_num in showBankInfo.
	 */
	private float dayLimit = -1;// 用户单笔限额

	@Override
	public void onDestroy() {
		// Drops the dialog references so the fragment holds none of them after it is destroyed.
		if (mDialogBindBank != null) {
			mDialogBindBank = null;
		}
		if (mDialogOpen != null) {
			mDialogOpen = null;
		}

		if (mDialogSucessAndKeep != null) {
			mDialogSucessAndKeep = null;
		}
		super.onDestroy();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatches on the code given to startActivityForResult; any code not listed is ignored.
		switch (requestCode) {
		case REQ_BANK:// 选择银行
			// A cancelled bank choice, or one with no intent, leaves the unbound layout as it is.
			if (resultCode == Activity.RESULT_OK && data != null) {
				// Writing the chosen bank into the account makes the user_bank null check in
				// onClick pass, and supplies the flag that onClick sends while isBind is still
				// false.
				mUserAccount.personalData.user_bank = (UserBankInfo) data
						.getSerializableExtra("data");
				mTvBankName.setText(mUserAccount.personalData.user_bank.title);
				// 加载图片
				loadBankLogo(mUserAccount.personalData.user_bank.img);
				// Builds text such as "每笔限额5000元,每日限额20000元"; an empty limit, or the literal
				// string "null", becomes "0元".
				StringBuffer sb = new StringBuffer();
				sb.append("每笔限额");
				if (!TextUtils
						.isEmpty(mUserAccount.personalData.user_bank.single_limit)
						&& !"null".equalsIgnoreCase(mUserAccount.personalData.user_bank.single_limit)) {
					sb.append(mUserAccount.personalData.user_bank.single_limit);
				} else {
					sb.append("0元");
				}
				sb.append(",每日限额");
				if (!TextUtils
						.isEmpty(mUserAccount.personalData.user_bank.total_limit)
						&& !"null".equalsIgnoreCase(mUserAccount.personalData.user_bank.total_limit)) {
					sb.append(mUserAccount.personalData.user_bank.total_limit);
				} else {
					sb.append("0元");
				}
				// isBind is not changed here, so it keeps the false that showUnBind set in the
				// unbound layouts that lead to a bank choice.
				dayLimit = HJSUtil
						.getFloat(mUserAccount.personalData.user_bank.day_limit);

				mTvExceeding.setText(sb.toString());
				mIvBankLogo.setVisibility(View.VISIBLE);
				mViewBankInfo.setVisibility(View.VISIBLE);
				mTvExceeding.setVisibility(View.VISIBLE);
				mTvOtherBank.setVisibility(View.GONE);
			}
			break;

		case REQ_OPEN_PAY:// 跳转汇付开户
			if (resultCode == Activity.RESULT_OK) {// 开户成功
				// Fetches the account again so that usr_cust_id is filled in after the account is
				// opened; focus moves to the amount field only if it is still empty.
				AppBusinessByHttp.getInstance().getUserAccount(getActivity(),
						false, new AppBusinessByHttp.IAccountCallback() {
							
							@Override
							public void onSucceed(UserAccount userAccount) {
								mUserAccount = userAccount;
								if (TextUtils
										.isEmpty(mEtMoney.getText().toString()
												.trim())) {// 输入金额为空时，将光标定位
									HJSUtil.hasFocus(mEtMoney);
								}
							}
						});
				return;
			} else {
				// Anything other than RESULT_OK, cancellation included, closes the whole screen,
				// because no top-up can go ahead without an account.
				getActivity().finish();
				return;
			}

		case REQ_RECHARGE:// 跳转充值界面
			if (resultCode == Activity.RESULT_OK) {
				// Clears the amount so the same sum is not sent again, and marks the activity
				// result as OK for whichever path follows.
				mEtMoney.setText("");
				getActivity().setResult(Activity.RESULT_OK);// 充值结束直接返回到钱包界面
				// The activity stays open here and offers the continue dialog; the dialog's ok
				// button is what finishes it.
				if (!isRecharge) {// 再投一笔标返回

					if (mDialogSucessAndKeep != null
							&& !mDialogSucessAndKeep.isAdded()
							&& !getActivity().isFinishing()) {
						VdsAgent.showDialogFragment(mDialogSucessAndKeep, getActivity()
								.getFragmentManager(), "recharge_sucessed_keep");
					}
					return;
				}
				getActivity().finish();
			}
			break;

		case REQ_OTHER_BANK:// 更换银行
			if (resultCode == Activity.RESULT_OK) {
				// Runs initData again: it rereads the arguments, refetches the account and redraws
				// the bank layout for the new verification state.
				initData();
				return;
			}
			break;

		}
	}

	@Override
	public int getLayoutResID() {
		return R.layout.recharge;
	}

	@Override
	public void initView() {
		// Every view field is looked up here, so the other methods need this to have run against
		// the inflated layout.
		mEtMoney = (EditText) getView().findViewById(
				R.id.editText_money_recharge);
		mViewBank = getView().findViewById(R.id.rl_bank);
		mIvChooseBank = (ImageView) getView().findViewById(
				R.id.icon_choose_bank);
		mIvBankLogo = (ImageView) getView().findViewById(R.id.icon_bank_logo);
		mTvBankName = (TextView) getView().findViewById(R.id.textview_bank_name);

		mViewBankInfo = getView().findViewById(R.id.ll_bank_info);
		mTvExceeding = (TextView) getView().findViewById(R.id.textview_exceeding);
		mTvOtherBank = (TextView) getView().findViewById(
				R.id.textview_other_bank);
		mTvOk = (TextView) getView().findViewById(R.id.textview_ok);
		mTvTip1 = (TextView) getView().findViewById(R.id.textView_recharge_tip1);

		mViewBankCode = getView().findViewById(R.id.ll_bank_code);
		mTvCode = (TextView) getView().findViewById(R.id.textview_bank_code);
		// The card-number row stays hidden until showBankInfo finds a bank_num.
		mViewBankCode.setVisibility(View.GONE);

		mTvOk.setOnClickListener(this);
		mViewBank.setOnClickListener(this);
		mTvOtherBank.setOnClickListener(this);

		// 充值成功投资对话框
		mDialogSucessAndKeep = DialogRechargeState.newInstance("提示", "充值成功，是否继续投资?",
				true);
		mDialogSucessAndKeep.setonListener(new OnListener() {

			@Override
			public void ok() {
				// 返回功能界面
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}

			@Override
			public void cancle() {
				// 返回功能界面
				getActivity().setResult(Activity.RESULT_OK);
			}

		});

		// Offered whenever the account has no usr_cust_id; its ok button requests a registration
		// URL and opens it in HuifuActivity under REQ_OPEN_PAY.
		mDialogOpen = DialogOpenPay.newInstance(null, null, getResources()
				.getString(R.string.textview_pay_tip1));

		mDialogOpen.setonListener(new OnListener() {

			@Override
			public void ok() {
				// 开户
				new AppAsyncTask<HttpResponse<HuifuEntity>>(
						getActivity(), true, true) {

					@Override
					public HttpResponse<HuifuEntity> getData() {
						// 注册汇付天下数据
						return AppBusinessByHttp.getInstance().regHuifu();
					}

					@Override
					public void onSucceed(
							HttpResponse<HuifuEntity> result) {
						// A missing response, ret or hf_url gives a toast, and the user stays on
						// this screen.
						if (result != null && result.ret != null
								&& !TextUtils.isEmpty(result.ret.hf_url)) {
							final String url = result.ret.hf_url;
							Intent intent = new Intent(getActivity(),
									HuifuActivity.class);
							intent.putExtra("url", url);
							intent.putExtra("title", "注册汇付天下");
							startActivityForResult(intent, REQ_OPEN_PAY);

						} else {
							AppUtils.showToast(getActivity(), "地址无效，请重试！");
						}
					}

				};
			}

			@Override
			public void cancle() {
				// Clearing the reference makes the later null checks in onClick and initData skip
				// this dialog before the activity finishes.
				mDialogOpen = null;
				getActivity().finish();
			}
		});

		// Shown when no bank is bound; its ok button opens the same bank chooser as a tap on the
		// bank row.
		mDialogBindBank = DialogBuy.newInstance(
				getResources().getString(R.string.textview_title_tip),
				"选择银行", "未开通快捷支付，选择银行卡");

		mDialogBindBank.setonListener(new OnListener() {

			@Override
			public void ok() {
				// 选择银行
				Intent chooseBankIntent = new Intent(getActivity(), Banks.class);
				chooseBankIntent.putExtra("isRecharge", String.valueOf(true));
				startActivityForResult(chooseBankIntent, REQ_BANK);

			}

			@Override
			public void cancle() {

			}
		});
		// Attaches the PointLengthFilter input filter to the amount field.
		mEtMoney.setFilters(new InputFilter[]{new PointLengthFilter()});
	}

	@Override
	public void initData() {
		// Defaults used only when there are no arguments. If arguments exist but a key is missing,
		// getString gives null, parseBoolean(null) is false, and isEmpty(null) leaves the amount
		// unset.
		String _isGuide = String.valueOf(true);
		String _isRecharge = String.valueOf(false);
		String _rechager = String.valueOf(0.0f);

		if (getArguments() != null) {
			_isGuide = getArguments().getString("isGuide");
			_isRecharge = getArguments().getString("isRecharge");
			_rechager = getArguments().getString("recharge");
		}

		isGuide = Boolean.parseBoolean(_isGuide);
		isRecharge = Boolean.parseBoolean(_isRecharge);

		// 赋值给输入金额
		if (!TextUtils.isEmpty(_rechager)) {
			mEtMoney.setText(_rechager);
		}

		// 请求用户账户信息
		AppBusinessByHttp.getInstance().getUserAccount(getActivity(),
				false, new AppBusinessByHttp.IAccountCallback() {

					@Override
					public void onSucceed(UserAccount userAccount) {
						mUserAccount = userAccount;
						if (mUserAccount != null
								&& mUserAccount.personalData != null) {
							// An empty usr_cust_id means no account has been opened, so the
							// unbound layout is shown and the open-account dialog appears unless
							// isGuide is set.
							if (TextUtils
									.isEmpty(mUserAccount.personalData.usr_cust_id)) {// 未开户
								// 弹出开户对话框
								if (!isGuide && !getActivity().isFinishing()) {
									if (mDialogOpen != null
											&& !mDialogOpen.isAdded()
											&& !getActivity().isFinishing())
										VdsAgent.showDialogFragment(mDialogOpen, getActivity()
												.getFragmentManager(), "openpay");
								}
								// 是否展示未绑卡视图
								showUnBind();
							} else {// 已开户
								// charge_bank_bind is 1 for a bound card, 2 for a verified but
								// unbound user, and any other value for an unverified user. Only
								// branch 2 shows the bind dialog even when isGuide is true.
								if (userAccount.personalData.charge_bank_bind == 1) {// 已绑银行卡
									// 隐藏更换银行
									mTvOtherBank.setVisibility(View.GONE);
									// 展示绑卡信息
									showBankInfo(mUserAccount.personalData.user_bank);
								} else if (userAccount.personalData.charge_bank_bind == 2) { // 身份验证已通过，绑卡
									// 隐藏更换银行
									mTvOtherBank.setVisibility(View.GONE);
									showUnBind();
									if (!mDialogBindBank.isAdded() && !getActivity().isFinishing())
										VdsAgent.showDialogFragment(mDialogBindBank, getActivity()
												.getFragmentManager(), "unbind");
								} else {// 身份验证未通过
									if (!isGuide && !mDialogBindBank.isAdded() && !getActivity().isFinishing()) {
										VdsAgent.showDialogFragment(mDialogBindBank, getActivity()
												.getFragmentManager(), "unbind");
									}
									// 隐藏更换银行
									mTvOtherBank.setVisibility(View.GONE);
									// 是否展示未绑卡视图
									showUnBind();
								}

							}

						}
					}

				});

	}

	@Override
	@Instrumented
	public void onClick(View v) {
		// Reports the click to the VdsAgent analytics agent before the normal handling.
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.btn_header_right_tv:// 交易明细
			Intent intent = new Intent(getActivity(), AssetDetails.class);
			intent.putExtra("ASSET_TYPE", 4);// 调到交易明细界面
			startActivity(intent);
			break;
		case R.id.textview_other_bank:
			// 跳转身份验证类
			intent = new Intent(getActivity(), AuthenIdentify.class);
			startActivityForResult(intent, REQ_OTHER_BANK);

			break;
		// The default case sits in the middle of the switch, but ids are matched exactly, and its
		// break keeps unknown ids from falling into the rl_bank case.
		default:
			break;

		case R.id.rl_bank:// 选择银行
			Intent chooseBankIntent = new Intent(getActivity(), Banks.class);
			chooseBankIntent.putExtra("isRecharge", String.valueOf(true));
			startActivityForResult(chooseBankIntent, REQ_BANK);
			break;
		case R.id.textview_ok:
			// The checks run in order: account loaded, account opened, bank present, amount
			// positive, amount within the limit. Each one that fails shows a dialog or a toast and
			// returns before any request is made.
			if (mUserAccount == null || mUserAccount.personalData == null) {// 缺失数据
				// 开户
				if (mDialogOpen != null && !mDialogOpen.isAdded()) {
					VdsAgent.showDialogFragment(mDialogOpen, getActivity()
							.getFragmentManager(), "openpay");
				}
				return;
			}

			if (TextUtils.isEmpty(mUserAccount.personalData.usr_cust_id)) {
				// 开户
				if (mDialogOpen != null && !mDialogOpen.isAdded() && !getActivity().isFinishing()) {
					VdsAgent.showDialogFragment(mDialogOpen, getActivity()
							.getFragmentManager(), "openpay");
				}
				return;
			}
			if (mUserAccount.personalData.user_bank == null) {
				// 绑卡
				if (mDialogBindBank != null && !mDialogBindBank.isAdded() && !getActivity().isFinishing()) {
					VdsAgent.showDialogFragment(mDialogBindBank, getActivity()
							.getFragmentManager(), "bindBank");
				}
				return;

			}

			// The raw text is sent to the server, not the parsed float, so the server sees exactly
			// what the user typed.
			final String _money = mEtMoney.getText().toString();
			float money = HJSUtil.getFloat(_money);
			// Any amount that getFloat turns into zero or less is stopped here.
			if (money <= 0.0f) {
				AppUtils.showToast(getActivity(), "金额不低于100元");
				HJSUtil.hasFocus(mEtMoney);
				return;
			}
			// A limit of 0 or below (including the unset -1) turns this check off. For example,
			// with a limit of 5000, an amount of 6000 is rejected and 5000 passes.
			if (dayLimit > 0 && money > dayLimit) {
				AppUtils.showToast(getActivity(), "充值金额不可大于单笔限额");
				HJSUtil.hasFocus(mEtMoney);
				return;
			}
			String title;
			String bankId;
			// A bound card is identified by bank_code; a card still being bound is identified by
			// the flag from the chosen bank.
			if (isBind) {// 绑卡
				title = "充值";
				bankId = mUserAccount.personalData.user_bank.bank_code;
			} else {// 未绑卡
				title = "绑定并充值";
				bankId = mUserAccount.personalData.user_bank.flag;
			}
			taskRecharge(title, bankId, _money);
			break;
		}
	}

	// 充值、绑卡并充值
	private void taskRecharge(final String title, final String bankId,
			final String money) {
		// Asks the server for a top-up (or bind-and-top-up) page URL, then opens it in
		// HuifuActivity under REQ_RECHARGE. The flow finishes in onActivityResult.
		new AppAsyncTask<HttpResponse<HuifuEntity>>(
				getActivity(), true, true) {

			@Override
			public HttpResponse<HuifuEntity> getData() {
				// 充值
				return AppBusinessByHttp.getInstance().topupAndBind(
						bankId, money);
			}

			@Override
			public void onSucceed(HttpResponse<HuifuEntity> result) {
				if (result != null && result.ret != null
						&& !TextUtils.isEmpty(result.ret.hf_url)) {
					final String url = result.ret.hf_url;
					Intent intent = new Intent(getActivity(),
							HuifuActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("title", title);
					startActivityForResult(intent, REQ_RECHARGE);

				} else {
					AppUtils.showToast(getActivity(), "地址无效，请重试！");
				}
			}

		};
	}

	/**
	 * 绑定卡号的银行信息
	 * */
	private void showBankInfo(UserBankInfo bankInfo) {
		// A bound state with no bank record falls back to the unbound layout, so the bind flow is
		// still reachable.
		if(bankInfo == null){
			showUnBind();
			return ;
		}
		isBind = true;

		mTvBankName.setText(bankInfo.bank_name);
		loadBankLogo(bankInfo.bank_img);

		// Same text as the REQ_BANK branch, but built from bankInfo's own fields, with the same
		// "0元" fallback for empty or "null" values.
		StringBuffer sb = new StringBuffer();
		sb.append("每笔限额");
		if (!TextUtils.isEmpty(bankInfo.single_limit)
				&& !"null".equalsIgnoreCase(bankInfo.single_limit)) {
			sb.append(bankInfo.single_limit);
		} else {
			sb.append("0元");
		}
		sb.append(",每日限额");
		if (!TextUtils.isEmpty(bankInfo.total_limit)
				&& !"null".equalsIgnoreCase(bankInfo.total_limit)) {
			sb.append(bankInfo.total_limit);
		} else {
			sb.append("0元");
		}
		// 单笔限额
		dayLimit = HJSUtil.getFloat(bankInfo.single_limit_num);

		mTvExceeding.setText(sb.toString());

		if (TextUtils.isEmpty(bankInfo.bank_num)) {
			// 隐藏银行卡卡号
			mViewBankCode.setVisibility(View.GONE);
		} else {
			// 显示银行卡卡号
			mTvCode.setText(bankInfo.bank_num);
			mViewBankCode.setVisibility(View.VISIBLE);
		}

		getView().findViewById(R.id.line_landscape1).setVisibility(View.VISIBLE);
		// Once a card is bound the bank row cannot be tapped; showUnBind makes it clickable again.
		mViewBank.setClickable(false);
		mIvBankLogo.setVisibility(View.VISIBLE);
		mTvTip1.setVisibility(View.GONE);
		TextView tvTip2_1 = (TextView) getView().findViewById(R.id.tv_tip2_1);
		tvTip2_1.setText(getResources().getString(
				R.string.textview_bing_bank_tip2_2));
		tvTip2_1.setVisibility(View.VISIBLE);
		//电话号码
		TextView tvTip2_2 = (TextView) getView().findViewById(R.id.tv_tip2_2);
		// LinkMovementMethod is needed for the phone-number spans that Linkify adds to respond to
		// taps.
		tvTip2_2.setMovementMethod(LinkMovementMethod.getInstance());
		Spannable spannable =new SpannableString(getResources().getString(
				R.string.textview_bing_bank_tip2_3));
		Linkify.addLinks(spannable, Linkify.PHONE_NUMBERS);  
		// The appended zero-width space puts an invisible non-link character after the linked
		// text, so the text no longer ends inside a link span.
		CharSequence charSequence = TextUtils.concat(spannable,"\u200B");  
		tvTip2_2.setText(charSequence);
		tvTip2_2.setVisibility(View.VISIBLE);
		getView().findViewById(R.id.tv_tip2_3).setVisibility(View.GONE);
		// INVISIBLE keeps the arrow's space in the layout, so the row does not shift between the
		// bound and unbound layouts.
		mIvChooseBank.setVisibility(View.INVISIBLE);
		mTvOk.setText("下一步");
	}

	/**
	 * 加载银行logo
	 * */
	@SuppressWarnings("deprecation")
	private void loadBankLogo(String url) {
		// 设置默认银行图片
		ImageLoaderHelper.getInstance().displayImage(this, url, mIvBankLogo, R.drawable.icon_defalut_bank);

	}

	/**
	 * 展示未绑卡先关view
	 */
	public void showUnBind() {
		// Undoes each visibility change made in showBankInfo and puts back the unbound tip texts;
		// clearing isBind makes onClick send the bank flag.
		isBind = false;
		// 开启绑定银行按钮点击事件
		mViewBank.setClickable(true);
		mTvTip1.setVisibility(View.VISIBLE);
		TextView tvTip2_1 = (TextView) getView().findViewById(R.id.tv_tip2_1);
		tvTip2_1.setText(getResources().getString(
				R.string.textview_unbing_bank_tip2_1));
		tvTip2_1.setVisibility(View.VISIBLE);
		TextView tvTip2_2 = (TextView) getView().findViewById(R.id.tv_tip2_2);
		tvTip2_2.setText(getResources().getString(
				R.string.textview_unbing_bank_tip2_2));
		tvTip2_2.setVisibility(View.VISIBLE);
		TextView tvTip2_3 = (TextView) getView().findViewById(R.id.tv_tip2_3);
		tvTip2_3.setText(getResources().getString(
				R.string.textview_unbing_bank_tip2_3));
		tvTip2_3.setVisibility(View.VISIBLE);
		mViewBankInfo.setVisibility(View.GONE);
		mIvChooseBank.setVisibility(View.VISIBLE);
		// 隐藏银行卡号
		mViewBankCode.setVisibility(View.GONE);
		// 隐藏银行图片
		mIvBankLogo.setVisibility(View.GONE);
		getView().findViewById(R.id.line_landscape1).setVisibility(View.GONE);
	}

	/**
	 * Created in initView and nulled in onDestroy; mDialogOpen is also nulled when its cancel
	 * button is pressed.
	 */
	private DialogBuy mDialogBindBank;
	private DialogOpenPay mDialogOpen;
	private DialogRechargeState mDialogSucessAndKeep;
}
