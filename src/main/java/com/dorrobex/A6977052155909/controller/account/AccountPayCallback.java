/*
 * Shows the prompts for three account setup steps: real-name verification, bank binding and trade
 * password. Each prompt is a dialog whose OK button starts HuiFuActivity2 with an
 * account_oper_type and account_title extra naming the step, then dismisses the dialog, while
 * cancel does nothing. Each dialog is built on first use and cached per instance, and every
 * listener uses the Activity given to the constructor. destory only drops the cached references.
 */
package com.dorrobex.A6977052155909.controller.account;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;

import com.dorrobex.A6977052155909.controller.HuiFuActivity2;
import com.dorrobex.A6977052155909.dialog.DialogOpenPay2;
import com.dorrobex.A6977052155909.dialog.DialogRechargeState;
import com.dorrobex.A6977052155909.dialog.OnListener;
import com.growingio.android.sdk.agent.VdsAgent;

public class AccountPayCallback implements IAccountPayCallback{

	/**
	 * Lazily built dialogs, one per step; each is null until the matching method is first called
	 * and again after destory.
	 */
	private DialogOpenPay2 mDialogAuthen;
	private DialogRechargeState mDialogBindBank;
	private DialogRechargeState mDialogTradePwd;
	/**
	 * Needed both to show the dialogs through its FragmentManager and to launch HuiFuActivity2
	 * from the OK handlers.
	 */
	private Activity activity;
	
	public AccountPayCallback(Activity activity){
		this.activity = activity;
	}
	
	@Override
	public void authenAccount() {
		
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

					mDialogAuthen.dismiss();
				}

				@Override
				public void cancle() {
				}
			});
		}

		// Guards against adding the same fragment instance twice, which the FragmentManager
		// rejects with an exception; a finishing activity is skipped as well.
		if (!mDialogAuthen.isAdded()) {

			if (activity != null && !activity.isFinishing()) {
				FragmentManager fragmentManager = activity.getFragmentManager();
				// Dialogs that are DialogFragments are shown through GrowingIO's VdsAgent with the
				// same manager and tag; anything else uses the dialog's own show.
				if (!(mDialogAuthen instanceof DialogFragment)) {
					mDialogAuthen.show(fragmentManager, "open_dialog");
				} else {
					VdsAgent.showDialogFragment((DialogFragment) mDialogAuthen, fragmentManager, "open_dialog");
				}
			}
		}
	}

	@Override
	public void bindBank() {
		
		if (mDialogBindBank == null) {

			mDialogBindBank = DialogRechargeState.newInstance(
					"提示", "请先绑定银行卡", "确定", "取消");

			mDialogBindBank.setonListener(new OnListener() {

				@Override
				public void ok() {
					Intent intent = new Intent(activity, HuiFuActivity2.class);

					Bundle bundle = new Bundle();
					bundle.putString("account_oper_type",
							"account_bind_bank");
					bundle.putString("account_title", "绑定银行卡");

					intent.putExtras(bundle);
					activity.startActivity(intent);
					mDialogBindBank.dismiss();
				}

				@Override
				public void cancle() {
				}
			});
		}

		if (!mDialogBindBank.isAdded()) {
			
			if (activity != null && !mDialogBindBank.isAdded() && !activity.isFinishing()) {
				FragmentManager fragmentManager = activity.getFragmentManager();
				if (!(mDialogBindBank instanceof DialogFragment)) {
					// Each step uses its own tag (open_dialog, unbind, trade_pwd), so the three
					// dialogs can be told apart in the FragmentManager.
					mDialogBindBank.show(fragmentManager, "unbind");
				} else {
					VdsAgent.showDialogFragment((DialogFragment) mDialogBindBank, fragmentManager, "unbind");
				}
			}
		}
	}

	@Override
	public void setTradePwd() {
		
		if (mDialogTradePwd == null) {

			mDialogTradePwd = DialogRechargeState.newInstance(
					"提示", "请设置交易密码", "确定", "取消");

			mDialogTradePwd.setonListener(new OnListener() {

				@Override
				public void ok() {
					Intent intent = new Intent(activity, HuiFuActivity2.class);

					Bundle bundle = new Bundle();
					bundle.putString("account_oper_type",
							"account_set_pwd");
					bundle.putString("account_title", "设置交易密码");

					intent.putExtras(bundle);
					activity.startActivity(intent);
					mDialogTradePwd.dismiss();
				}

				@Override
				public void cancle() {
				}
			});
		}

		if(activity != null){
			if (!mDialogTradePwd.isAdded() && !activity.isFinishing()) {
				FragmentManager fragmentManager = activity.getFragmentManager();
				if (!(mDialogTradePwd instanceof DialogFragment)) {
					mDialogTradePwd.show(fragmentManager, "trade_pwd");
				} else {
					VdsAgent.showDialogFragment((DialogFragment) mDialogTradePwd, fragmentManager, "trade_pwd");
				}
			}
		}
			
	}

	/**
	 * Only nulls the references: a dialog already on screen stays until dismissed, and the next
	 * call to a step method builds a new one.
	 */
	@Override
	public void destory() {
        
        // 1、对象置空
        if( mDialogAuthen != null ){
        	mDialogAuthen = null;
        }

        if( mDialogBindBank != null ){
        	mDialogBindBank = null;
        }
        
        if( mDialogTradePwd != null ){
        	mDialogTradePwd = null;
        }
	}

}
