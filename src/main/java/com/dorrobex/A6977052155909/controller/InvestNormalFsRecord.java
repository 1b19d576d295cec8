/*
 * Shows the details of one investment record, passed as the serializable "recordData" argument,
 * and sends taps to the host activity through IInvestFSCancel. initView looks up the widgets and
 * hides the content; initData then reads the record and either finishes the activity when it is
 * missing or fills the widgets through initUI, which shows the content. The callback is held only
 * between onAttach and onDetach. The redeem button appears only for records with invs_status "4"
 * and is_redeem "1".
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.callback.IInvestFSCancel;
import com.dorrobex.A6977052155909.data.RecordFSEntity;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 普通理财示列
 */
public class InvestNormalFsRecord extends AppFragment implements View.OnClickListener {
	/**
	 * Hidden in initView and shown by initUI, so the empty layout never appears before data is
	 * bound.
	 */
	private View content;
	private TextView mTvName;
	private TextView mTvMoney;
	private TextView mTvIncomeLabel;
	private TextView mTvIncome;
	private TextView mTvTime;
	private TextView mTvRate;
	private TextView mTvAmountsLabel;
	private TextView mTvAmounts;
	private TextView mTvBuyTime;
	private TextView mTvTransferBuy;
	private TextView mTvInvestTimeLabel;
    private TextView mTvInvestTime;
    private TextView mTvRepayTimeLabel;
    private TextView mTvRepayTime;
    private TextView mTvRepayTypeLabel;
    private TextView mTvRepayType;
    private TextView mTvMoneyInvest;
    private TextView mTvMoneyRemeed;
    private TextView mTvMoneyIncome;
    
	/**
	 * Assigned in initData and read by onClick to get the ids passed to the callback.
	 */
	private RecordFSEntity data;
	private IInvestFSCancel callback;
	
	@Override
	public int getLayoutResID() {
		return R.layout.fragment_invest_record_fs;
	}

	@Override
	public void onAttach(Activity activity) {
		// Only an InvestFSRecord host is accepted; any other activity gets
		// IllegalArgumentException before super.onAttach runs.
		if(activity instanceof InvestFSRecord){
			this.callback = (IInvestFSCancel) activity;
		}else{
			throw new IllegalArgumentException("activity musts implement IInvestFSCancel");
		}
		super.onAttach(activity);
	}
	
	@Override
	public void onDetach() {
		// Dropped on detach so the fragment holds no reference to an activity it is no longer
		// attached to.
		this.callback = null;
		super.onDetach();
	}
	
	@Override
	public void initView() {
		content = getView().findViewById(R.id.content);
		mTvName = (TextView)getView().findViewById(R.id.textview_product_name);
		mTvMoney = (TextView)getView().findViewById(R.id.textview_money);
		mTvIncomeLabel = (TextView)getView().findViewById(R.id.textview_income_label);
		mTvIncome = (TextView)getView().findViewById(R.id.textview_income);
		mTvTime = (TextView)getView().findViewById(R.id.textView_time);
		mTvRate = (TextView)getView().findViewById(R.id.textview_in_obj);
		mTvAmountsLabel = (TextView)getView().findViewById(R.id.tv_amouts_label);
		mTvAmounts = (TextView)getView().findViewById(R.id.textview_amounts);
		mTvBuyTime = (TextView)getView().findViewById(R.id.textview_buy_time);
		mTvTransferBuy = (TextView)getView().findViewById(R.id.btn_transfer);
		
		mTvInvestTimeLabel = (TextView) getView().findViewById(R.id.tv_invest_time_lable);
        mTvInvestTime = (TextView) getView().findViewById(R.id.tv_invest_time);
        mTvRepayTimeLabel = (TextView) getView().findViewById(R.id.tv_repay_time_label);
        mTvRepayTime = (TextView) getView().findViewById(R.id.tv_repay_time);
        mTvRepayTypeLabel = (TextView) getView().findViewById(R.id.tv_repay_type_label);
        mTvRepayType = (TextView) getView().findViewById(R.id.tv_repay_type);
        mTvMoneyInvest = (TextView) getView().findViewById(R.id.textview_money_invest);
        mTvMoneyRemeed = (TextView) getView().findViewById(R.id.textview_money_redeem);
        mTvMoneyIncome = (TextView) getView().findViewById(R.id.textview_money_income);
		// Hidden by default; initUI decides whether the record can be redeemed.
		mTvTransferBuy.setVisibility(View.GONE);
		getView().findViewById(R.id.rl_product_header).setOnClickListener(this);
		getView().findViewById(R.id.tv_tip).setOnClickListener(this);
		mTvTransferBuy.setOnClickListener(this);
		
		content.setVisibility(View.INVISIBLE);
	}

