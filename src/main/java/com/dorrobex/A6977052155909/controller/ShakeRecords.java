/*
 * Lists the user's prize records in pages through the shared list view base class and shows a
 * one-time summary of the total prize count. Tapping a record of type 0 opens the amounts screen,
 * and tapping a record of type 1 fetches the user account and opens its URL in the web frame.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppActivity;
import app.baseframework.controller.AppListView;
import app.baseframework.data.ListResponse;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.PrizeEntity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;

public class ShakeRecords extends AppActivity {
	
	private TextView mTvShakeTip;

	@Override
	public int getLayoutResID() {
		return R.layout.shake_records;
	}

	@Override
	public void initView() {
		new AppHeader(this, "中奖记录", true);
		mTvShakeTip = (TextView) findViewById(R.id.textview_shake_tip);
		// The summary stays invisible until the first record is bound, so an empty list shows no
		// count.
		mTvShakeTip.setVisibility(View.INVISIBLE);
	}

	@Override
	public void initData() {
		new AppListView<ViewHolder, PrizeEntity>(this, getWindow().getDecorView()) {

			@Override
			public int getLayoutResID() {
				// The summary is hidden again whenever the row layout is requested, and the next
				// bound row shows it.
				mTvShakeTip.setVisibility(View.INVISIBLE);
				return R.layout.item_shake_record;
			}

			@Override
			public ViewHolder initView(View root) {
				ViewHolder holder = new ViewHolder();
				holder.name = (TextView) root.findViewById(R.id.textview_name);
				holder.time = (TextView) root.findViewById(R.id.textview_time);
				holder.arrow = root.findViewById(R.id.ic_arrow);
				return holder;
			}

			@Override
			public ListResponse<PrizeEntity> getData(int page) {
				// Each page is fetched from the HTTP business layer by page number.
				return AppBusinessByHttp.getInstance().luckyDrawList(page);
			}

			@Override
			public void setData(ViewHolder viewHolder, PrizeEntity data) {
				if (data != null) {
					viewHolder.name.setText(data.prinfo);
					viewHolder.time.setText(data.awardtime);
					// The arrow appears only for types 0 and 1, the same types itemClick acts on;
					// other types show no arrow and do nothing when tapped.
					if (data.shake_type == 0 || data.shake_type == 1) {
						viewHolder.arrow.setVisibility(View.VISIBLE);
					}else {
						viewHolder.arrow.setVisibility(View.INVISIBLE);
					}
					// Sets the summary only while it is not shown, using dataCount from the list
					// response, so later rows do not rewrite it.
					if (!mTvShakeTip.isShown()) {
						mTvShakeTip.setText(Html.fromHtml("截止到当前,你已经中奖<font color='#fe8101'>" 
									+ getListResponse().ret.dataCount + "</font>次"));
						mTvShakeTip.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void itemClick(ViewHolder viewHolder, PrizeEntity data) {
				if (data.shake_type == 0) {
					Intent intent = new Intent(ShakeRecords.this, AmountsManager.class);
					ShakeRecords.this.startActivity(intent);
				}else if (data.shake_type == 1) {
					// Type 1 opens a web page whose URL comes from the user account; nothing opens
					// if the account, its personal data or the URL is missing.
					AppBusinessByHttp.getInstance().getUserAccount(ShakeRecords.this, false, new AppBusinessByHttp.IAccountCallback() {

						@Override
						public void onSucceed(UserAccount userAccount) {
							if (userAccount != null && userAccount.personalData != null) {
								if(!TextUtils.isEmpty(userAccount.personalData.my_interal_url)) {
									Intent intent = new Intent(ShakeRecords.this, WebFrame.class);
									intent.putExtra("url", userAccount.personalData.my_interal_url);
									// Both extras are sent as the strings "true" and "false"
									// rather than booleans.
									intent.putExtra("onBackPressed", String.valueOf(true));
									intent.putExtra("isShowTopBar", String.valueOf(false));
									ShakeRecords.this.startActivity(intent);
								}
							}
						}

					});
				}
			}
		}; 
		
	}
	
	class ViewHolder{
		TextView name;
		TextView time;
		View arrow;
	}
	
}
