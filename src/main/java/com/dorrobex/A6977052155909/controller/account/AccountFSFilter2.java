/*
 * A narrower migration check that acts only when no trade password is set and id_status is 1. It
 * shows the forced-withdraw dialog when mig_expired is "1", or the migration prompt when mig_time
 * is empty and unmig_amount is above zero. It returns false in those two cases and true in every
 * other.
 */
package com.dorrobex.A6977052155909.controller.account;

import android.app.Activity;
import android.text.TextUtils;

import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.utils.HJSUtil;

/**
 * 未设置交易密码且已实名认证时检查迁移的过滤器
 */
public class AccountFSFilter2 implements IAccountFilter {

	private AccountTranslateCallback translateCallback;
	
	
	@Override
	public boolean doFilter(UserAccount useraccount, Activity activity) {
		
		boolean isNext = true;

		//1.判断交易密码是否设置，如已设置直接通过；如未设置则继续下一步判断
		if (!TextUtils.equals(useraccount.personalData.tradePwdStatus, "1")) {
			
			//2.判断是否过了实名认证
			if(useraccount.personalData.id_status == 1){
				
				// Built anew on each qualifying call, so dialogs cached inside it are not kept
				// between calls.
				translateCallback = new AccountTranslateCallback(activity);
				
				//3.判断是否需要强制提现
				if(TextUtils.equals(useraccount.personalData.mig_expired, "1")){
					translateCallback.forceWithdra(useraccount.personalData.mig_cash_expired_url);
					isNext = false;
					
				}else {
					
					//4.判断是否已经迁移
					if (TextUtils.isEmpty(useraccount.personalData.mig_time)) {
						
						//5.判断是否有没有迁移的；如有则提示迁移
						if (HJSUtil.getFloat(useraccount.personalData.unmig_amount) > 0) {
							translateCallback.translateAccount(useraccount.personalData.mig_bonus);
							isNext = false;
						} 
					}
				}
			}
		}
		return isNext;
	}

	
	@Override
	public void destory() {
        if( translateCallback != null){
        	translateCallback.destory();
        }
	}

	
	
}
