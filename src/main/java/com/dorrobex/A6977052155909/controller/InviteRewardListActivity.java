package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;

import app.baseframework.controller.AppActivity;
import app.baseframework.controller.AppListView;
import app.baseframework.data.ListResponse;
import app.baseframework.utils.AppUtils;
import app.baseframework.utils.UmengUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.Constant;
import com.dorrobex.A6977052155909.data.InviteRewardListItemEntity;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.ViewHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class InviteRewardListActivity extends AppActivity implements
		View.OnClickListener {
	private View btn_header_right_tv;
	private View submit;
	public TextView daishou, paid;

	private String rule_link;
	private String invite_link;

	@Override
	public int getLayoutResID() {
		return R.layout.invite_reward_list;
	};

	@Override
	public void initView() {
		daishou = (TextView) findViewById(R.id.daishou);
		paid = (TextView) findViewById(R.id.paid);

		new ViewHelper().onBack(findViewById(R.id.btn_header_back), this);
		btn_header_right_tv = (View) findViewById(R.id.btn_header_right_tv);
		btn_header_right_tv.setOnClickListener(this);

		submit = (View) findViewById(R.id.submit);
		submit.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Either link may be absent. A missing extra reads as null, and the URL checks in onClick
		// treat null as invalid.
		rule_link = getIntent().getStringExtra("rule_link");
		invite_link = getIntent().getStringExtra("invite_link");

		new AppListView<ViewHolder, InviteRewardListItemEntity>(this,
				getWindow().getDecorView()) {

			@Override
			public int getLayoutResID() {
				return R.layout.item_invite_reward;
			}

			@Override
			public ViewHolder initView(View root) {
				ViewHolder holder = new ViewHolder();
				holder.mobile = (TextView) root.findViewById(R.id.mobile);
				holder.amount = (TextView) root.findViewById(R.id.amount);
				holder.tm = (TextView) root.findViewById(R.id.tm);
				holder.txt = (TextView) root.findViewById(R.id.txt);
				return holder;
			}

			@Override
			public ListResponse<InviteRewardListItemEntity> getData(int page) {
				return AppBusinessByHttp.getInstance().inviteRewardList(page);
			}

			@Override
			public void setData(final ViewHolder viewHolder,
					final InviteRewardListItemEntity data) {
				viewHolder.mobile.setText(data.mobile);
				// The amount gets the yuan suffix appended, e.g. "12.50" shows as "12.50元".
				viewHolder.amount.setText(data.amount + "元");
				viewHolder.tm.setText(data.tm);
				viewHolder.txt.setText(data.txt);
				
				// The two totals come from the list response rather than from the row, so they are
				// rewritten on every row bind from the latest loaded response.
				daishou.setText(getListResponse().ret.daishou);
				paid.setText(getListResponse().ret.paid);
			}

			@Override
			public void itemClick(final ViewHolder viewHolder,
					final InviteRewardListItemEntity data) {
			}
		};
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		switch (view.getId()) {
		case R.id.btn_header_right_tv:
			Intent intent = new Intent(this, WebFrame.class);
			// Only http or https links pass. Any other value is replaced in the field by the fixed
			// rule page, so later taps open that page without another toast.
			if (!URLUtil.isNetworkUrl(rule_link)) { // 判断链接地址
				rule_link = Constant.URL_INVINTE;
				AppUtils.showToast(this, "规则链接无效");
			}
			intent.putExtra("url", rule_link);
			intent.putExtra("title", "邀请好友规则说明");
			startActivity(intent);
			break;
		case R.id.submit:
			try {
				Drawable d = getResources().getDrawable(R.drawable.icon_logo);
				// This cast throws if the logo resource is not a bitmap. The catch below turns
				// that, and any other share failure, into the generic toast.
				BitmapDrawable bm = (BitmapDrawable) d;
				String shareUrl = invite_link;
				if (URLUtil.isNetworkUrl(shareUrl)) {
					// The share event is counted only when the link is valid.
					UmengUtils.onEvent(InviteRewardListActivity.this,
							UmengUtils.EventId.shareBtn);
					UmengUtils.openShare(InviteRewardListActivity.this,
							bm.getBitmap(), shareUrl, "邀你一起赚",
							"我已经加入了示例控股理财平台，成功注册可得礼金，还不来试试？");
				} else {
					AppUtils.showToast(InviteRewardListActivity.this, "分享地址无效");
				}
			} catch (Exception ex) {
				AppUtils.showToast(InviteRewardListActivity.this, "分享失败");
			}
			break;
		}
	}

	private class ViewHolder {
		public TextView mobile;
		public TextView amount;
		public TextView tm;
		public TextView txt;
	}
}
