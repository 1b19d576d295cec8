/*
 * Runs the screen that confirms buying into an investment: it shows the amount, rate, term and
 * expected income, then decides whether the buy button pays or sends the user to top up. initData
 * reads the arguments and fills the labels. It also starts the earnings and coupon requests and
 * runs a first balance check in showAccountState. That check sets recharge and isEnough, which
 * onClick reads. Returning from the coupon picker changes actualMoney and reruns the check.
 * Returning from a recharge reloads the investment detail, and either closes the screen with it or
 * reruns the check.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragment;
import app.baseframework.data.HttpResponse;
import app.baseframework.data.ListResponse;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.account.AccountFilterChain;
import com.dorrobex.A6977052155909.controller.account.AccountPayFilter;
import com.dorrobex.A6977052155909.controller.account.AccountTranslateFilter;
import com.dorrobex.A6977052155909.data.CouponEntity;
import com.dorrobex.A6977052155909.data.EarningsEntity;
import com.dorrobex.A6977052155909.data.InvestDetailEntity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.utils.ValidRegular;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.math.BigDecimal;

public class ConfirmTenderBuyFragmentYuGou extends AppFragment implements
		View.OnClickListener {
	private TextView mTvMoney, mtvRate, mtvDuring, mtvIncome, mtvSum, mtvAmounts,mtvActualMoney,mTvAvailableMoney,mtvTimeYuGou,mTvBuy;
	private EditText mEtPwd;
	
	private InvestDetailEntity mInvestDetailEntity;
	private CouponEntity coupon;
	private ConfirmTenderBuy.OnPayCallback callback;
	private String money, income;
	
	/**
	 * Request codes for startActivityForResult; onActivityResult uses them to tell a coupon pick
	 * from a recharge return.
	 */
	private final int REQ_COUPON = 100, REQ_RECHARGE = 102;
	private AccountFilterChain filterChain;
	private UserAccount mUseraccount;
	private View mViewAmounts,mllActualMoney;
	
	/**
	 * Set only by showAccountState: true when the balance covers actualMoney, which makes the buy
	 * button pay instead of opening Recharge.
	 */
	private boolean isEnough;
	/**
	 * actualMoney is the amount to pay after any coupon deduction, and recharge is the shortfall
	 * passed to Recharge; both are floats.
	 */
	private float recharge, actualMoney;
	public void setOnPayCallback(ConfirmTenderBuy.OnPayCallback callback) {
		this.callback = callback;
	}
	@Override
	public void onDestroy() {
		// filterChain stays null when initData closes the screen early because no investment was
		// passed.
		if (filterChain != null) {
			filterChain.destory();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQ_COUPON:// 优惠券返回
			if (resultCode == Activity.RESULT_OK && data != null) {
				coupon = (CouponEntity) data.getSerializableExtra("coupon");
				if (coupon != null) {
					if (TextUtils.equals(coupon.status, "0")) {
						mtvAmounts.setText(coupon.invest_show_value);

						// A coupon whose is_deduction is "0" does not lower the payment, so
						// actualMoney goes back to the full money and the breakdown row is hidden.
						if (TextUtils.equals(coupon.is_deduction, "0")) {
							actualMoney = HJSUtil.getFloat(money);
							mllActualMoney.setVisibility(View.GONE);
						} else {
							BigDecimal investMoney = new BigDecimal(money);
							String deduction_money = coupon.deduction_money;
							// An empty deduction counts as zero, so the BigDecimal constructor
							// gets a number it can parse.
							if (TextUtils.isEmpty(deduction_money)) {
								deduction_money = "0";
							}
							BigDecimal freeMoney = new BigDecimal(
									deduction_money);
							// For example, money "500" with deduction_money "50" gives actualMoney
							// 450, which the row shows as the amount to pay. A deduction of 500 or
							// more leaves actualMoney at zero or below and hides the row.
							actualMoney = investMoney.subtract(freeMoney)
									.floatValue();
							if (actualMoney > 0) {
								mtvAmounts
										.setText(TextUtils
												.concat("已抵扣",
														HJSUtil.formatMoney(coupon.deduction_money),
														"元"));
								mtvActualMoney.setText(Html.fromHtml("实付金额:"
										+ HJSUtil.getHtml(HJSUtil.formatMoney(actualMoney)) + "元"));
								mllActualMoney.setVisibility(View.VISIBLE);
							} else {
								mllActualMoney.setVisibility(View.GONE);
							}
						}
						// actualMoney may have changed, so the balance check runs again (not
						// synchronously) to update the button text and isEnough.
						showAccountState(false);
					}
				} else {
					// When the picker returns OK with no coupon, the method returns here and
					// super.onActivityResult is not called.
					return;
				}
			}
			break;
		case REQ_RECHARGE://充值
			if(resultCode ==Activity.RESULT_OK){
				 // After a successful recharge, the investment detail is fetched again with the
				 // same investId and is_tty, and the stored entity is replaced.
				 new AppAsyncTask<HttpResponse<InvestDetailEntity>>(getActivity(), true, true) {
					public HttpResponse<InvestDetailEntity> getData() {
						int is_tty = HJSUtil.getInt(mInvestDetailEntity.is_tty);
						return AppBusinessByHttp.getInstance().investDetail(mInvestDetailEntity.investId,is_tty);
					};

					public void onSucceed(HttpResponse<InvestDetailEntity> result) {

						if (result != null && result.ret != null) {
							mInvestDetailEntity = result.ret;
						    float need = HJSUtil.getFloat(mInvestDetailEntity.need);
						 // If the refreshed need is below the entered money, the activity finishes
						 // with RESULT_OK and the new entity under "data". For example, need 300
						 // against money 500 closes the screen. Otherwise the balance is checked
						 // again.
						 if(need < HJSUtil.getFloat(money)){
							Intent data = new Intent();
					    	data.putExtra("data", mInvestDetailEntity);
					    	getActivity().setResult(Activity.RESULT_OK,data);
					    	getActivity().finish();
						}else{
							showAccountState(false);
						}
					  }
					};
				};
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_confirm_buy_tender_yugou;
	}

	@Override
	public void initView() {
		mTvMoney = (TextView) getView().findViewById(
				R.id.textview_product_name);
		mtvRate = (TextView) getView().findViewById(R.id.textview_in_obj);
		mtvDuring = (TextView) getView().findViewById(R.id.textview_out_obj);
		mtvTimeYuGou = (TextView) getView().findViewById(R.id.textview_time_yugou);
		mtvIncome = (TextView) getView().findViewById(
				R.id.textview_paty_type);
		mtvSum = (TextView) getView().findViewById(
				R.id.textview_amounts_sum);
		mtvAmounts = (TextView) getView().findViewById(
				R.id.textview_amounts);
		mllActualMoney = getView().findViewById(R.id.ll_account_money);
		mtvActualMoney = (TextView) getView().findViewById(R.id.textView_amounts_money);

		mViewAmounts = getView().findViewById(R.id.ll_risk);
		mTvAvailableMoney = (TextView) getView().findViewById(R.id.textview_available_money);
		mTvBuy = (TextView) getView().findViewById(R.id.btn_buy);
		mEtPwd = (EditText) getView().findViewById(R.id.et_pwd);
		getView().findViewById(R.id.rl_risk).setOnClickListener(this);
		mTvBuy.setOnClickListener(this);
		mllActualMoney.setVisibility(View.GONE);
		// The buy button stays unclickable until showAccountState first succeeds.
		mTvBuy.setClickable(false);
		getView().findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
	}

	@Override
	public void initData() {
		if (getArguments() != null) {
			mInvestDetailEntity = (InvestDetailEntity) getArguments()
					.getSerializable("invest");
			income = getArguments().getString("income");
			money = getArguments().getString("money");
		}
		// A money of zero or below is stored as "0", but actualMoney keeps the parsed value taken
		// before that reset.
		float _money = HJSUtil.getFloat(money);
		if (_money <= 0) {
			money = String.valueOf(0);
		}
		actualMoney = _money;
		// With no investment to show, the activity finishes, and the labels, requests and filter
		// chain are all skipped.
		if (mInvestDetailEntity == null) {
			getActivity().finish();
			return;
		}
		mTvMoney.setText(HJSUtil.formatMoney(money)+"元");
		mtvIncome.setText(HJSUtil.formatMoney(income)+"元");
		mtvActualMoney.setText(Html.fromHtml("实付金额:"
				+ HJSUtil.getHtml(HJSUtil.formatMoney(actualMoney)) + "元"));
		// The rate reads as base%, then +award% if the award is non-empty and non-zero, then
		// +floating% if that is non-empty; the floating part is appended as received.
		SpannableStringBuilder sb = new SpannableStringBuilder();
		sb.append(HJSUtil.subZeroAndDot(mInvestDetailEntity.borrow_interest_rate))
				.append("%");
		if (!TextUtils.isEmpty(mInvestDetailEntity.add_award)&&HJSUtil.getFloat(mInvestDetailEntity.add_award) !=0 ) {
			sb.append("+")
					.append(HJSUtil.subZeroAndDot(mInvestDetailEntity.add_award))
					.append("%");
		}
		if (!TextUtils.isEmpty(mInvestDetailEntity.floating_rate)) {
			sb.append("+").append(mInvestDetailEntity.floating_rate).append("%");
		}
		mtvRate.setText(sb.toString());
		// The term shows duration and unit, followed by the description in parentheses when there
		// is one.
		CharSequence borrowDesc = null;
		if (!TextUtils
				.isEmpty(mInvestDetailEntity.borrow_duration_describe)) {
			borrowDesc = TextUtils.concat("(",
					mInvestDetailEntity.borrow_duration_describe, ")");
		}
		if (!TextUtils.isEmpty(borrowDesc)) {
			mtvDuring.setText(TextUtils.concat(
					mInvestDetailEntity.borrow_duration,
					mInvestDetailEntity.borrow_duration_unit, borrowDesc));
		} else {
			mtvDuring.setText(TextUtils.concat(
					mInvestDetailEntity.borrow_duration,
					mInvestDetailEntity.borrow_duration_unit));
		}
		mtvTimeYuGou.setText(mInvestDetailEntity.y_interest);
		// The income from the arguments stays on screen until the server's calculation replaces
		// it.
		taskIncome(mInvestDetailEntity.investId, money, income,HJSUtil.getInt(mInvestDetailEntity.is_tty));
		showAccountState(true);
		// The coupon row is shown only when isShowCoupon is "1"; the coupon count request can then
		// show it or hide it again.
		if (TextUtils.equals(mInvestDetailEntity.isShowCoupon, "1")) {// 满足使用优惠券条件
			mtvAmounts.setText("未使用");
			taskCoupon(String.valueOf(money), mInvestDetailEntity.investId);
		} else {// 不满足使用优惠券条件，隐藏优惠券使用
			mViewAmounts.setVisibility(View.GONE);
		}

		// Both the buy button and forgot-password must pass this chain (translate filter first,
		// then pay filter) before they act.
		filterChain = new AccountFilterChain();
		filterChain.addFilter(new AccountTranslateFilter());
		filterChain.addFilter(new AccountPayFilter());
	}

	private void taskCoupon(String money, int investId) {
		new AppAsyncTask<ListResponse<CouponEntity>>(getActivity(), true, true) {

			@Override
			public ListResponse<CouponEntity> getData() {
				return AppBusinessByHttp.getInstance().couponList(1, money,
						investId);
			}

			@Override
			public void onSucceed(ListResponse<CouponEntity> result) {
				// Shows the available coupon count from the response, as in "3张可用", and makes the
				// coupon row visible. A failed request hides the row instead.
				mtvSum.setText(result.ret.dataCount + "张可用");
				mViewAmounts.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFail(int errorCode, String errorMsg) {
				mViewAmounts.setVisibility(View.GONE);
				super.onFail(errorCode, errorMsg);
			}

		};
	}

	private void showAccountState(boolean isSync) {
		AppBusinessByHttp.getInstance().getUserAccount(getActivity(),
				isSync, new AppBusinessByHttp.IAccountCallback() {

					@Override
					public void onSucceed(UserAccount userAccount) {
						if (userAccount != null
								&& userAccount.assetInfo != null) {
							Object strBtnTip = null;// 购买按钮
							String accounyMoney = userAccount.assetInfo.account_money;
							String hit = "账户余额：";
							int length = hit.length();
							SpannableString msp = new SpannableString(
									TextUtils.concat(hit,
											HJSUtil.formatMoney(accounyMoney,false),"元"));
							// Only the amount and "元" are coloured: the span starts at the length
							// of the "账户余额：" prefix and runs to the end.
							msp.setSpan(new ForegroundColorSpan(getResources()
									.getColor(R.color.textview_color_red3)),
									length, msp.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							mTvAvailableMoney.setText(msp);
							// An unverified identity shows a verification prompt on the button and
							// sets isEnough to false, so a tap opens Recharge rather than paying.
							if (userAccount.personalData.id_status != 1) {// 未认证
								strBtnTip = "投资前，请先进行身份认证";
								isEnough = false;
							} else {
								if (TextUtils.isEmpty(accounyMoney)) {// 账户资金为空
									// An empty balance means the whole amount to pay is the
									// shortfall.
									recharge = actualMoney;
									strBtnTip = TextUtils.concat("余额不足，点击充值",HJSUtil.formatMoney(String.valueOf(recharge)),"元");
									isEnough = false;
								} else {
									BigDecimal accountMoney = new BigDecimal(
											accounyMoney);
									// Going through Float.toString keeps the decimal as written,
									// so 450.1f becomes 450.1 and not the long binary fraction
									// that new BigDecimal(float) would produce.
									BigDecimal inverstMoney = new BigDecimal(Float.toString(actualMoney));
									// Balance minus the amount to pay, so a negative result is the
									// shortfall. Balance "300.00" against money "500" gives -200,
									// so recharge becomes 200 and the button asks for a 200
									// top-up.
									recharge = accountMoney.subtract(inverstMoney).floatValue();
									if (recharge < 0) {
										recharge = Math.abs(recharge);
										strBtnTip = TextUtils.concat("余额不足，点击充值",HJSUtil.formatMoney(String.valueOf(recharge)),"元");
										isEnough = false;
									} else {
										strBtnTip = getResources().getString(R.string.confirm_by);
										isEnough = true;
									}
								}
							}
							// The first successful check makes the button clickable. Later checks
							// only change its text.
							mTvBuy.setText((CharSequence) strBtnTip);
							if (!mTvBuy.isClickable()) {
								mTvBuy.setClickable(true);
							}
							// Kept for the filter chain, which reads it on every tap.
							mUseraccount = userAccount;
						}

					}
				});
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.btn_buy:// 点击购买/点击充值按钮
			// The chain gets the last loaded account. Because the button becomes clickable only
			// after the first account load, a tap on it comes after at least one successful check.
			boolean isFilter = filterChain.doFilter(mUseraccount,getActivity());
			if (isFilter) {
				if (isEnough) {
					String hit = "请输入交易密码";
					String errorHit = "密码为8-20位，数字、字母或符号至少包含2种";
					// Only a password that passes validPassword reaches the callback. The callback
					// gets the original money, not actualMoney, along with the chosen coupon,
					// which is null if none was picked, and the current income.
					if (ValidRegular.validPassword(mEtPwd, hit, errorHit)) {
						String password = VdsAgent.trackEditTextSilent(mEtPwd).toString();
						if(callback!= null){
						  callback.pay(mInvestDetailEntity,coupon,money,income, password);
						}
					}
				} else {
					// The shortfall goes to Recharge as a string, and the result comes back as
					// REQ_RECHARGE.
					Intent intent = new Intent(getActivity(), Recharge.class);
					intent.putExtra("isGuide", String.valueOf(false));
					intent.putExtra("isRecharge", String.valueOf(false));
					intent.putExtra("recharge", String.valueOf(recharge));//充值余额
					startActivityForResult(intent, REQ_RECHARGE);
				}
			}
			break;
		case R.id.rl_risk:// 点击优惠券
			// The coupon picker gets the money and investId as strings and returns its choice
			// under REQ_COUPON.
			Intent intent = new Intent(getActivity(), AmountsManager.class);
			intent.putExtra("money", String.valueOf(money));
			intent.putExtra("useAmounts", String.valueOf(true));
			intent.putExtra("investId",String.valueOf(mInvestDetailEntity.investId));
			intent.putExtra("type_amounts", String.valueOf(1));
			startActivityForResult(intent, REQ_COUPON);
			break;
		case R.id.tv_forget_pwd://点击忘记密码
			boolean b = filterChain.doFilter(mUseraccount,getActivity());
			if (b) {
				Intent findPwdIntent = new Intent(getActivity(),ManagerPwdB2C.class);
				findPwdIntent.putExtra("view_content", "view_pwd_find");
				startActivity(findPwdIntent);
			}
			break;
		default:
			break;
		}

	}
	/**
	 * Asks the server for expected earnings. A non-empty investor_interest replaces the income
	 * field, which the pay callback later uses. An empty response or a failure shows defaultIncome
	 * and leaves the field as it was.
	 */
	private void taskIncome(final int investId, final String money,final String defaultIncome, final int is_tty) {
		new AppAsyncTask<HttpResponse<EarningsEntity>>(getActivity(), false, true) {

			@Override
			public HttpResponse<EarningsEntity> getData() {
				return AppBusinessByHttp.getInstance().calculateEarnings(
						investId, money, is_tty);
			}

			@Override
			public void onSucceed(HttpResponse<EarningsEntity> result) {
				if (result != null && result.ret != null
						&& !TextUtils.isEmpty(result.ret.investor_interest)) {
					income = result.ret.investor_interest;
					mtvIncome.setText(HJSUtil.formatMoney(income)+"元");
				}else{
					mtvIncome.setText(HJSUtil.formatMoney(defaultIncome)+"元");
				}

			};
			@Override
			public void onFail(int errorCode, String errorMsg) {
				mtvIncome.setText(HJSUtil.formatMoney(defaultIncome)+"元");
				super.onFail(errorCode, errorMsg);
			}

		};
	}
	
}
