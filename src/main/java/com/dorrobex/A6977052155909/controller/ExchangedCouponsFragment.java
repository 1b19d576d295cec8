/*
 * Result screen after a successful exchange. It asks for the user's account when its data loads,
 * and each button closes the activity with RESULT_OK plus isClose and isFresh flags for the
 * caller. The buy button sends isClose=false, isFresh=true. The other button first broadcasts
 * ACTION_HOMEPAGE with EXTRA_TAB "invest" and selectItem 0, then sends isClose=true,
 * isFresh=false.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.baseframework.controller.AppFragment;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ExchangedCouponsFragment extends AppFragment implements View.OnClickListener {
	
	@Override
	public int getLayoutResID() {
		return R.layout.fragment_exchanged_coupons;
	}
	@Override
	public void initView() {
		getView().findViewById(R.id.btn_buy).setOnClickListener(this);
		getView().findViewById(R.id.btn_login).setOnClickListener(this);
	}
	
	@Override
	public void initData() {
		// The callback body is empty, so any effect here comes from getUserAccount itself.
		AppBusinessByHttp.getInstance().getUserAccount(getActivity(), true, new AppBusinessByHttp.IAccountCallback() {
			@Override
			public void onSucceed(UserAccount userAccount) {
			}
		});
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		Intent result;
		switch (v.getId()) {
		case R.id.btn_buy:// 前往购买
			result = new Intent();  
			result.putExtra("isClose", false);
			result.putExtra("isFresh", true);
			getActivity().setResult(Activity.RESULT_OK, result);  
			getActivity().finish();  
			break;
		case R.id.btn_login:
			// Sent before finishing, so a receiver of ACTION_HOMEPAGE can switch the home page to
			// the invest tab, item 0.
			Intent intent = new Intent("ACTION_HOMEPAGE");
			intent.putExtra("EXTRA_TAB", "invest");
			intent.putExtra("selectItem", 0);
			getActivity().sendBroadcast(intent);
			
			result = new Intent();  
			result.putExtra("isClose", true);
			result.putExtra("isFresh", false);
			// setResult must come before finish() for the caller's onActivityResult to receive
			// these extras.
			getActivity().setResult(Activity.RESULT_OK, result);  
			getActivity().finish();  
			break;
		}
	}
}
