package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppActivity;
import app.baseframework.utils.MD5Util;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.dialog.DialogBuy;
import com.dorrobex.A6977052155909.dialog.DialogRechargeState;
import com.dorrobex.A6977052155909.dialog.OnListener;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.dorrobex.A6977052155909.widget.LocusPassWordView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Calendar;
import java.util.Random;

/**
 * 手势解锁：启动时验证手势密码，通过后返回RESULT_OK；错误次数与修改手势时共用，用完后退出登录
 */
public class VerifyGesturePasswordActivity extends AppActivity implements View.OnClickListener {
	/** 手势解锁图案密码 */
	private LocusPassWordView mLocusPassWordView;
	/** 手势提示文本 */
	private TextView tishi;
	/** 错误提示文本颜色值 */
	private String errorColor = "#fd5401";
	/** 手势解锁密码验证次数 */
	private int verifyNum;

	private TextView day;
	private TextView month;
	private TextView week;
	/** 鸡汤文 */
	private TextView jitang;
	private String[] textHintArray = {"彩云追月，云掩秋空", "望顶繁花，如水似流", "微笑向暖，安之若素", "心之所向，身之所往", "幸福，从心开始", "现在的努力，是为了小时候吹过的牛逼", "不忘初心，方得始终", "梦想还是要有的，万一实现了呢？",
									  "梦想，从这里起航", "只有不想做，没有不能做", "生活，像花儿一样美好", "思考是财富，决定人生高度", "生活，因自信而丰富", "努力在，成功就在", "不必仰望别人，自己亦是风景", "狠狠的努力，拼出精彩的未来"};

	@Override
	public int getLayoutResID() {
		return R.layout.old_gesture_password;
	}

	@Override
	public void initView() {
		mLocusPassWordView = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
		findViewById(R.id.forgetPwd).setOnClickListener(this);
		tishi = (TextView) findViewById(R.id.tishi);

		day = (TextView) findViewById(R.id.day);
		month = (TextView) findViewById(R.id.month);
		week = (TextView) findViewById(R.id.week);
		jitang = (TextView) findViewById(R.id.jitang);
	}

	@Override
	public void initData() {
		int tempVerifyNum = 0;
		if (AppStorageByFile.getInstance().getUserCookie() != null) {
			tempVerifyNum = AppStorageByFile.getInstance().getUserCookie().gestureVerifyNum;
		}
		if (tempVerifyNum == 0) {
			AppStorageByFile.getInstance().saveGestureVerifyNum(5);
			verifyNum = 5;
		} else {
			verifyNum = tempVerifyNum;
		}

		mLocusPassWordView.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {

			@Override
			public void onComplete(String mPassword) {
				if ((AppStorageByFile.getInstance().getUserCookie() == null) || (TextUtils.isEmpty(mPassword))) {
					finish();
				} else {
					String gesturePassword = AppStorageByFile.getInstance().getUserCookie().userGesturePassword;
					String tempPassword = new MD5Util().md5(GesturePasswordActivity.SALT + mPassword);
					if (tempPassword.equals(gesturePassword)) {
						AppStorageByFile.getInstance().saveGestureVerifyNum(0);
						setResult(RESULT_OK);
						finish();
					} else {
						verifyError();
						mLocusPassWordView.clearPassword();
					}
				}
			}

			@Override
			public void onError(String error) {
				verifyError();
			}
		});

		Calendar c = Calendar.getInstance();
		month.setText((c.get(Calendar.MONTH) + 1) + "月");
		day.setText(c.get(Calendar.DAY_OF_MONTH) + "");
		week.setText(VerifyOldGesturePasswordActivity.WEEK[c.get(Calendar.DAY_OF_WEEK) - 1]);
		jitang.setText(textHintArray[new Random().nextInt(textHintArray.length)]);
	}

	/**
	 * 返回键不能跳过解锁，只把程序退到后台
	 */
	@Override
	public void onBackPressed() {
		moveTaskToBack(true);
	}

	/**
	 * 密码验证错误图案
	 */
	private void verifyError() {
		if ((--verifyNum) > 0) {
			tishi.setVisibility(View.VISIBLE);
			tishi.setTextColor(Color.parseColor(errorColor));
			tishi.setText("密码错误，还有" + verifyNum + "次机会");
			AppStorageByFile.getInstance().saveGestureVerifyNum(verifyNum);
		} else {
			DialogBuy errorDialog = DialogBuy.newInstance("提示", "确定", "密码错误次数达到上限，请重新登录");
			errorDialog.setonListener(new ReLogin());
			if ((!errorDialog.isAdded()) && (!isFinishing())) {
				VdsAgent.showDialogFragment(errorDialog, getFragmentManager(), "login_overdue1");
			}
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (v.getId() == R.id.forgetPwd) {
			DialogRechargeState alterDialog = DialogRechargeState.newInstance("提示", "忘记手势，请重新登录", true);
			alterDialog.setonListener(new ReLogin());
			if ((!alterDialog.isAdded()) && (!isFinishing())) {
				VdsAgent.showDialogFragment(alterDialog, getFragmentManager(), "login_overdue2");
			}
		}
	}

	/**
	 * 退出登录，重新登录
	 */
	private class ReLogin implements OnListener {
		@Override
		public void ok() {
			AppBusinessByHttp.getInstance().logout(false);
			Intent intent = new Intent(VerifyGesturePasswordActivity.this, LoginActivity.class);
			intent.putExtra("login_overdue", true);
			startActivity(intent);
			finish();
		}

		@Override
		public void cancle() {
		}
	}
}
