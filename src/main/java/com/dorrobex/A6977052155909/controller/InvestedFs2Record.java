/*
 * Shows the details of one investment record passed in the "recordData" argument. The host
 * activity must be an InvestFSRecord, which also serves as the IInvestFSCancel callback for two
 * clicks: the product header (opens the detail by borrow id) and the tip link (opens redemption
 * records by record id). initView hides the content. initData either finishes the host activity
 * when there is no record, or fills the views through initUI. There, status "5" selects which
 * amounts, dates and labels are shown.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.callback.IInvestFSCancel;
import com.dorrobex.A6977052155909.data.RecordFSEntity;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

//分散标投资记录界面
public class InvestedFs2Record extends AppFragment implements View.OnClickListener {
	private View content;
	private TextView mTvName;// 标的名称
	private TextView mTvMoney;// 本金
	private TextView mTvIncomeLabel;
	private TextView mTvIncome;// 收益
	private TextView mTvTime;//期限
	private TextView mTvRate;// 利率
	private TextView mTvBuyTime;// 购买日期
	private TextView mTvInvestTimeLabel;
	private TextView mTvInvestTime;
	private TextView mTvRepayTimeLabel;
	private TextView mTvRepayTime;// 还款日期
	private TextView mTvRepayTypeLabel;
	private TextView mTvRepayType;// 回款方式
	private TextView mTvAmountsLabel;
	private TextView mTvAmounts;//到期日或完成日期
	private View mViewLink;//赎回记录
	//实际持有天数
    private TableRow mTrActualHoldDays;
    private TextView mTvActualHoldDays;
    
    private RecordFSEntity data;//投资详情实体类

	@Override
	public void onAttach(Activity activity) {
		// The host type is checked before the cast, so an unsuitable activity fails at attach time
		// instead of on the first click.
		if (!(activity instanceof InvestFSRecord))
			throw new IllegalArgumentException("activity musts implement IInvestFSCancel");
		callback = (IInvestFSCancel) activity;
		super.onAttach(activity);
	}
	
	@Override
	public void onDetach() {
		// Clearing the callback releases the activity once the fragment is detached.
		callback = null;
		super.onDetach();
	}

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_invest_record_fs2;
	}

	@Override
	public void initView() {
		content = getView().findViewById(R.id.content);
		mTvName = (TextView) getView().findViewById(R.id.textview_product_name);
		mTvMoney = (TextView) getView().findViewById(R.id.textview_money);
		mTvIncomeLabel = (TextView) getView().findViewById(R.id.textview_income_label);
		mTvIncome = (TextView) getView().findViewById(R.id.textview_income);
		mTvTime = (TextView) getView().findViewById(R.id.textView_time);
		mTvRate = (TextView) getView().findViewById(R.id.textview_in_obj);
		mTvAmountsLabel = (TextView) getView().findViewById(R.id.tv_amouts_label);
		mTvAmounts = (TextView) getView().findViewById(R.id.textview_amounts);
		mTvBuyTime = (TextView) getView().findViewById(R.id.textview_buy_time);
		mTvInvestTimeLabel = (TextView) getView().findViewById(R.id.tv_invest_time_lable);
		mTvInvestTime = (TextView) getView().findViewById(R.id.tv_invest_time);
		mTvRepayTimeLabel = (TextView) getView().findViewById(R.id.tv_repay_time_label);
		mTvRepayTime = (TextView) getView().findViewById(R.id.tv_repay_time);
		mTvRepayTypeLabel = (TextView) getView().findViewById(R.id.tv_repay_type_label);
		mTvRepayType = (TextView) getView().findViewById(R.id.tv_repay_type);

		mViewLink = getView().findViewById(R.id.tv_tip);
		
		mTrActualHoldDays = (TableRow) getView().findViewById(R.id.tablerow_actualholddays);
        mTvActualHoldDays = (TextView) getView().findViewById(R.id.textview_actualholddays);

		// Both the product header and the tip link are handled by this fragment's onClick.
		getView().findViewById(R.id.rl_product_header).setOnClickListener(this);
		mViewLink.setOnClickListener(this);
		
		// The content stays hidden until initUI has data to show.
		content.setVisibility(View.INVISIBLE);
	}

	@Override
	public void initData() {
		data = (RecordFSEntity) getArguments().getSerializable("recordData");
		// Without a record there is nothing to show, so the whole host activity is closed.
		if (data == null) {
			getActivity().finish();
		} else {
			initUI(data);
		}
	}
	
	public void initUI(RecordFSEntity data) {
		// The content is made visible before the null check, so calling this with null reveals the
		// layout with its existing texts.
		content.setVisibility(View.VISIBLE);
		if (data != null) {
			//标名
			mTvName.setText(data.borrow_name_cut);
			// The invest-time row is reused to show a resource label with y_interest, or "/" when
			// that is empty.
			mTvInvestTimeLabel.setText(getString(R.string.tv_pre_day_interest));
			String secondeVerifyTime = data.y_interest;
            if (TextUtils.isEmpty(secondeVerifyTime)) {
            	secondeVerifyTime = "/";
            }
            mTvInvestTime.setText(secondeVerifyTime);
            String repayTimeLable = "预计回款日";
            // Status "5" relabels the repayment date as the completion date; the date itself still
            // comes from y_repayment_date.
            if (TextUtils.equals(data.invs_status, "5")) {
            	repayTimeLable = "完成日期";
            }
            mTvRepayTimeLabel.setText(repayTimeLable);
            //预计回款日
            String yRepaymentDate = data.y_repayment_date;
            if (TextUtils.isEmpty(yRepaymentDate)) {
            	yRepaymentDate = "/";
            }
            mTvRepayTime.setText(yRepaymentDate);
            //回款方式
            mTvRepayTypeLabel.setText("回款方式");
            mTvRepayType.setText(data.repayment_type_name);
            //持有天数显示判断
            if (!TextUtils.isEmpty(data.is_prepayment) && !data.is_prepayment.equals("0")){
                mTrActualHoldDays.setVisibility(View.VISIBLE);
                mTvActualHoldDays.setText(data.actualHoldDays);//实际持有期限
            }else {
                mTrActualHoldDays.setVisibility(View.GONE);
            }

			//期限
			mTvTime.setText(data.fund_duration);
            //利率
			mTvRate.setText(TextUtils.concat(data.borrow_interest_rate_show, "%"));
			//购买日期
			mTvBuyTime.setText(data.add_time);

			// Completed records (status "5") show investor_capital, redeem_interest and
			// repay_time, and reveal the redemption link. All other records show fund_capital,
			// interest and fund_deadline, and hide it, so tv_tip can only be clicked on completed
			// records.
			if (TextUtils.equals(data.invs_status, "5")) {//完成的标显示收益统计金额
                mTvMoney.setText(HJSUtil.formatMoney(data.investor_capital) + "元");
                mTvIncome.setText(HJSUtil.formatMoney(data.redeem_interest) + "元");
				mTvAmounts.setText(data.repay_time);
                mTvAmountsLabel.setText("完成日期");
                mTvIncomeLabel.setText("累计收益");
                mViewLink.setVisibility(View.VISIBLE);
			} else {//非完成的标
                mTvMoney.setText(HJSUtil.formatMoney(data.fund_capital) + "元");
                mTvIncome.setText(HJSUtil.formatMoney(data.interest) + "元");
				mTvAmounts.setText(data.fund_deadline);
				mTvAmountsLabel.setText("到期日");
				mTvIncomeLabel.setText("待收收益");
                mViewLink.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Set in onAttach and cleared in onDetach.
	 */
	private IInvestFSCancel callback;
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.rl_product_header:
			// Passes the borrow id to the host activity so it can open the product detail.
			callback.investDetail(data.borrow_id);
			break;
		case R.id.tv_tip:
			// Passes the record id to the host activity so it can list the redemption records.
			callback.reddemInvestRecords(data.recordId);
			break;
		default:
			break;
		}
	}

}
