/*
 * Blocks the account flow until real-name verification is done: doFilter passes only when
 * personalData.id_status is 1. Otherwise it shows a confirmation dialog whose OK button opens
 * HuiFuActivity2 in account-opening mode and returns false. The dialog is built once and kept in
 * mDialogAuthen, so repeated failed checks reuse it, and destory drops that reference.
 */
package com.dorrobex.A6977052155909.controller.account;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;

import com.dorrobex.A6977052155909.controller.HuiFuActivity2;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.dialog.DialogOpenPay2;
import com.dorrobex.A6977052155909.dialog.OnListener;
import com.growingio.android.sdk.agent.VdsAgent;

/**
 * 认证开户的过滤器
 */
public class AccountAuthonFilter implements IAccountFilter {

	/**
	 * Created lazily on the first failed check, and the listener it holds captures the Activity
	 * passed on that first call.
	 */
	private DialogOpenPay2 mDialogAuthen;

	@Override
	public boolean doFilter(UserAccount useraccount, Activity activity) {
		
		boolean isNext = true;

		// 1、认证开户
		if (useraccount.personalData.id_status != 1) {
			authenAccount(activity);
			isNext = false;
		}
		
		return isNext;
	}
	
	
	private void authenAccount(final Activity activity) {
		if (mDialogAuthen == null) {

			mDialogAuthen = new DialogOpenPay2();
			mDialogAuthen.setonListener(new OnListener() {

				@Override
				public void ok() {
					Intent intent = new Intent(activity,
							HuiFuActivity2.class);

					Bundle bundle = new Bundle();
					bundle.putString("account_oper_type",
							"account_open");
					bundle.putString("account_title",
							"实名认证");

					intent.putExtras(bundle);
					activity.startActivity(intent);

					if (mDialogAuthen != null) {
						mDialogAuthen.dismiss();
					}
				}

				@Override
				public void cancle() {
				}
			});
		}

		// Shown only when the activity is alive and the dialog is not already added, since adding
		// the same fragment instance twice makes the FragmentManager throw.
		if (activity != null && !activity.isFinishing() && !mDialogAuthen.isAdded()) {
			FragmentManager fragmentManager = activity.getFragmentManager();
			if (!(mDialogAuthen instanceof DialogFragment)) {
				mDialogAuthen.show(fragmentManager, "open_dialog");
			} else {
				VdsAgent.showDialogFragment((DialogFragment) mDialogAuthen, fragmentManager, "open_dialog");
			}
		}
	}
	
	
	@Override
	public void destory() {
        
        // 1、对象置空
        if( mDialogAuthen != null ){
        	mDialogAuthen = null;
        }
        
	}

}
