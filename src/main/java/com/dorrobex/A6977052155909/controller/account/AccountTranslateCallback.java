/*
 * Shows three migration-related dialogs. A forced-withdraw prompt opens AccountTranslate on its
 * web view with a given URL, and a migration prompt opens AccountTranslate's account view and can
 * advertise a bonus amount. A notice sends the user to HuiFuActivity2 to set a trade password.
 * Each dialog is built once per instance, and on later calls the two DialogAccountTranslate
 * dialogs are refreshed through update instead of rebuilt. All three are shown under the same
 * translate_dialog tag.
 */
package com.dorrobex.A6977052155909.controller.account;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.data.HttpResponse;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.AccountTranslate;
import com.dorrobex.A6977052155909.controller.HuiFuActivity2;
import com.dorrobex.A6977052155909.dialog.DialogAccountForceWithdraw;
import com.dorrobex.A6977052155909.dialog.DialogAccountTranslate;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.growingio.android.sdk.agent.VdsAgent;

public class AccountTranslateCallback implements IAccountTranslateCallback {

	/**
	 * Migration prompt; its arguments are fixed on first build, and later calls refresh it via
	 * update.
	 */
	private DialogAccountTranslate mDialogAccountTranslate;
	private DialogAccountTranslate mDialogAccountTranslateNotice;
	/**
	 * Forced-withdraw prompt; its callback captures the url from the first forceWithdra call, so a
	 * later call with another url still opens the first one.
	 */
	private DialogAccountForceWithdraw mDialogAccountTranslateWithdraw;

	private Activity activity;

