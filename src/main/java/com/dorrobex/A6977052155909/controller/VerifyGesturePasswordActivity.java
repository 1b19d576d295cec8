package com.dorrobex.A6977052155909.controller;

/**
 * 手势解锁：启动时验证手势密码，通过后返回RESULT_OK；错误次数与修改手势时共用，用完后退出登录
 */
public class VerifyGesturePasswordActivity extends VerifyOldGesturePasswordActivity {

	@Override
	protected void onVerified() {
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * 解锁前不能离开，返回键只把应用退到后台
	 */
	@Override
	public void onBackPressed() {
		moveTaskToBack(true);
	}
}
