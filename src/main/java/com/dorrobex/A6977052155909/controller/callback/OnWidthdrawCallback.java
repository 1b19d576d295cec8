/*
 * Callback pair: one submits yhkId, phone, code, smsType and amount, and the other requests an SMS
 * code using a count, a password and a phone.
 */
package com.dorrobex.A6977052155909.controller.callback;

/** 
 * 提现确认回调 
 */
public interface OnWidthdrawCallback {
	public void goWithdraw(String yhkId,String phone,String code,String smsType,String amount);
	public void getSmsCodeOfWithdraw(String withDrawCount,String password,String phone);
}
