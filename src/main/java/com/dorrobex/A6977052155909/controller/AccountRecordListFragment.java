/*
 * Shows one tab of the user's investment records as a paged list. The "position" fragment argument
 * decides which records are fetched and whether a summary tip appears on the first row. Tapping a
 * row opens InvestRecord for a result and passes the row's position. onActivityResult uses that
 * position to find the same row and refresh it when the detail screen sends a record back.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;
import app.baseframework.controller.AppListView;
import app.baseframework.data.ListResponse;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.RecordEntity;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;

public class AccountRecordListFragment extends AppFragment{
	/**
	 * Request code matched in onActivityResult, so only results from the InvestRecord screen
	 * update the list.
	 */
	private final int REQ_RECORD = 101;
	private AppListView<ViewHolder,RecordEntity> listview;
	private class ViewHolder{
		TextView flag;
		TextView name;
		TextView time;
		TextView state;
		TextView money;
		TextView tip;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQ_RECORD:
			if(resultCode == Activity.RESULT_OK){
				RecordEntity record = (RecordEntity) data.getSerializableExtra("data");
				int position = data.getIntExtra("position", -1);
				// A missing position extra reads as -1; together with the null check, this skips
				// the update when the detail screen returned nothing usable.
				if(position != -1 && record != null){
					RecordEntity tmp = (RecordEntity) listview.getAdapter().getItem(position);
					// The recordId check guards against the list having changed since the row was
					// opened, so the mark is applied only to the matching record.
					if(tmp != null && tmp.recordId == record.recordId){
						tmp.debt_type = "1";
						listview.getAdapter().notifyDataSetChanged();
					}
				}
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public int getLayoutResID() {
		return R.layout.record_list;
	}

	@Override
	public void initView() {
		listview = new AppListView<ViewHolder,RecordEntity>(getActivity(), getView()) {
			
			@Override
			public int getLayoutResID() {
				return R.layout.item_investment_record;
			}
			
			@Override
			public ViewHolder initView(View view) {
				ViewHolder hold = new ViewHolder();
				hold.flag = (TextView) view.findViewById(R.id.textView_transfer);
				hold.name = (TextView) view.findViewById(R.id.textView_transfer_name);
				hold.time = (TextView) view.findViewById(R.id.textView_transfer_time);
				hold.state = (TextView) view.findViewById(R.id.textview_avilable_buy_money);
				hold.tip = (TextView) view.findViewById(R.id.textView_tip);
				hold.money = (TextView) view.findViewById(R.id.textview_invest_money);
				return hold;
			}
			
			@Override
			public ListResponse<RecordEntity> getData(int page) {
				// Tab 0 maps to type 1 and tab 1 to type 2; any other position leaves type 0 and
				// sends it to investRecordList as is.
				int type = 0;//1:持有中 2:已回款
				if(getArguments().getInt("position",0)==0){
					type = 1;
				}else if(getArguments().getInt("position",0)==1){
					type = 2;
				}
				return AppBusinessByHttp.getInstance().investRecordList(page,type);
			}
			
			@Override
			public void setData(ViewHolder viewHolder, RecordEntity data) {
				viewHolder.name.setText(data.borrow_name_cut);
				viewHolder.state.setText(data.status_name);
				// Rows with status 1 or 4 show the investment date; every other status shows the
				// repayment date.
				if(1 == data.status || 4 == data.status){
					viewHolder.time.setText("投资日期 "+data.add_time);
				}else{
					viewHolder.time.setText("还款日期 "+data.repayment_time);
				}
				
				if(data.debt_status == 2){
					viewHolder.flag.setVisibility(View.VISIBLE);
				}else{
					viewHolder.flag.setVisibility(View.GONE);
				}
				viewHolder.money.setText(data.investor_capital+"元");
				
				// Only the first row of the first tab shows the tip. It is built from the count
				// and total carried in the whole list response's ret, not from the row itself.
				// Other rows hide it, which matters because row views are reused.
				if(getArguments().getInt("position",0)==0){
					if(getPosition(data) == 0){
						viewHolder.tip.setText(Html.fromHtml("截止到当前，您已投资<font color='#fe8101'>"+getListResponse().ret.dataCount+"</font>笔，共计<font color='#fe8101'>"+HJSUtil.formatMoney(getListResponse().ret.investMoneyTotal)+"</font'>元"));
						viewHolder.tip.setVisibility(View.VISIBLE);
					}else{
						viewHolder.tip.setVisibility(View.GONE);
					}
				}
			}
			
			@Override
			public void itemClick(ViewHolder viewHolder, RecordEntity data) {
				Intent intent = new Intent();
				intent.setClass(getActivity(),InvestRecord.class);
				intent.putExtra("record", data);
				// The position travels with the intent so onActivityResult can find this row
				// again.
				intent.putExtra("position", getPosition(data));
				startActivityForResult(intent, REQ_RECORD);
			}
		};
	}

	@Override
	public void initData() {
		
	}

}
