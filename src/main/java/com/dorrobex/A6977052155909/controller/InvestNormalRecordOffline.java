/*
 * Shows a read-only detail page for one offline investment record and lets the user download its
 * contract. initData reads a DetailForOfflineEntity from the arguments and passes it to initUI,
 * which copies its fields into labels and fills in defaults for empty dates and duration units. A
 * tap on the amounts view starts DownloadService with the record's contract URL and a random file
 * name, and that name is kept for the fragment's whole lifetime.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.DetailForOfflineEntity;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.UUID;

public class InvestNormalRecordOffline extends AppFragment {

	private View content;
	private TextView mTvName;
	private TextView mTvRate;
	private TextView mTvIncome;
	private TextView mTvMoney;
	private TextView mTvTime;
	private TextView mTvBuyTime;
	private TextView mTvInvestTimeLabel;
	private TextView mTvInvestTime;
	private TextView mTvRepayTime;
	private TextView mTvRepayTimeLabel;
	private TextView mTvRepayType;
	private TextView mTvRepayTypeLabel;
	private TextView mTvIncomeLabel;
	private DetailForOfflineEntity data;
	/**
	 * The PDF name is created on the first download tap and reused after that, so repeated taps
	 * always target the same file.
	 */
	private String contractName;

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_invest_record_offline;
	}

	@Override
	public void initView() {
		content = getView().findViewById(R.id.content);
		mTvName = (TextView) getView().findViewById(R.id.textview_product_name);
		mTvMoney = (TextView) getView().findViewById(R.id.textview_money);
		mTvIncomeLabel = (TextView) getView()
				.findViewById(R.id.textview_income_label);
		mTvIncome = (TextView) getView().findViewById(R.id.textview_income);
		mTvTime = (TextView) getView().findViewById(R.id.textView_time);
		mTvRate = (TextView) getView().findViewById(R.id.textview_in_obj);
		mTvBuyTime = (TextView) getView().findViewById(R.id.textview_buy_time);
		mTvInvestTimeLabel = (TextView) getView()
				.findViewById(R.id.tv_invest_time_lable);
		mTvInvestTime = (TextView) getView().findViewById(R.id.tv_invest_time);
		mTvRepayTimeLabel = (TextView) getView()
				.findViewById(R.id.tv_repay_time_label);
		mTvRepayTime = (TextView) getView().findViewById(R.id.tv_repay_time);
		mTvRepayTypeLabel = (TextView) getView()
				.findViewById(R.id.tv_repay_type_label);
		mTvRepayType = (TextView) getView().findViewById(R.id.tv_repay_type);

		getView().findViewById(R.id.textview_amounts).setOnClickListener(
				new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						// Taps before initData has stored a record do nothing.
						if (data != null) {
							// 合同文件名只生成一次
							if (TextUtils.isEmpty(contractName)) {
								String uuid = UUID.randomUUID().toString();
								// The name is the UUID with its dashes removed plus ".pdf", so it
								// is 32 hex characters followed by the extension.
								contractName = uuid.replace("-", "") + ".pdf";
							}
							Intent service = new Intent(getActivity(),
									DownloadService.class);
							service.putExtra("plugin_classic", "download_service");
							service.putExtra("url", data.contract_url);
							service.putExtra("fileName", contractName);
							getActivity().startService(service);
						}
					}
				});

		content.setVisibility(View.INVISIBLE);
	}

	@Override
	public void initData() {
		data = (DetailForOfflineEntity) getArguments().getSerializable(
				"recordData");
		if (data == null) {
			// A missing "recordData" argument closes the activity.
			getActivity().finish();
		} else {
			initUI(data);
		}
	}

	public void initUI(DetailForOfflineEntity data) {
		// The content is shown before the null check, so a null record leaves the labels as they
		// were inflated.
		content.setVisibility(View.VISIBLE);
		if (data == null) {
			return;
		}
		// 项目名称
		mTvName.setText(data.borrow_name);
		mTvInvestTimeLabel.setText(getString(R.string.tv_pre_day_interest));
		String secondeVerifyTime = data.interest_date;
		if (TextUtils.isEmpty(secondeVerifyTime)) {
			secondeVerifyTime = "/";
		}
		mTvInvestTime.setText(secondeVerifyTime);
		// 预计还款时间
		mTvRepayTimeLabel.setText("预计回款日");
		String yRepaymentDate = data.repayment_date;
		if (TextUtils.isEmpty(yRepaymentDate)) {
			yRepaymentDate = "/";
		}
		mTvRepayTime.setText(yRepaymentDate);
		// 回款方式
		mTvRepayTypeLabel.setText("回款方式");
		mTvRepayType.setText(data.repayment_type);

		mTvMoney.setText(HJSUtil.formatMoney(data.invest_capital) + "元");
		// 利率
		mTvRate.setText(TextUtils.concat(data.interest_rate, "%"));
		// 待介入时间
		String boorowUnit = data.borrow_duration_unit;
		// An empty duration unit falls back to days, so a duration of "30" with no unit reads
		// "30天".
		if (TextUtils.isEmpty(boorowUnit)) {
			boorowUnit = "天";
		}
		mTvTime.setText(data.borrow_duration + boorowUnit);
		mTvIncomeLabel.setText("预期收益");
		// The income is shown exactly as received, with no money formatting and no unit added.
		mTvIncome.setText(data.invest_interest);
		// 购买时间
		mTvBuyTime.setText(data.invest_date);

	}

}
