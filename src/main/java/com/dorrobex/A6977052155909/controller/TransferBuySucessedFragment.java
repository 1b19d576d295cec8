/*
 * Shows the success screen after a transfer purchase and lets the user share it or move on.
 * initView binds the text views and the two button listeners, and initData must run after it
 * because it writes into those fields, using the "Invest" entity and order id from the fragment
 * arguments. getScreenshot renders the bound content view into a shareable bitmap. onClick leaves
 * for either the invested-records screen or the main screen's invest tab, finishing the host
 * activity each time.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.InvestDetailEntity;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class TransferBuySucessedFragment extends AppFragment implements InvesteSucess.OnScreenshotCallback,View.OnClickListener {

	private View mViewContent;
	private TextView mTvSucessedTip;
	private TextView mTvOrderId;
	private TextView mTvProductName;
	private TextView mTvMoney;
	private TextView mTvIncome;
	private TextView mTvIncomeLabel;

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_transfer_buy_sucessed;
	}

	@Override
	public void initView() {
		// This scroll view is the area getScreenshot captures, so it must be bound before any
		// screenshot is requested.
		mViewContent = getView().findViewById(R.id.pullToRefreshScrollView);
		mTvSucessedTip = (TextView) getView().findViewById(R.id.textview_investement_tip);
		mTvOrderId = (TextView) getView().findViewById(R.id.tv_orderId);
		mTvProductName = (TextView) getView().findViewById(R.id.textview_product_name);
		mTvMoney = (TextView)this.getView().findViewById(R.id.textview_money);
		mTvIncome = (TextView)this.getView().findViewById(R.id.textview_income);
		mTvIncomeLabel = (TextView)this.getView().findViewById(R.id.tv_income_label);
		// 按钮事件
		getView().findViewById(R.id.btn_invest_records).setOnClickListener(this);
		getView().findViewById(R.id.btn_buy).setOnClickListener(this);
		mTvIncomeLabel.setText("预计收益");
	}

	@Override
	public void initData() {
		mTvSucessedTip.setText("投资成功");
		InvestDetailEntity entity = null;
		String orderId = null;
		if (getArguments() != null) {
			entity = (InvestDetailEntity)getArguments().getSerializable("Invest");
			orderId = getArguments().getString("order_HuifuEntity");
		}
		// Without arguments the order id stays null and the view is given null text.
		mTvOrderId.setText(orderId);
		if(null != entity){
			mTvProductName.setText(entity.borrow_name);
			mTvMoney.setText(HJSUtil.formatMoney(entity.transfer_price)+"元");
			
			// Income is the entity's money minus the transfer price. For example, 1000 minus 980.5
			// gives 19.5, which the formatter turns into "19.50" before subZeroAndDot is applied.
			// The default-locale formatter may also add grouping separators.
			BigDecimal moneyBefore = new BigDecimal(entity.money);
			BigDecimal moneyEnd = new BigDecimal(entity.transfer_price);
			BigDecimal m1 =moneyBefore.subtract(moneyEnd);
			NumberFormat nf = NumberFormat.getInstance();
	        nf.setMaximumFractionDigits(2);
	        nf.setMinimumFractionDigits(2);
	        String str = nf.format(m1);
			mTvIncome.setText(HJSUtil.subZeroAndDot(str)+"元");
		}
	}

	@Override
	public Bitmap getScreenshot() {
		return HJSUtil.createSharePage(getActivity(), mViewContent);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.btn_invest_records:
			Intent intent = new Intent();
			intent.setClass(getActivity(), AccountInvestedB2c.class);
			startActivity(intent);
			// Finishing here keeps the back button from returning to this success screen.
			getActivity().finish();
			break;
		case R.id.btn_buy:
			Intent targetIntent = new Intent(getActivity(), MainActivity.class);
			// CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and drops the activities
			// above it, instead of stacking a new copy.
			targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			targetIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			targetIntent.putExtra("EXTRA_TAB", "invest");
			startActivity(targetIntent);
			
			// Any registered receivers also get the invest tab and item index 2 through this
			// ordered broadcast, which requires no receiver permission.
			Intent irIntent = new Intent("ACTION_HOMEPAGE");
			irIntent.putExtra("EXTRA_TAB", "invest");
			irIntent.putExtra("selectItem", 2);
			getActivity().sendOrderedBroadcast(irIntent, null);
			getActivity().finish();
			break;
		default:
			break;
		}
	}
}