	public AccountTranslateCallback(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void forceWithdra(final String url) {
		if (mDialogAccountTranslateWithdraw == null) {

			mDialogAccountTranslateWithdraw = new DialogAccountForceWithdraw();
			mDialogAccountTranslateWithdraw
					.setForceWithdrawCallback(new DialogAccountForceWithdraw.ForceWithdrawAction() {

						@Override
						public void withdraw() {
							Intent intent = new Intent(activity,
									AccountTranslate.class);
							intent.putExtra("title", "取现");
							intent.putExtra("huifu_url", url);
							intent.putExtra("is_withdraw", String.valueOf(true));
							intent.putExtra("view_index","view_html");
							activity.startActivity(intent);
						}

						@Override
						public void forget() {
							// Skipping the withdrawal reports it to the server through
							// cashExpiredMessage.
							cashExpiredMessage(activity);
						}
					});
		}

		if (activity != null && !activity.isFinishing() && !mDialogAccountTranslateWithdraw.isAdded()) {
			FragmentManager fragmentManager = activity.getFragmentManager();
			if (!(mDialogAccountTranslateWithdraw instanceof DialogFragment)) {
				mDialogAccountTranslateWithdraw.show(fragmentManager, "translate_dialog");
			} else {
				VdsAgent.showDialogFragment((DialogFragment) mDialogAccountTranslateWithdraw, fragmentManager,
						"translate_dialog");
			}
		}
	}

	@Override
	public void translateAccount(String money) {

		SpannableString tip = null;
		// The highlighted tip is built only when money parses above zero; otherwise tip stays null
		// and the dialog gets no tip.
		if (HJSUtil.getFloat(money) > 0) {

			String start_str = "迁移就送 ";
			// start is the length of the fixed prefix (5 characters) and end is the length after
			// the amount and 元, so the span covers exactly those; if formatMoney gave "20.00", the
			// span would run from 5 to 11.
			int start = start_str.length();
			start_str += HJSUtil.formatMoney(String.valueOf(money)) + "元";

			int end = start_str.length();
			start_str += " 投资返券，数量有限，领完为止";
			tip = new SpannableString(start_str);

			tip.setSpan(
					new ForegroundColorSpan(activity.getResources().getColor(
							R.color.textview_color_red)), start, end,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						
		}
		
		// The label and background bitmap are loaded on every call, even when the dialog already
		// exists, because update needs them too.
		CharSequence action_desc = activity.getResources().getText(R.string.tv_account_t_go);
        Bitmap bg_bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_account_transfer);
		if (mDialogAccountTranslate == null) {

			mDialogAccountTranslate = new DialogAccountTranslate();
			
			Bundle bundle = new Bundle();
			bundle.putCharSequence("translate_action", action_desc);
			bundle.putParcelable("translate_bg", bg_bitmap);
			bundle.putCharSequence("translate_tip", tip);
			
			mDialogAccountTranslate.setArguments(bundle);
			
			mDialogAccountTranslate
					.setTranslateAction(new DialogAccountTranslate.TranslateAction() {

						@Override
						public void action() {

							Intent intent = new Intent(activity,
									AccountTranslate.class);
							intent.putExtra("title", "示例平台支付系统升级");
							intent.putExtra("view_index","view_account");
							activity.startActivity(intent);
						}

						@Override
						public void close() {
						}
					});
		}else {
			// Refreshes the existing dialog with the newly computed tip, which may be null when
			// money is not above zero.
			mDialogAccountTranslate.update(action_desc, tip, bg_bitmap);
		}

		if (activity != null && !activity.isFinishing() && !mDialogAccountTranslate.isAdded()) {
			FragmentManager fragmentManager = activity.getFragmentManager();
			if (!(mDialogAccountTranslate instanceof DialogFragment)) {
				mDialogAccountTranslate.show(fragmentManager, "translate_dialog");
			} else {
				VdsAgent.showDialogFragment((DialogFragment) mDialogAccountTranslate, fragmentManager,
						"translate_dialog");
			}
		}
	}

	
	@Override
	public void noticeTranslate() {

		// Same pattern as translateAccount but with the set-password label and notice image, and
		// never a tip: the Bundle omits translate_tip and update receives null.
		CharSequence action_desc = activity.getResources().getText(R.string.tv_account_t_set_pwd);
        Bitmap bg_bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_account_transfer_notice);
		if (mDialogAccountTranslateNotice == null) {

			mDialogAccountTranslateNotice = new DialogAccountTranslate();
			
			Bundle bundle = new Bundle();
			bundle.putCharSequence("translate_action", action_desc);
			bundle.putParcelable("translate_bg", bg_bitmap);
			
			mDialogAccountTranslateNotice
					.setArguments(bundle);
			
			mDialogAccountTranslateNotice
					.setTranslateAction(new DialogAccountTranslate.TranslateAction() {

						@Override
						public void action() {

							Intent intent = new Intent(activity,
									HuiFuActivity2.class);

							// Opens the same set-password screen as
							// AccountPayCallback.setTradePwd, but this handler does not call
							// dismiss.
							Bundle bundle = new Bundle();
							bundle.putString(
									"account_oper_type",
									"account_set_pwd");
							bundle.putString("account_title",
									"设置交易密码");

							intent.putExtras(bundle);
							activity.startActivity(intent);
						}

						@Override
						public void close() {
						}
					});
		}else {
			mDialogAccountTranslateNotice.update(action_desc, null, bg_bitmap);
		}

		if (activity != null && !activity.isFinishing() && !mDialogAccountTranslateNotice.isAdded()) {
			FragmentManager fragmentManager = activity.getFragmentManager();
			if (!(mDialogAccountTranslateNotice instanceof DialogFragment)) {
				mDialogAccountTranslateNotice.show(fragmentManager, "translate_dialog");
			} else {
				VdsAgent.showDialogFragment((DialogFragment) mDialogAccountTranslateNotice, fragmentManager,
						"translate_dialog");
			}
		}
	}

	/**
	 * Drops the three cached references only; dialogs already shown are not dismissed, and the
	 * next call builds fresh ones.
	 */
	@Override
	public void destory() {

		// 1、对象置空
		if (mDialogAccountTranslate != null) {
			mDialogAccountTranslate = null;
		}

		if (mDialogAccountTranslateNotice != null) {
			mDialogAccountTranslateNotice = null;
		}

		if(mDialogAccountTranslateWithdraw != null){
			mDialogAccountTranslateWithdraw = null;
		}
	}
	
	/** 请求取现过期消息接口 */
	private void cashExpiredMessage(Activity actvity) {
		// Builds an AppAsyncTask whose getData calls cashExpiredMessage through AppBusinessByHttp;
		// onSucceed does nothing with the result.
		new AppAsyncTask<HttpResponse<Void>>(actvity, false, true) {

			@Override
			public HttpResponse<Void> getData() {
				return AppBusinessByHttp.getInstance().cashExpiredMessage();
			}

			@Override
			public void onSucceed(HttpResponse<Void> result) {
			}
		};
	}
}
