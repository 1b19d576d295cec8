/*
 * Gates migration for users with an opened account (id_status 1 and a non-empty usr_cust_id). It
 * shows the forced-withdraw dialog when mig_expired is "1". Otherwise, when mig_time is empty, it
 * shows the migration prompt if unmig_amount is above zero, or the set-password notice if nothing
 * is left and no trade password is set. It returns false after any dialog and true otherwise.
 */
package com.dorrobex.A6977052155909.controller.account;

import android.app.Activity;
import android.text.TextUtils;

import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.utils.HJSUtil;

/**
 * 
 * 迁移的过滤器
 */
public class AccountTranslateFilter implements IAccountFilter {

	private AccountTranslateCallback callback;

	
	public AccountTranslateFilter(){
		
	}
	
	@Override
	public boolean doFilter(UserAccount useraccount, Activity activity) {
		
		if (callback == null) {
			// Created once and reused, so it stays bound to the first Activity passed.
			callback = new AccountTranslateCallback(activity);
		}
		
		// 1、是否开过户的用户才能迁移
		if (useraccount.personalData.id_status == 1 && !TextUtils.isEmpty(useraccount.personalData.usr_cust_id)) {
		
			//2.强制提现
			if(TextUtils.equals(useraccount.personalData.mig_expired, "1")){
				
				callback.forceWithdra(useraccount.personalData.mig_cash_expired_url);
				
			}else{
				//3.是否已经迁移
				if (TextUtils.isEmpty(useraccount.personalData.mig_time)) {
					
					//4.是否还有未迁移金额
					if (HJSUtil.getFloat(useraccount.personalData.unmig_amount) > 0) {//如果没有迁移
						
						// 未迁移金额，弹出提示框
						callback.translateAccount(useraccount.personalData.mig_bonus);
						
					}else {
						//5.是否设置过密码
						if (!TextUtils.equals(useraccount.personalData.tradePwdStatus, "1")) {//如果还未设置密码
							callback.noticeTranslate();
						}else {
							return true;
						}
					}
				}else {
					return true;
				}
			}
		} else {
			return true;
		}
		
		return false;
	}

	@Override
	public void destory() {
		if(callback != null){
			callback.destory();
			callback = null;
		}
	}
	
}