	@Override
	public void initData() {
		// If the argument is missing the host is finished and initUI is never called, so the
		// content stays invisible.
		data = (RecordFSEntity) getArguments().getSerializable("recordData");
		if(data == null){
			getActivity().finish();
		}else{
			initUI(data);
		}
	}
	
	public void initUI(RecordFSEntity data){
		// The content becomes visible before the null check, so a null record shows the layout
		// with no values filled in.
		content.setVisibility(View.VISIBLE);
		if(data != null){
			mTvName.setText(data.borrow_name_cut);
				mTvInvestTimeLabel.setText(getString(R.string.tv_pre_day_interest));
                String temp1 = data.y_interest;
				
				// A null or empty value is shown as "/" instead of a blank field; the repayment
				// date below does the same.
				if(TextUtils.isEmpty(temp1)){
				    temp1 = "/";
				}
				mTvInvestTime.setText(temp1);
                mTvRepayTimeLabel.setText("预计回款日");
                temp1 = data.y_repayment_date;
                if(TextUtils.isEmpty(temp1)){
                    temp1 = "/";
                }
                mTvRepayTime.setText(temp1);
                mTvRepayTypeLabel.setText("回款方式");
                mTvRepayType.setText(data.repayment_type_name);
			
			// Both checks must match: invs_status "4" together with is_redeem "1" shows the
			// button, and any other pair hides it.
			if(TextUtils.equals(data.invs_status, "4")){
			    if(TextUtils.equals(data.is_redeem, "1")){
			        mTvTransferBuy.setVisibility(View.VISIBLE);
			    }else{
			        mTvTransferBuy.setVisibility(View.GONE);
			    }
				
			}else{
				mTvTransferBuy.setVisibility(View.GONE);
			}
			mTvMoney.setText(HJSUtil.formatMoney(data.fund_capital) + "元");
			mTvTime.setText(data.fund_duration);
			mTvRate.setText(TextUtils.concat(data.borrow_interest_rate_show, "%"));
			mTvIncome.setText(HJSUtil.formatMoney(data.interest) + "元");
			
			mTvBuyTime.setText(data.add_time);
			mTvAmounts.setText(data.fund_deadline);
			
			mTvMoneyInvest.setText(HJSUtil.formatMoney(data.investor_capital) + "元");
            mTvMoneyRemeed.setText(HJSUtil.formatMoney(data.redeem_capital) + "元");
            mTvMoneyIncome.setText(HJSUtil.formatMoney(data.redeem_interest) + "元");
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.btn_transfer:
		    // is_redeem is checked again before the redeem request, so the tap does nothing for
		    // records that cannot be redeemed.
		    if(TextUtils.equals(data.is_redeem, "1")){
                callback.redeemInvest(data.recordId);
            }
			break;
		case R.id.rl_product_header:
			// The header opens the product detail by borrow_id, while the tip below opens the
			// redemption history by recordId.
			this.callback.investDetail(data.borrow_id);
			break;
        case R.id.tv_tip:
            this.callback.reddemInvestRecords(data.recordId);
            break;
        default:
			break;
		}
	}
}
