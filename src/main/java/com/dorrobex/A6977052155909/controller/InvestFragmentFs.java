/*
 * Shows a product list loaded through getHdsProdList, caching each response under a key built from
 * the page number and the user id. Taps are routed by login state, detailUrl and is_tty, and
 * non-is_tty products must first pass mAccountFSFilter before FinancialSystem opens. onPause sets
 * isPause, and onResume uses it to refresh the list when a visible fragment returns from a pause.
 * initView creates the filter that itemClick later uses, and onDestroy releases it. setData also
 * shows a button on the last row of the last page for accounts whose is_show_intimate is "1".
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;
import app.baseframework.controller.AppListView;
import app.baseframework.data.ListResponse;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.account.AccountFSFilter2;
import com.dorrobex.A6977052155909.data.InvestEntity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.dorrobex.A6977052155909.utils.ACache;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class InvestFragmentFs extends AppFragment {

	@Override
	public void onResume() {
		// isPause is only set in onPause, so the first resume never refreshes; later ones refresh
		// only if the fragment is visible.
		if(isVisible() &&isPause){
			listView.refreshing();
		}
		
		isPause = false;
		super.onResume();
	}

	

	@Override
	public void onPause() {
		isPause = true;
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// The field is cleared after destory so the release runs at most once.
		if(mAccountFSFilter != null){
			mAccountFSFilter.destory();
			mAccountFSFilter = null;
		}
		super.onDestroy();
	}



	@Override
	public int getLayoutResID() {
		return R.layout.fragment_invest_fs;
	}

	private AppListView<ViewHolder, InvestEntity> listView;

	private boolean isPause = false;

	@Override
	public void initView() {
		mAccountFSFilter = new AccountFSFilter2();
	}

	/**
	 * Created in initView and used by itemClick to gate opening FinancialSystem.
	 */
	private AccountFSFilter2 mAccountFSFilter;
	@Override
	public void initData() {
		listView = new AppListView<ViewHolder, InvestEntity>(getActivity(),
				getView()) {

			@Override
			public int getLayoutResID() {
				return R.layout.item_invest_fs;
			}

			@Override
			public ViewHolder initView(View view) {
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.name = (TextView) view
						.findViewById(R.id.textView_transfer_name);
				viewHolder.price = (TextView) view
						.findViewById(R.id.tv_transfer_price);
				viewHolder.invest = (TextView) view
						.findViewById(R.id.textview_invest);
				viewHolder.investLabel = (TextView) view
						.findViewById(R.id.textview_invest_desc);
				viewHolder.time = (TextView) view
						.findViewById(R.id.textview_time);
				viewHolder.timeLable = (TextView) view
						.findViewById(R.id.textviw_time_label);
				
				viewHolder.btn_add_ir = view.findViewById(R.id.btn_add_ir);
				viewHolder.add_ir_text = (TextView) view.findViewById(R.id.add_ir_text);
				//初始时隐藏
				viewHolder.btn_add_ir.setVisibility(View.GONE);
				return viewHolder;
			}

			@Override
			public ListResponse<InvestEntity> getData(int page) {
				// Cache key is "getHdsProdList-" plus the page and "-", plus the user id when logged
				// in. Logged-out users all share the page's key ending in "-".
				StringBuilder sb = new StringBuilder();
				sb.append("getHdsProdList-").append(page).append("-");
				if (AppBusinessByHttp.getInstance().isLogin()) {
					UserAccount account = AppStorageByFile.getInstance()
							.getUserAccount();
					if (account != null && account.personalData != null) {
						sb.append(account.personalData.userId);
					}
				}
				// On a cache miss the list is fetched and stored under the same key with a
				// lifetime argument of 5. A hit skips the network call entirely.
				ACache mAcache = ACache.get(getActivity());
				ListResponse<InvestEntity> listResponse = (ListResponse<InvestEntity>) mAcache
						.getAsObject(sb.toString());
				if (listResponse == null) {
					listResponse = AppBusinessByHttp.getInstance()
							.getHdsProdList();
					mAcache.put(sb.toString(), listResponse, 5);
				}
				
				
				return listResponse;
			}

			@Override
			public void setData(ViewHolder viewHolder, InvestEntity data) {
				viewHolder.name.setText(data.name);
				String rate = data.interest_rate;
				// An empty rate falls back to "0%". The last character, expected to be the unit
				// sign, is drawn at textview_size_15.
				if (TextUtils.isEmpty(rate) || rate.length() < 1) {
					rate = "0%";
				}
				SpannableString msp = new SpannableString(rate);
				msp.setSpan(new AbsoluteSizeSpan(getResources()
						.getDimensionPixelSize(R.dimen.textview_size_15), false), rate.length() - 1,
						rate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewHolder.invest.setText(msp);
				viewHolder.investLabel.setText(data.interest_rate_text);
				String timel = data.earnings;
				// The last character is shrunk only when earnings has more than one character.
				// Shorter or empty values are set as they are.
				if(!TextUtils.isEmpty(timel) && timel.length() > 1){
					SpannableString ms = new SpannableString(timel);
					ms.setSpan(new AbsoluteSizeSpan(getResources()
							.getDimensionPixelSize(R.dimen.textview_size_micro), false), timel.length() - 1,
							timel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					viewHolder.time.setText(ms);
				}else{
					viewHolder.time.setText(data.earnings);
				}
				
				String time = data.earnings_text;
				// For is_tty "1" the fixed per-ten-thousand label replaces earnings_text.
				if(TextUtils.equals(data.is_tty, "1")){
					time = "每万元收益";
				}else{
					time = data.earnings_text;
				}
				viewHolder.timeLable.setText(time);
				viewHolder.price.setText(data.min);				
				// A null account or personalData throws inside this block and is caught here, so
				// the button stays hidden instead of the row failing.
				try {
					// 添加亲密关系的相关功能
					// 下标线
					viewHolder.add_ir_text.getPaint().setFlags(
							Paint.UNDERLINE_TEXT_FLAG);// 下划线
					viewHolder.add_ir_text.getPaint().setAntiAlias(true);// 抗锯齿
					// 初始时隐藏
					viewHolder.btn_add_ir.setVisibility(View.GONE);
					// 亲密关系添加入口位于理财产品列表的最后
					// 只有在是亲密账户时才显示该内容
					UserAccount account = AppStorageByFile.getInstance()
							.getUserAccount();
					String isIntimate = account.personalData.is_show_intimate;
					if ("1".equals(isIntimate)) {
						// The position is made 1-based so it can be compared with the adapter
						// count. With 10 rows, the tenth row gives 10 == 10, and the button then
						// shows only if the loaded page is also the last page.
						int currentPosition = listView.getPosition(data) + 1;
						int sum = listView.getAdapter().getCount();
						if (listView.getListResponse().ret.page == listView
								.getListResponse().ret.pageCount
								&& currentPosition == sum) {
							viewHolder.btn_add_ir.setVisibility(View.VISIBLE);
							viewHolder.btn_add_ir
									.setOnClickListener(new View.OnClickListener() {

										@Override
										@Instrumented
										public void onClick(View v) {
											VdsAgent.onClick(this, v);
											Intent intent = new Intent(
													getActivity(),
													IntimateRelationshipListActivity.class);
											startActivity(intent);
										}
									});
						} else {
							viewHolder.btn_add_ir.setVisibility(View.GONE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void itemClick(ViewHolder viewHolder, InvestEntity data) {
				if (AppBusinessByHttp.getInstance().isLogin()) {
					// A logged-in tap on a row with no detailUrl reloads the list instead of
					// navigating.
					if (TextUtils.isEmpty(data.detailUrl)) {
						listView.refreshing();
					} else {
						// is_tty "1" rows open TenderDetail directly, without the account filter.
						if (TextUtils.equals("1", data.is_tty)) {
							Intent intent = new Intent();
							intent.setClass(getActivity(), TenderDetail.class);
							intent.putExtra("Investid", data.investId);
							intent.putExtra("is_tty", data.is_tty);
							startActivity(intent);
						} else {		
							//统一过滤后再跳转
							UserAccount account = AppStorageByFile.getInstance().getUserAccount();
							// When doFilter returns false, no screen is opened.
							if(mAccountFSFilter.doFilter(account, getActivity()))
							{
								Intent intent = new Intent(getActivity(), FinancialSystem.class);
								intent.putExtra("fsurl", data.detailUrl);
								startActivity(intent);
							}
						}
					}
				} else {
					// Logged-out users are sent to LoginActivity with the "tag" extra set to true.
					Intent intent = new Intent(getActivity(),
							LoginActivity.class);
					intent.putExtra("tag", true);
					startActivity(intent);
				}
			}
		};
	}

	private class ViewHolder {
		TextView name;
		TextView price;
		TextView invest;
		TextView investLabel;
		TextView time;
		TextView timeLable;
		// 添加亲密关系
		View btn_add_ir;
		TextView add_ir_text;
	}
}
