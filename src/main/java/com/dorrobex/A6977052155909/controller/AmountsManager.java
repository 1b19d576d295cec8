/*
 * Hosts the coupon screens. initData reads string extras from the starting intent, turns them into
 * a typed Bundle, and places either a single picker list or the two-tab manager fragment into
 * container2. initView builds the header with a title override and an info button that opens the
 * coupon instructions page in WebFrame.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import app.baseframework.controller.AppFragmentActivity;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.Constant;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 代金券（加息券）管理
 * 
 */
public class AmountsManager extends AppFragmentActivity {

	public static final String INVESTID = "investId";// 标的id key
	public static final String USE_AMOUNTS = "useAmounts";// 可选key
	public static final String USE_MONEY = "money";// 投资(购买)金额
	public static final String TITLE = "TITEL";// 标题 key
	public static final String TYPE_AM = "type_amounts";// 券类型
	// 代金券 1 加息券 2

	@Override
	public int getLayoutResID() {
		return R.layout.amouts_manager;
	}

	@Override
	public void initView() {
		String mTitle = getIntent().getStringExtra(TITLE);
		mTitle = TextUtils.isEmpty(mTitle) ? getResources().getString(R.string.textview_amounts) : mTitle;
		final AppHeader appHeader = new AppHeader(this, mTitle, true);
		RelativeLayout mRelativeLayout = (RelativeLayout) appHeader.showImageViewBtn();
		// The icon is set on the first child of the header's button container.
		View view = mRelativeLayout.getChildAt(0);
		view.setBackgroundResource(R.drawable.icon_amounts_abouts);

		mRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent intent = new Intent(AmountsManager.this, WebFrame.class);
				intent.putExtra("url", Constant.URL_AMOUNTS);
				intent.putExtra("title", "礼券使用说明");
				startActivity(intent);
			}
		});
	}

	@Override
	public void initData() {
		String use = getIntent().getStringExtra(USE_AMOUNTS);
		// Only the exact string "true" turns on picker mode; the extra is read as a string, never
		// as a boolean.
		boolean isUseAmounts = TextUtils.equals(use, String.valueOf(true));// 可选
		// 是否可选
		String temp = getIntent().getStringExtra(INVESTID);
		int investId = -1;
		if (!TextUtils.isEmpty(temp)) {
			// Text that is not numeric throws NumberFormatException here; null or empty text keeps
			// -1.
			investId = Integer.valueOf(temp);// 可选标的ID
		}
		String money = getIntent().getStringExtra(USE_MONEY);// 可选金额
		String type_amounts = getIntent().getStringExtra(TYPE_AM);
		// A missing or empty amount becomes "-1", the same default AmountsListFragment uses.
		money = TextUtils.isEmpty(money) ? "-1" : money;
		Bundle bundle = new Bundle();
		bundle.putInt(INVESTID, investId);
		bundle.putString(USE_MONEY, money);
		bundle.putString(TYPE_AM, type_amounts);
		if (isUseAmounts) {// 可用的
			// USE_AMOUNTS goes only into the picker bundle. The tab fragment does not forward it,
			// so its lists always run in browse mode.
			bundle.putBoolean(USE_AMOUNTS, isUseAmounts);
			this.showSingleAmounts(bundle);
		} else {
			this.showAllAmounts(bundle);// 可用+不可用的
		}
	}

	/**
	 * 显示代金券 页面
	 * 
	 * @param bundle
	 */
	private void showAllAmounts(Bundle bundle) {
		AmountsManagerFragment fragment = new AmountsManagerFragment();
		fragment.setArguments(bundle);
		// Skipped while finishing. commitAllowingStateLoss lets the replace go through even if
		// state has already been saved.
		if (!isFinishing()) {
			getSupportFragmentManager().beginTransaction().replace(R.id.container2, fragment, "AmountsManagerFragment").commitAllowingStateLoss();
		}
	}

	/**
	 * 展示单页面
	 * 
	 * @param bundle
	 */
	private void showSingleAmounts(Bundle bundle) {
		AmountsListFragment fragment = new AmountsListFragment();
		fragment.setArguments(bundle);
		if (!isFinishing()) {
			getSupportFragmentManager().beginTransaction().replace(R.id.container2, fragment, "AmountsListFragment").commitAllowingStateLoss();
		}
	}

}
