/*
 * Shows the about screen: initView wires click handlers on its rows and builds a dialog, and
 * onClick routes each tapped row to a guide page, that dialog, an app-store listing or a web page.
 * The dialog's listener copies a fixed channel id to the system clipboard on either button, so the
 * text is copied however the dialog is dismissed. The dialog is created once in initView and the
 * same instance is reused on every tap.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.baseframework.controller.AppActivity;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.Constant;
import com.dorrobex.A6977052155909.dialog.DialogBuy;
import com.dorrobex.A6977052155909.dialog.OnListener;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.UnsupportedEncodingException;

public class AboutMe extends AppActivity implements
		View.OnClickListener {

	private DialogBuy mDialogWeiXin;


	@Override
	protected void onDestroy() {
		if (mDialogWeiXin!=null){
			mDialogWeiXin = null;
		}
		super.onDestroy();
	}

	@Override
	public int getLayoutResID() {
		return R.layout.about_me;
	}

	@Override
	public void initView() {
		new AppHeader(AboutMe.this, getResources()
				.getString(R.string.textview_about_me), true);
		findViewById(R.id.rl_company_desc).setOnClickListener(this);
		findViewById(R.id.rl_office).setOnClickListener(this);
		findViewById(R.id.rl_weixin).setOnClickListener(this);
		findViewById(R.id.ll_welcom).setOnClickListener(this);
		findViewById(R.id.rl_mark_evaluate).setOnClickListener(this);
		// Created here, before any click can arrive, because onClick dereferences it with no null
		// check.
		mDialogWeiXin = DialogBuy
				.newInstance("提示", "知道了", "复制成功！请打开微信，添加朋友，粘粘“sample-channel”并关注");
		mDialogWeiXin.setonListener(new OnListener() {
			@Override
			public void ok() {
				copy("sample-channel", AboutMe.this);
			}

			@Override
			public void cancle() {
				copy("sample-channel", AboutMe.this);
			}
		});
	}

	@Override
	public void initData() {
		AboutMe.this.getFilesDir()
				.getAbsolutePath();
		AboutMe.this.getPackageCodePath();
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		switch (view.getId()) {
		case R.id.ll_welcom:
			Intent welcom = new Intent(AboutMe.this,
					GuidePageActivity.class);
			welcom.putExtra("lookup", true);
			startActivity(welcom);
			break;
		case R.id.rl_weixin:
			// Ignores the tap when the fragment is already added, so quick repeated taps cannot
			// show it twice, and when the activity is finishing, since showing it then would
			// attach to a screen that is going away.
			if(!mDialogWeiXin.isAdded() && !isFinishing()){
				FragmentManager fragmentManager = getFragmentManager();
				// A DialogFragment is shown through VdsAgent so the analytics agent records the
				// show; any other type uses the dialog's own show method.
				if (mDialogWeiXin instanceof DialogFragment) {
					VdsAgent.showDialogFragment((DialogFragment) mDialogWeiXin, fragmentManager, "weixin");
				} else {
					mDialogWeiXin.show(fragmentManager, "weixin");
				}
			}
			break;
		case R.id.rl_mark_evaluate:
			try {
				Intent intent=new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id="+getPackageName()));
				startActivity(intent);
			} catch (ActivityNotFoundException anfe) {
				anfe.printStackTrace();
				AppUtils.showToast(this,"没有安装android应用市场");
			}

			break;
		case R.id.rl_company_desc:// 公司简介
			// Opens the in-app web page at Constant.URL_ABOUT_ME, with the app name as its title.
			Intent vehicle = new Intent(AboutMe.this, WebFrame.class);
			vehicle.putExtra("url", Constant.URL_ABOUT_ME);
			vehicle.putExtra("title", getResources().getString(R.string.app_name));
			startActivity(vehicle);
			break;
		default:
			break;
		}
	}

	/**
	 * Puts the trimmed content on the system clipboard as a plain-text clip with no label. This
	 * replaces whatever was on the clipboard before.
	 */
	private void copy(String content, Context context) {
		String contentEncoded = "";
		try {
			byte b[] = content.trim().getBytes();
			contentEncoded = new String(b, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			contentEncoded = content.trim();
		}
		// 得到剪贴板管理器
		ClipboardManager cmb = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setPrimaryClip(ClipData.newPlainText(null, contentEncoded));
	}
}
