/*
 * Confirmation screen for buying a pre-subscription tender. It reads the amount, expected income
 * and invest detail from the fragment arguments and shows the rate, term and figures. It then asks
 * the server for the account balance and, when the detail allows coupons, for the number of usable
 * coupons. The balance reply compares the balance with actualMoney (the amount after any deduction
 * coupon) to decide whether the button buys or opens a top-up page. Coupon picking, top-up and
 * payment all return through onActivityResult; a new coupon or a finished top-up re-runs the
 * balance check, and a finished payment broadcasts a close request and opens the success screen.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragment;
import app.baseframework.data.HttpResponse;
import app.baseframework.data.ListResponse;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.CouponEntity;
import com.dorrobex.A6977052155909.data.HuifuEntity;
import com.dorrobex.A6977052155909.data.InvestDetailEntity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.math.BigDecimal;

public class ConfirmTenderBuyFragmentYuGouH extends AppFragment implements View.OnClickListener {

	/**
	 * Request codes that let onActivityResult tell the coupon picker, the payment page and the
	 * top-up page apart.
	 */
	private final int REQ_COUPON = 100;
	private final int REQ_BUY = 101;
	private final int REQ_RECHARGE = 102;

	private TextView mTvMoney;
	private TextView mtvRate;
	private TextView mtvDuring;
	private TextView mtvIncome;
	private TextView mtvSum;
	private TextView mtvAmounts;
	private TextView mtvActualMoney;
	private TextView mtvTimeYuGou;
	private View mViewAmounts;
	private TextView mTvAvailableMoney;
	private TextView mTvBuy;
	private InvestDetailEntity mInvestDetailEntity;// 理财详情（投资时拿）
	private View mViewActualMoney;

	/**
	 * Amount compared with the balance in showAccountState, which can be lower than money once a
	 * deduction coupon is applied.
	 */
	private float actualMoney;// 扣款金额

	private String money;
	private String income;// 收益
	/**
	 * Shortfall handed to the top-up page; it is only set by a balance reply.
	 */
	private float recharge = 0;
	/**
	 * Chooses in onClick between buying and topping up; it is false until a balance reply finds
	 * the balance covers actualMoney.
	 */
	private boolean isEnough;
	/**
	 * Last coupon returned by the picker; its id and type go with the order, otherwise both are
	 * sent as "0".
	 */
	private CouponEntity coupon;// 绑定优惠券
	/**
	 * Order returned by the buy request; its hf_ord_id is handed to the success screen after
	 * payment.
	 */
	private HuifuEntity mOrderEntity;// 投资中的订单实体

	@Override
	public int getLayoutResID() {
		return R.layout.confirm_buy_tender_yugou;
	}

	@Override
	public void initView() {
		mTvMoney = (TextView) getView().findViewById(R.id.textview_product_name);
		mtvRate = (TextView) getView().findViewById(R.id.textview_in_obj);
		mtvDuring = (TextView) getView().findViewById(R.id.textview_out_obj);
		mtvTimeYuGou = (TextView) getView().findViewById(R.id.textview_time_yugou);
		mtvIncome = (TextView) getView().findViewById(R.id.textview_paty_type);
		mtvSum = (TextView) getView().findViewById(R.id.textview_amounts_sum);
		mtvAmounts = (TextView) getView().findViewById(R.id.textview_amounts);
		mtvActualMoney = (TextView) getView().findViewById(R.id.textView_amounts_money);
		mViewAmounts = getView().findViewById(R.id.ll_risk);
		mTvAvailableMoney = (TextView) getView().findViewById(R.id.textview_available_money);
		mTvBuy = (TextView) getView().findViewById(R.id.btn_buy);
		mViewActualMoney = getView().findViewById(R.id.ll_account_money);

		getView().findViewById(R.id.rl_risk).setOnClickListener(this);
		mTvBuy.setOnClickListener(this);

		// The actual-payment row appears only when a deduction coupon leaves something to pay, and
		// the button stays unclickable until the first balance reply sets its text.
		mViewActualMoney.setVisibility(View.GONE);
		mTvBuy.setClickable(false);
	}

	@Override
	public void initData() {
		if (getArguments() != null) {
			mInvestDetailEntity = (InvestDetailEntity) getArguments().getSerializable("invest");
			income = getArguments().getString("income");// 预计收益
			money = getArguments().getString("money");
		}

		// A negative parsed amount is reset to zero, so the shown and charged amounts start at
		// zero or more.
		float mm = HJSUtil.getFloat(money);
		if (mm < 0) {
			money = String.valueOf(0);
		}
		// actualMoney starts equal to money, and a deduction coupon may lower it later.
		actualMoney = HJSUtil.getFloat(money);
		// Without an invest detail nothing can be shown or bought, so the host activity is closed.
		if (mInvestDetailEntity == null) {
			getActivity().finish();
			return;
		}

		mTvMoney.setText(HJSUtil.formatMoney(money) + "元");
		mtvIncome.setText(HJSUtil.formatMoney(income) + "元");

		SpannableStringBuilder spanText = new SpannableStringBuilder();

		// Rate text is the base rate followed, when the extra award is present and nonzero, by a
		// second "+…%" term.
		spanText.append(HJSUtil.subZeroAndDot(mInvestDetailEntity.borrow_interest_rate) + "%");
		if (!TextUtils.isEmpty(mInvestDetailEntity.add_award) && HJSUtil.getFloat(mInvestDetailEntity.add_award) != 0) {
			spanText.append("+" + HJSUtil.subZeroAndDot(mInvestDetailEntity.add_award) + "%");
		}

		mtvRate.setText(spanText.toString());
		mtvDuring.setText(TextUtils.concat(mInvestDetailEntity.borrow_duration, mInvestDetailEntity.borrow_duration_unit));
		mtvTimeYuGou.setText(mInvestDetailEntity.y_interest);

		// Fetches the balance to label the button; the flag is passed straight through to
		// getUserAccount.
		showAccountState(true);// 同步

		// Coupons are offered only when isShowCoupon is "1"; otherwise the coupon row is hidden
		// and no coupon request is sent.
		if (TextUtils.equals(mInvestDetailEntity.isShowCoupon, "1")) {// 是否获取红包
			mtvAmounts.setText("未使用");
			taskCoupon(String.valueOf(money), mInvestDetailEntity.investId);
		} else {
			mViewAmounts.setVisibility(View.GONE);
		}
	}

	/**
	 * 优惠券数量
	 * 
	 * @param money
	 *            金额
	 * @param investId
	 *            理财详情id
	 */
	private void taskCoupon(final String money, final int investId) {
		// Counts usable coupons for this amount and product; the row is shown on success and made
		// invisible, keeping its space, on failure.
		new AppAsyncTask<ListResponse<CouponEntity>>(getActivity(), true, true) {

			@Override
			public ListResponse<CouponEntity> getData() {
				return AppBusinessByHttp.getInstance().couponList(1, money, investId);
			}

			@Override
			public void onSucceed(ListResponse<CouponEntity> result) {
				mtvSum.setText(result.ret.dataCount + "张可用");

				mViewAmounts.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFail(int status, String message) {
				mViewAmounts.setVisibility(View.INVISIBLE);
				super.onFail(status, message);
			}
		};

	}

	/**
	 * 用户账户信息
	 */
	private void showAccountState(boolean isSync) {
		// Each reply recomputes recharge, isEnough and the button text from the balance and the
		// current actualMoney, so it has to run again whenever actualMoney changes. A null account
		// or null asset info leaves the previous state as it was.
		AppBusinessByHttp.getInstance().getUserAccount(getActivity(), isSync, new AppBusinessByHttp.IAccountCallback() {
			@Override
			public void onSucceed(UserAccount userAccount) {
				if (userAccount != null && userAccount.assetInfo != null) {
					String accounyMoney = userAccount.assetInfo.account_money;

					CharSequence strBtnTip;
					CharSequence strAvaliableTip;
					// An empty balance counts as zero, so the shortfall is the whole amount to
					// pay.
					if (TextUtils.isEmpty(accounyMoney)) {
						recharge = actualMoney;
						strBtnTip = TextUtils.concat("余额不足，点击充值", HJSUtil.formatMoney(String.valueOf(recharge)), "元");
						strAvaliableTip = "可用余额：0.00元";
						isEnough = false;
					} else {
						strAvaliableTip = TextUtils.concat("可用余额：", HJSUtil.formatMoney(accounyMoney), "元");
						// The difference of the balance and the amount to pay is taken in
						// BigDecimal and only then converted to float. Example: balance "500.00",
						// money "1200" gives -700, shown as a 700 top-up. A zero difference counts
						// as enough.
						BigDecimal accountMoney = new BigDecimal(accounyMoney);
						// Float.toString gives the float's shortest decimal form, so the
						// BigDecimal carries no binary noise; for example, 0.1f becomes exactly
						// 0.1.
						BigDecimal   inverstMoney = new BigDecimal(Float.toString(actualMoney));
						recharge = accountMoney.subtract(inverstMoney).floatValue();
						if (recharge < 0) {
							recharge = Math.abs(recharge);
							strBtnTip = TextUtils.concat("余额不足，点击充值", HJSUtil.formatMoney(String.valueOf(recharge)), "元");
							isEnough = false;
						} else {
							strBtnTip = getResources().getString(R.string.confirm_by3);
							isEnough = true;
						}
					}

					mTvAvailableMoney.setText(strAvaliableTip);
					mTvBuy.setText(strBtnTip);
					// The button becomes usable once a reply has set its text and isEnough.
					if (!mTvBuy.isClickable()) {
						mTvBuy.setClickable(true);
					}
				}
			}
		});
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.rl_risk:// 优惠券
			// The picker is given the original money, not actualMoney, and every extra is passed
			// as a string.
			Intent intent = new Intent(getActivity(), AmountsManager.class);
			intent.putExtra("money", String.valueOf(money));
			intent.putExtra("useAmounts", String.valueOf(true));
			intent.putExtra("investId", String.valueOf(mInvestDetailEntity.investId));
			intent.putExtra("type_amounts", String.valueOf(1));
			startActivityForResult(intent, REQ_COUPON);
			break;
		case R.id.btn_buy:// 购买，余额不足时点击充值
			// With enough balance the order is sent for the full money together with the coupon id
			// and type. Otherwise the top-up page opens with the shortfall and reports back under
			// REQ_RECHARGE.
			if (isEnough) {
				int id = mInvestDetailEntity.investId;

				String couponType = "0";
				String couponId = "0";
				if (coupon != null) {// 使用优惠券
					couponId = coupon.couponId;
					couponType = coupon.type;
				}

				buyTask(id, money, couponType, couponId);
			} else {
				Intent intent1 = new Intent(getActivity(), Recharge.class);
				intent1.putExtra("isGuide", String.valueOf(false));
				intent1.putExtra("isRecharge", String.valueOf(false));
				intent1.putExtra("recharge", String.valueOf(recharge));
				startActivityForResult(intent1, REQ_RECHARGE);
			}
			break;
		}
	}

	/**
	 * 投资
	 * 
	 * @param id
	 *            理财详情id
	 * @param money
	 *            金额
	 * @param couponType
	 *            优惠券类型
	 * @param couponId
	 *            优惠券id 0 ： 不使用优惠券
	 */
	private void buyTask(final int id, final String money, final String couponType, final String couponId) {
		// When a reply has a payment URL, the order is kept and the payment page opens for a
		// result under REQ_BUY; an empty URL only shows a toast.
		new AppAsyncTask<HttpResponse<HuifuEntity>>(getActivity(), true, true) {

			@Override
			public HttpResponse<HuifuEntity> getData() {
				return AppBusinessByHttp.getInstance().payInvestProject(id, money, couponType, couponId);
			}

			@Override
			public void onSucceed(HttpResponse<HuifuEntity> result) {
				if (result != null && result.ret != null && !TextUtils.isEmpty(result.ret.hf_url)) {
					mOrderEntity = result.ret;

					String url = result.ret.hf_url;

					Intent intent = new Intent(ConfirmTenderBuyFragmentYuGouH.this.getActivity(), HuifuActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("title", "支付");
					ConfirmTenderBuyFragmentYuGouH.this.startActivityForResult(intent, REQ_BUY);// 回调获取返回值
				} else {
					AppUtils.showToast(ConfirmTenderBuyFragmentYuGouH.this.getActivity(), "地址无效，请重试！");
				}
			}
		};
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		case REQ_RECHARGE:// 充值
			if (resultCode == Activity.RESULT_OK) {
				// After a successful top-up the invest detail is reloaded. If the remaining
				// amount, need, is now below money, the fresh detail goes back to the caller with
				// RESULT_OK and this screen closes; otherwise the balance check runs again.
				new AppAsyncTask<HttpResponse<InvestDetailEntity>>(getActivity(), true, true) {

					@Override
					public HttpResponse<InvestDetailEntity> getData() {
						return AppBusinessByHttp.getInstance().investDetail(mInvestDetailEntity.investId, 0);
					}

					@Override
					public void onSucceed(HttpResponse<InvestDetailEntity> result) {
						if (result != null && result.ret != null) {
							mInvestDetailEntity = result.ret;

							float need = HJSUtil.getFloat(mInvestDetailEntity.need);

							if (need < HJSUtil.getFloat(money)) {// 剩余可投金额不足，带回最新投资详情并返回
								Intent intent = new Intent();
								intent.putExtra("data", mInvestDetailEntity);
								ConfirmTenderBuyFragmentYuGouH.this.getActivity().setResult(Activity.RESULT_OK, intent);
								ConfirmTenderBuyFragmentYuGouH.this.getActivity().finish();
							} else {
								showAccountState(false);
							}
						}
					}
				};
			}
			break;
		case REQ_COUPON:// 选择优惠券
			// A null coupon extra clears coupon and returns before super.onActivityResult is
			// reached.
			if (resultCode == Activity.RESULT_OK && intent != null) {
				coupon = (CouponEntity) intent.getSerializableExtra("coupon");
				if (coupon == null) return;

				// Only a coupon with status "0" changes the display and the amounts; a coupon with
				// any other status is still kept and sent with the order.
				if (TextUtils.equals(coupon.status, "0")) {// 可使用
					mtvAmounts.setText(coupon.invest_show_value);// 加息 + 返现

					if (TextUtils.equals(coupon.is_deduction, "0")) {// 非返现，不显示实付金额
						actualMoney = HJSUtil.getFloat(money);
						mViewActualMoney.setVisibility(View.GONE);
					} else {
						// The deduction is subtracted exactly. For example, money "1000" with
						// deduction "50" gives an actualMoney of 950 and shows the actual-payment
						// row. A deduction at or above the amount leaves zero or less in
						// actualMoney and hides the row.
						BigDecimal moneyt = new BigDecimal(money);
						String deduction = coupon.deduction_money;
						if (TextUtils.isEmpty(deduction)) {
							deduction = "0";
						}
						BigDecimal deductionMoney = new BigDecimal(deduction);

						BigDecimal sub = moneyt.subtract(deductionMoney);
						actualMoney = sub.floatValue();

						if (actualMoney > 0) {// 是否可以显示实付金额
							mtvAmounts.setText(TextUtils.concat("已抵扣", HJSUtil.formatMoney(coupon.deduction_money), "元"));
							mtvActualMoney.setText(Html.fromHtml("实付金额:" + HJSUtil.getHtml(HJSUtil.formatMoney(actualMoney)) + "元"));
							mtvActualMoney.setVisibility(View.VISIBLE);
							mViewActualMoney.setVisibility(View.VISIBLE);
						} else {
							mViewActualMoney.setVisibility(View.GONE);
						}
					}

					showAccountState(false);// 更新按钮状态
				}
			}
			break;
		case REQ_BUY:// 支付
			if (resultCode == Activity.RESULT_OK) {
				// Listeners of ACTION_HOME_INVEST are asked to close, tagged as a tender purchase,
				// before the success screen opens.
				sendBroadcast();

				Intent intent1 = new Intent(getActivity(), InvesteSucess.class);
				intent1.putExtra("invest_type", "1");
				if (this.mInvestDetailEntity != null) {
					intent1.putExtra("Invest", this.mInvestDetailEntity);
				}
				if (this.coupon != null) {
					intent1.putExtra("coupon", this.coupon);
				}
				intent1.putExtra("income", income);
				intent1.putExtra("buyMoney", String.valueOf(money));
				intent1.putExtra("order_HuifuEntity", this.mOrderEntity.hf_ord_id);
				startActivity(intent1);
				getActivity().finish();
			}
			break;
		default:
			break;
		}

		// super runs for every request code except after the null-coupon return above.
		super.onActivityResult(requestCode, resultCode, intent);
	}

	private void sendBroadcast() {
		Intent intent = new Intent();
		intent.setAction("ACTION_HOME_INVEST");
		intent.putExtra("isClose", true);
		intent.putExtra("type", "tender");
		getActivity().sendBroadcast(intent);
	}

}
