/*
 * Shows one page of a two-page list of investment records, and the "position" argument set by the
 * hosting pager decides everything that differs between the two pages. Position 0 loads record
 * type 3 and shows both the purchase date and the expected go-live date. Any other position loads
 * type 4, hides the second date, and opens the tapped record's detail screen for a result. The
 * anonymous AppListView connects the parts: it inflates each row into a ViewHolder, fetches pages
 * through getData, fills rows in setData and handles taps in itemClick. When the detail screen
 * returns RESULT_OK, onActivityResult reloads the list.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;
import app.baseframework.controller.AppListView;
import app.baseframework.data.ListResponse;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.RecordEntity;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;

public class TenderRecordsYuGouFragment extends AppFragment{

	/**
	 * Created in initView; onActivityResult calls refreshing() on it, so it must exist before any
	 * result arrives.
	 */
	private AppListView<ViewHolder, RecordEntity> listView;
	
	/**
	 * Request code used only for the detail screen opened from a non-zero position, so only that
	 * tab reaches the refresh below.
	 */
	private final int REQ_TRANSFER = 100;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQ_TRANSFER:
			// Only an OK result reloads; a cancelled or other result leaves the current rows in
			// place.
			if(resultCode==Activity.RESULT_OK){//刷新下页面
				listView.refreshing();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public int getLayoutResID() {
		return R.layout.transfer_manager;
	}

	@Override
	public void initView() {

		// Bound to the fragment's root view from getView(), so the list lives inside this
		// fragment's transfer_manager layout.
		listView = new AppListView<ViewHolder, RecordEntity>(getActivity(),
				getView()) {

			@Override
			public int getLayoutResID() {
				return R.layout.item_investment_record7;
			}

			@Override
			public ViewHolder initView(View view) {
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.name = (TextView) view.findViewById(R.id.tv_product_name);
				viewHolder.state = (TextView) view.findViewById(R.id.tv_status);
				viewHolder.flag = (TextView) view.findViewById(R.id.tv_flag);
				viewHolder.moneyLabel = (TextView) view.findViewById(R.id.tv_money_desc);
				viewHolder.money = (TextView) view.findViewById(R.id.tv_money);
				viewHolder.rateLabel = (TextView) view.findViewById(R.id.tv_rate_desc);
				viewHolder.rate = (TextView) view.findViewById(R.id.tv_rate);
				viewHolder.timeLabel = (TextView) view.findViewById(R.id.tv_invest_time_desc);
				viewHolder.time = (TextView) view.findViewById(R.id.tv_invest_time);
				viewHolder.timeLabel2 = (TextView) view.findViewById(R.id.tv_repay_time_desc);
				viewHolder.time2 = (TextView) view.findViewById(R.id.tv_repay_time);
				// The status view is kept visible with empty text and the flag is hidden; setData
				// never touches either, so every row keeps these settings.
				viewHolder.state.setVisibility(View.VISIBLE);
				viewHolder.state.setText("");
				viewHolder.flag.setVisibility(View.GONE);
				return viewHolder;
			}

			@Override
			public ListResponse<RecordEntity> getData(int page) {
				// getArguments() is dereferenced directly, so the fragment must be given a Bundle
				// before this runs; a missing "position" key falls back to 0 and therefore type 3.
				if(TenderRecordsYuGouFragment.this.getArguments().getInt("position", 0) == 0)
					 return AppBusinessByHttp.getInstance().investRecordList(page, 3);
				else
					return AppBusinessByHttp.getInstance().investRecordList(page, 4);
			}

			@Override
			public void setData(ViewHolder viewHolder, RecordEntity data) {
		        viewHolder.name.setText(data.borrow_name_cut);
		        viewHolder.money.setText(HJSUtil.formatMoney(data.investor_capital) + "元");
		        viewHolder.rateLabel.setText("预期年化");
				// Builds the rate as base plus "%", with "+floating%" appended only when
				// floating_rate is non-empty; e.g. "8.5" and "1.0" give "8.5%+1.0%", while a null
				// or empty floating rate gives "8.5%".
				StringBuilder sb = new StringBuilder();
				sb.append(data.borrow_interest_rate_show) .append("%");
				if(!TextUtils.isEmpty(data.floating_rate)){
					sb.append("+").append(data.floating_rate).append("%");
				}
				viewHolder.rate.setText(sb.toString());
		        // The position is fixed for the life of the fragment, so every row takes the same
		        // branch; both branches set visibility explicitly, so each row's layout is
		        // complete on its own.
		        if(TenderRecordsYuGouFragment.this.getArguments().getInt("position", 0) == 0){
		        	viewHolder.moneyLabel.setText("预购金额");
		        	viewHolder.timeLabel.setText("预购日期");
		        	viewHolder.time.setText(data.add_time);
		        	viewHolder.timeLabel2.setText("预计上线日期");
		        	viewHolder.time2.setText(data.start_time);
		        	viewHolder.timeLabel2.setVisibility(View.VISIBLE);
		        	viewHolder.time2.setVisibility(View.VISIBLE);
		        }else{
		        	viewHolder.moneyLabel.setText("投资金额");
		        	viewHolder.timeLabel.setText("上线日期");
		        	viewHolder.time.setText(data.add_time);
		        	viewHolder.timeLabel2.setVisibility(View.GONE);
		        	viewHolder.time2.setVisibility(View.GONE);
		        }
		        
			}

			@Override
			public void itemClick(ViewHolder viewHolder, RecordEntity data) {
				Intent intent = new Intent();
				intent.setClass(TenderRecordsYuGouFragment.this.getActivity(), InvestRecord.class);
				intent.putExtra("record", data);
				// Sends the record and the index that getPosition reports for it to the detail
				// screen.
				intent.putExtra("position", getPosition(data));
		        // Position 0 opens the detail without expecting an answer; the other tab waits on
		        // REQ_TRANSFER so that an OK result refreshes the list.
		        if(TenderRecordsYuGouFragment.this.getArguments().getInt("position", 0) == 0){
		        	TenderRecordsYuGouFragment.this.startActivity(intent);
		        }else{
					TenderRecordsYuGouFragment.this.startActivityForResult(intent, REQ_TRANSFER);
		        }
			}

		};

	}

	@Override
	public void initData() {
	}
	
	/**
	 * Caches the row's text views once in initView so setData can fill them without repeated
	 * lookups.
	 */
	private class ViewHolder {
		TextView name;

		TextView state;
		TextView flag;
		TextView moneyLabel;
		TextView money;
		TextView rateLabel;
		TextView rate;
		TextView timeLabel;
		TextView time;
		TextView timeLabel2;
		TextView time2;
		
	}

}
