/*
 * Lists the user's transferred investments as a paged list inside a scrollable header layout.
 * getData requests each page from getUserInvestTransfer with a fixed second argument of 2. setData
 * fills a row with name, amount, interest and date, and tapping a row opens InvestRecord. Through
 * ScrollableContainer, the fragment hands its inner list view to the scrolling layout.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;
import app.baseframework.controller.AppListView;
import app.baseframework.data.ListResponse;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.RecordEntity;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.widget.lazy.LazyFragmentPagerAdapter;
import com.dorrobex.A6977052155909.widget.scrollablelayout.ScrollableHelper;

public class AccountTransferedRecords extends AppFragment implements ScrollableHelper.ScrollableContainer,LazyFragmentPagerAdapter.Laziable {
	private AppListView<ViewHolder,RecordEntity> listview;
	private class ViewHolder{
		TextView name;
		TextView money;
		TextView income;
		TextView investTime;
		TextView flag;
	}

	@Override
	public int getLayoutResID() {
		return R.layout.account_invest_list;
	}

	@Override
	public void initView() {
		listview = new AppListView<ViewHolder,RecordEntity>(getActivity(), getView()) {
			
			@Override
			public int getLayoutResID() {
				return R.layout.item_investment_record4;
			}
			
			@Override
			public ViewHolder initView(View view) {
				ViewHolder hold = new ViewHolder();
				hold.name = (TextView) view.findViewById(R.id.tv_product_name);
				hold.money = (TextView) view.findViewById(R.id.tv_money);
				hold.income = (TextView) view.findViewById(R.id.tv_income);
				hold.investTime = (TextView) view.findViewById(R.id.tv_invest_time);
				hold.flag = (TextView) view.findViewById(R.id.tv_flag);
				return hold;
			}
			
			@Override
			public ListResponse<RecordEntity> getData(int page) {
				// Every page is requested with the same second argument, 2, which itemClick also
				// sends as the "type" extra.
				return AppBusinessByHttp.getInstance().getUserInvestTransfer(page,2);
			}
			
			@Override
			public void setData(ViewHolder viewHolder, RecordEntity data) {
				viewHolder.name.setText(data.desc);
				// Amount and interest both go through HJSUtil.formatMoney before the currency
				// suffix is appended.
				viewHolder.money.setText(HJSUtil.formatMoney(data.amount)+"元");
				viewHolder.investTime.setText(data.date);
				viewHolder.income.setText(HJSUtil.formatMoney(data.investor_interest)+"元");
				// The flag view is hidden on every row.
				viewHolder.flag.setVisibility(View.GONE);
			}
			
			@Override
			public void itemClick(ViewHolder viewHolder, RecordEntity data) {
				Intent intent = new Intent();
				intent.setClass(getActivity(),InvestRecord.class);
				intent.putExtra("record", data);
				// Both extras are sent as strings, "true" and "2", so the receiver must read them
				// as strings. The activity is started without a result, so nothing here refreshes
				// on return.
				intent.putExtra("isTransfered", String.valueOf(true));
				intent.putExtra("type", String.valueOf(2));
				startActivity(intent);
			}
		};
		
	}

	@Override
	public void initData() {
	}

	@Override
	public View getScrollableView() {
		// If any link from the list wrapper down to the refreshable view is missing, the hosting
		// activity is finished and the caller receives null.
		if(listview != null && listview.getListView() != null && listview.getListView().getRefreshableView() != null){
			return listview.getListView().getRefreshableView();
		}else{
			getActivity().finish();
		}
		return null;
	}

}
