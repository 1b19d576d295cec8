/*
 * Acts only when no trade password is set ("1" in tradePwdStatus means set) and checks the setup
 * steps in order: real-name verification, forced withdrawal of expired funds, migration of
 * unmigrated money, bank binding, then the password itself. It shows the dialog for the first
 * unmet step and returns false. When the password is already set it passes with true.
 */
package com.dorrobex.A6977052155909.controller.account;

import android.app.Activity;
import android.text.TextUtils;

import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.utils.HJSUtil;

/**
 * 未设置交易密码时依次检查开户、迁移、绑卡、交易密码的过滤器
 */
public class AccountFSFilter implements IAccountFilter {

	private AccountPayCallback payCallback;
	private AccountTranslateCallback translateCallback;
	
	@Override
	public boolean doFilter(UserAccount useraccount, Activity activity) {
		
		boolean isNext = true;

		// 1、是否设置交易密码
		if (!TextUtils.equals(useraccount.personalData.tradePwdStatus, "1")) {
			
			// A fresh callback is made on each such call, so its lazily built dialogs are not
			// reused across calls.
			payCallback = new AccountPayCallback(activity);
			
			// 2、认证开户
			if (useraccount.personalData.id_status != 1) {
				payCallback.authenAccount();
				isNext = false;
			} else {

				translateCallback = new AccountTranslateCallback(activity);
				
				//1、强制提现
				if(TextUtils.equals(useraccount.personalData.mig_expired, "1")){
					translateCallback.forceWithdra(useraccount.personalData.mig_cash_expired_url);
					isNext = false;
				}
				// 2、有没转的钱
				else if (TextUtils.isEmpty(useraccount.personalData.mig_time)
						&& HJSUtil.getFloat(useraccount.personalData.unmig_amount) > 0) {
					translateCallback.translateAccount(useraccount.personalData.mig_bonus);
					isNext = false;
				} else if (useraccount.personalData.is_bank != 1) {
					payCallback.bindBank();
					isNext = false;
				}else if (!TextUtils.equals(useraccount.personalData.tradePwdStatus, "1")) {
					payCallback.setTradePwd();
					isNext = false;
				}
			}
		}
		
		return isNext;
	}
	
	@Override
	public void destory() {
		if(payCallback != null){
			payCallback.destory();
		}
		if(translateCallback != null){
			translateCallback.destory();
		}
	}
	
}
