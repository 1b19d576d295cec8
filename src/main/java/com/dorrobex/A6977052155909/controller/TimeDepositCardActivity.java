/*
 * Shows one card's details, loaded once in initData by an AppAsyncTask; if loading fails, the
 * screen closes. The header image button and the bank info row both open a bottom dialog whose
 * three buttons are routed back to the same onClick. Unbinding opens UnBindBankCard for a result,
 * and an OK from it is passed on to this activity's own caller before this screen finishes.
 * Changing the phone number opens ModifyPhone2 without waiting for a result.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.baseframework.controller.AppActivity;
import app.baseframework.controller.AppAsyncTask;
import app.baseframework.data.HttpResponse;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.TimeDepositCardEntity;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.ImageLoaderHelper;
import com.dorrobex.A6977052155909.utils.ViewHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class TimeDepositCardActivity extends AppActivity implements View.OnClickListener{

	private View btn_header_right_img;
	/**
	 * Request code for the unbind screen, matched in onActivityResult.
	 */
	private static final int REQ_UNBINDBANK = 101;
	private TextView card_type;
	private ImageView card_icon;
	private TextView card_name;
	private TextView card_no;
	private TextView card_limit;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Handled before calling super, so a successful unbind finishes this screen at once.
		switch (requestCode) {
		case REQ_UNBINDBANK:
			if(resultCode==RESULT_OK){//解绑成功
				// Passes the OK on to whoever started this activity, so that screen can react to
				// the unbinding.
				setResult(RESULT_OK);
				finish();
			}
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public int getLayoutResID() {
		return R.layout.timedeposit_card;
	}

	@Override
	public void initView() {
		new ViewHelper().onBack(findViewById(R.id.btn_header_back), this);
		btn_header_right_img = findViewById(R.id.btn_header_right_img);
		btn_header_right_img.setOnClickListener(this);
		card_type = (TextView) findViewById(R.id.card_type);
		card_icon = (ImageView) findViewById(R.id.card_icon);
		card_name = (TextView) findViewById(R.id.card_name);
		card_no = (TextView) findViewById(R.id.card_no);
		card_limit = (TextView) findViewById(R.id.card_limit);
		findViewById(R.id.rl_bank_info).setOnClickListener(this);
	}
	
	@Override
	public void initData() {

		new AppAsyncTask<HttpResponse<TimeDepositCardEntity>>(this, true, true){

			@Override
			public HttpResponse<TimeDepositCardEntity> getData() {
				return AppBusinessByHttp.getInstance().timeDepositCard();
			}

			@Override
			public void onSucceed(HttpResponse<TimeDepositCardEntity> result) {
				// Fills every field from result.ret, which is assumed present on success; the icon
				// is loaded with the default bank drawable passed as its fallback image.
				card_type.setText(result.ret.card_type);
				ImageLoaderHelper.getInstance().displayImage(TimeDepositCardActivity.this, result.ret.card_icon, card_icon, R.drawable.icon_defalut_bank);
				card_name.setText(result.ret.card_name);
				card_no.setText(result.ret.card_no);
				card_limit.setText(result.ret.card_limit);
			}
			@Override
			public void onFail(int errorCode, String errorMsg) {
				super.onFail(errorCode, errorMsg);
				// After the base failure handling, the screen is left, so an unfilled card page is
				// never kept open.
				onBackPressed();
			}
		};
	
	}
	
	/**
	 * Shared between the click that opens the dialog and the later button clicks; those buttons
	 * exist only in the dialog view, so the opening case has always set this first.
	 */
	private Dialog dialog;
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.btn_header_right_img:
		case R.id.rl_bank_info:
			// Each opening builds a new Dialog and replaces the earlier reference.
			dialog = new Dialog(this, R.style.dialog_timedeposit_card);
			View view = View.inflate(this, R.layout.dialog_timedeposit_card, null);
			dialog .setContentView(view);
			// 设置触摸对话框意外的地方取消对话框
			dialog.setCanceledOnTouchOutside(true);

			// Stretches the dialog across the full window width at the bottom edge, with height
			// fitted to its content.
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.gravity = Gravity.BOTTOM;
			dialogWindow.setAttributes(lp);
			if (!(dialog instanceof Dialog)) {
				dialog.show();
			} else {
				VdsAgent.showDialog((Dialog) dialog);
			}
			// The dialog's buttons send their clicks back to this onClick, where the cases below
			// handle them.
			view.findViewById(R.id.cancel).setOnClickListener(this);
			view.findViewById(R.id.delTimeDepositCard).setOnClickListener(this);
			view.findViewById(R.id.updateBankPhone).setOnClickListener(this);
			break;
		case R.id.cancel:
			dialog.dismiss();
			break;
		case R.id.delTimeDepositCard://解绑银行卡
			Intent intent = new Intent(this,UnBindBankCard.class);
			// Started for a result so that onActivityResult can close this screen once the card is
			// unbound.
			startActivityForResult(intent, REQ_UNBINDBANK);
			dialog.dismiss();
			break;
		case R.id.updateBankPhone:
			Intent intent2 = new Intent(this,ModifyPhone2.class);
			startActivity(intent2);
			dialog.dismiss();
			break;
		}
	}
	
}
