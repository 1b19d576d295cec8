/*
 * Callback pair that passes amount and card id strings to the implementer; the recharge call also
 * carries an SMS type and a password.
 */
package com.dorrobex.A6977052155909.controller.callback;

public  interface OnRechargeCallback {
	//充值的回调
	public void goRecharge(String amount,String cardId,String smsType,String password);
	//充值前获取此充值的验证码
	public void getSmsCodeOfRecharge(String amount,String cardId);
}
