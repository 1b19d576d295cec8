/*
 * Shows a pre-purchase investment record inside InvestRecord. initView finds every view, hides the
 * optional rows and keeps the content invisible. initData then passes the record from the
 * RECORDDATA argument to initUI, which fills the views. The host activity calls initUI again after
 * a transfer reload, so it must work on an already filled screen. Taps on the header and on the
 * transfer button go to the ITransferCancel host, which is set in onAttach and cleared in
 * onDetach.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.callback.ITransferCancel;
import com.dorrobex.A6977052155909.data.RecordEntity;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class InvestYuGouRecord extends AppFragment implements View.OnClickListener {
	private TextView mTvName;
	private TextView mTvState;
	private TextView mTvMoney;
	private TextView mTvIncome;
	private TextView mTvRate;
	private TextView mTvTimeBearing;
	private TextView mTvAmounts;
	private TextView mTvBuyTime;
	private TextView mTvTransferBuy;
	private TextView mTvInvestTimeLabel;
	private TextView mTvInvestTime;
	private TextView mTvRepayTimeLabel;
	private TextView mTvRepayTime;
	private TextView mTvRepayTypeLabel;
	private TextView mTvRepayType;
	private TextView mTvTip;
	private TextView mTvIncomeLabel;
	private View mViewBuyFee;
	private TextView mTvBuyFee;
	private View trTimeAct;
	private TextView tvTimeAct;
	private View trIncomeAct;
	private TextView tvIncomeAct;
	private TextView tvIncomeActLabel;

	/**
	 * Kept INVISIBLE rather than GONE until initUI has data, so the layout keeps its space while
	 * the record loads.
	 */
	private View content;
	/**
	 * Current record; initUI replaces it, and onClick reads borrow_id, debt_type and recordId from
	 * it.
	 */
	private RecordEntity data;

	/**
	 * The host activity, held only between onAttach and onDetach.
	 */
	private ITransferCancel callback;


	@Override
	public int getLayoutResID() {
		return R.layout.fragment_invest_record_yugou;
	}

	@Override
	public void initView() {

		content = getView().findViewById(R.id.content);

		mTvName = (TextView) this.getView().findViewById(R.id.textview_product_name);
		mTvState = (TextView) this.getView().findViewById(R.id.textView_amounts_state);
		mTvMoney = (TextView) this.getView().findViewById(R.id.textview_money);
		mTvIncomeLabel = (TextView) this.getView().findViewById(R.id.textview_income_label);
		mTvIncome = (TextView) this.getView().findViewById(R.id.textview_income);
		mTvRate = (TextView) this.getView().findViewById(R.id.textview_in_obj);
		mTvTimeBearing = (TextView) this.getView().findViewById(R.id.textView_start_time);
		mTvAmounts = (TextView) this.getView().findViewById(R.id.textview_amounts);
		mTvBuyTime = (TextView) this.getView().findViewById(R.id.textview_buy_time);
		mTvTransferBuy = (TextView) this.getView().findViewById(R.id.btn_transfer);

		mTvInvestTimeLabel = (TextView) this.getView().findViewById(R.id.tv_invest_time_lable);
		mTvInvestTime = (TextView) this.getView().findViewById(R.id.tv_invest_time);
		mTvRepayTimeLabel = (TextView) this.getView().findViewById(R.id.tv_repay_time_label);
		mTvRepayTime = (TextView) this.getView().findViewById(R.id.tv_repay_time);
		mTvRepayTypeLabel = (TextView) this.getView().findViewById(R.id.tv_repay_type_label);
		mTvRepayType = (TextView) this.getView().findViewById(R.id.tv_repay_type);
		mTvTip = (TextView) this.getView().findViewById(R.id.tv_tip);

		mViewBuyFee = this.getView().findViewById(R.id.tr_buy_fee);
		mTvBuyFee = (TextView) this.getView().findViewById(R.id.textview_buy_fee);

		trTimeAct = getView().findViewById(R.id.tr_time_act);
		tvTimeAct = (TextView) getView().findViewById(R.id.textView_time_act);
		trIncomeAct = getView().findViewById(R.id.tr_income_act);
		tvIncomeAct = (TextView) getView().findViewById(R.id.textview_income_act);
		tvIncomeActLabel = (TextView) getView().findViewById(R.id.textview_income_act_abel);

		// header
		this.getView().findViewById(R.id.rl_product_header).setOnClickListener(this);

		// The optional rows start hidden so that nothing shows for a record that lacks them;
		// initUI turns them on case by case.
		mTvTransferBuy.setVisibility(View.GONE);
		mTvTip.setVisibility(View.GONE);
		trIncomeAct.setVisibility(View.GONE);
		trTimeAct.setVisibility(View.GONE);

		content.setVisibility(View.INVISIBLE);

		mTvTransferBuy.setOnClickListener(this);

	}

	@Override
	public void initData() {
		data = (RecordEntity) this.getArguments().getSerializable(
				InvestRecord.RECORDDATA);
		// A missing record closes the host activity instead of leaving an empty screen.
		if (data == null) {
			this.getActivity().finish();
		} else {
			initUI(data);
		}

	}

	public void initUI(RecordEntity data) {
		if (data != null) {
			// Keeps the record the activity pushes after a reload, so later clicks act on the new
			// state.
			if (data != this.data)
				this.data = data;

			content.setVisibility(View.VISIBLE);

			// header
			mTvName.setText(data.borrow_name_cut);
			if (!TextUtils.isEmpty(data.status_name)) {
				mTvState.setText(data.status_name);
				mTvState.setVisibility(View.GONE);
			} else
				mTvState.setVisibility(View.GONE);

			// The rate text is built in steps: a base such as "8" gets "+award%" when add_award is
			// above 0, otherwise just "%", and a non-empty floating_rate "2" then adds ",2%",
			// giving "8%,2%".
			CharSequence csRate = TextUtils
					.concat(data.borrow_interest_rate_show);

			if (HJSUtil.getFloat(data.add_award) > 0)
				csRate = TextUtils.concat(csRate, "+",
						HJSUtil.subZeroAndDot(data.add_award), "%");
			else
				csRate = TextUtils.concat(csRate, "%");
			if (!TextUtils.isEmpty(data.floating_rate))
				csRate = TextUtils.concat(csRate, "," + data.floating_rate, "%");
			mTvRate.setText(csRate);

			mTvMoney.setText(HJSUtil.formatMoney(data.investor_capital) + "元");
			mTvAmounts.setText(data.coupon_describe);

			// The income is the formatted interest, plus "+reward" when reward_money is above 0
			// (the label then names both parts), plus "+floating income" when that is above 0,
			// always ending in "元"; with reward "5" and no floating income, interest 100 shows as
			// its formatted value followed by "+5元".
			CharSequence csIncome = TextUtils
					.concat(HJSUtil.formatMoney(data.investor_interest));
			CharSequence csIncomeLabel = null;
			if (HJSUtil.getFloat(data.reward_money) > 0) {
				csIncomeLabel = TextUtils.concat("预期收益(项目+奖励)");
				csIncome = TextUtils.concat(csIncome, "+", data.reward_money);
			} else {
				csIncomeLabel = TextUtils.concat("预期收益");
				csIncome = TextUtils.concat(csIncome);
			}// 浮动收益
			if (HJSUtil.getFloat(data.flaoting_income) > 0)
				csIncome = TextUtils.concat(csIncome, "+", data.flaoting_income);
			csIncome = TextUtils.concat(csIncome, "元");

			mTvIncomeLabel.setText(csIncomeLabel);
			mTvIncome.setText(csIncome);

			mTvTimeBearing.setText(TextUtils.concat(data.borrow_duration,
					data.borrow_duration_unit));

			mTvBuyTime.setText(data.add_time);

			// debt_status 2 chooses the interest-date label here and also shows the buy-fee row
			// further down.
			if (data.debt_status == 2)
				// 后购 计息日
				mTvInvestTimeLabel.setText(getString(R.string.tv_day_interest));
			else
				// 预购 计息日
				mTvInvestTimeLabel
						.setText(getString(R.string.tv_pre_day_interest));

			String secondeVerifyTime = data.second_verify_time;

			// Empty dates show "/" instead of blank text.
			if (TextUtils.isEmpty(secondeVerifyTime))
				secondeVerifyTime = "/";
			mTvInvestTime.setText(secondeVerifyTime);

			String repayTimeLable = "预计回款日";
			// borrow_status "7" switches the label to the actual repayment date; any other value
			// keeps the expected date.
			if (TextUtils.equals("7", data.borrow_status))
				repayTimeLable = "实际回款日期";
			else
				repayTimeLable = "预计回款日";

			mTvRepayTimeLabel.setText(repayTimeLable);

			String yRepaymentDate = data.y_repayment_date_short;

			if (TextUtils.isEmpty(yRepaymentDate))
				yRepaymentDate = "/";
			mTvRepayTime.setText(yRepaymentDate);
			mTvRepayTypeLabel.setText("回款方式");
			mTvRepayType.setText(data.repayment_type_name);

			// The actual-duration and actual-income rows only appear for prepayment_status "1";
			// with an empty prepayment_income the income text starts empty, and a non-empty award
			// adds "+award" and the project-plus-award suffix to the label.
			if (TextUtils.equals(data.prepayment_status, "1")) {
				tvTimeAct.setText(TextUtils.concat(data.prepayment_days,
						data.prepayment_days_unit));
				CharSequence tmp = TextUtils.concat(), tmp_two = TextUtils
						.concat("实际收益");
				// 实际利息
				if (!TextUtils.isEmpty(data.prepayment_income))
					tmp = TextUtils.concat(HJSUtil
							.formatMoney(data.prepayment_income));
				// 实际奖励
				if (!TextUtils.isEmpty(data.prepayment_award)) {
					tmp = TextUtils.concat(tmp, "+", data.prepayment_award);
					tmp_two = TextUtils.concat(tmp_two, "(项目+奖励）");
				}
				tvIncomeAct.setText(TextUtils.concat(tmp,
						data.prepayment_income_unit));
				tvIncomeActLabel.setText(tmp_two);

				trIncomeAct.setVisibility(View.VISIBLE);
				trTimeAct.setVisibility(View.VISIBLE);
			} else {

				trIncomeAct.setVisibility(View.GONE);
				trTimeAct.setVisibility(View.GONE);
			}

			// debt_type decides the button: "1" offers a transfer, "2" offers a cancel, and any
			// other value hides it and makes it unclickable; onClick uses the same mapping.
			if (TextUtils.equals(data.debt_type, "1")) {
				// 申请
				mTvTransferBuy.setText("申请转让");
				mTvTransferBuy.setVisibility(View.VISIBLE);
				mTvTransferBuy.setClickable(true);
			} else if (TextUtils.equals(data.debt_type, "2")) {// 取消转让
				mTvTransferBuy.setVisibility(View.VISIBLE);
				mTvTransferBuy.setText("取消转让");
				mTvTransferBuy.setClickable(true);
			} else {
				mTvTransferBuy.setVisibility(View.GONE);
				mTvTransferBuy.setClickable(false);
			}

			// The tip row appears only when the server sends hint text.
			if (TextUtils.isEmpty(data.borrow_status_hint_text)) {
				mTvTip.setVisibility(View.GONE);
			} else {
				mTvTip.setVisibility(View.VISIBLE);
				mTvTip.setText(data.borrow_status_hint_text);
			}
			// 购入收费
			if (data.debt_status == 2) {
				// 后购
				mViewBuyFee.setVisibility(View.VISIBLE);
				// The purchase fee is only shown for debt_status 2; other records hide the row.
				mTvBuyFee.setText(HJSUtil.formatMoney(data.pay_fee) + "元");
			} else {
				mViewBuyFee.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {

		// Only an InvestRecord host is accepted; any other activity throws before the callback is
		// stored.
		if (!(activity instanceof InvestRecord))
			throw new IllegalArgumentException(
					"activity musts implement ITransferCancel");
		callback = (ITransferCancel) activity;
		super.onAttach(activity);
	}

	@Override
	public void	onDetach() {
		// Cleared so the fragment holds no detached activity.
		callback = null;
		super.onDetach();
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		// Reports the click to the GrowingIO agent before handling it.
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
			case R.id.rl_product_header:
				// 标的详情
				callback.investDetail(data.borrow_id);
				break;

			case R.id.btn_transfer:
				// 申请转让 或 取消转让
				if (TextUtils.equals(data.debt_type, "2"))
					callback.cancelTransfer(data.recordId);
				else if (TextUtils.equals(data.debt_type, "1"))
					callback.transfer(data.recordId);
				break;

		}
	}
}
