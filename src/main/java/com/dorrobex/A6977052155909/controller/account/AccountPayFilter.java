/*
 * Requires, in order, real-name verification, a bound bank card and a set trade password. For the
 * first one missing it shows that step's dialog and returns false, and it returns true only when
 * all three hold.
 */
package com.dorrobex.A6977052155909.controller.account;

import android.app.Activity;
import android.text.TextUtils;

import com.dorrobex.A6977052155909.data.UserAccount;

/**
 * 依次检查开户、绑卡、交易密码的过滤器
 */
public class AccountPayFilter implements IAccountFilter {

	private IAccountPayCallback callback;
	
	@Override
	public boolean doFilter(UserAccount useraccount, Activity activity) {
		
		boolean isNext = false;
		if (callback == null) {
			// Made once and then reused, so it stays tied to the first Activity passed in.
			callback = new AccountPayCallback(activity);
		}
		
		// 1、开户
		if (useraccount.personalData.id_status != 1) {
			callback.authenAccount();
		} 
		// 2、绑卡
		else if (useraccount.personalData.is_bank != 1) {
			callback.bindBank();
		} 
		// 3、交易密码
		else if (!TextUtils.equals(useraccount.personalData.tradePwdStatus, "1")) {
			callback.setTradePwd();
		}else {
			isNext = true;
		}
		
		return isNext;
	}

	@Override
	public void destory() {
		if(callback != null){
			callback.destory();
			callback = null;
		}
	}
	
}
