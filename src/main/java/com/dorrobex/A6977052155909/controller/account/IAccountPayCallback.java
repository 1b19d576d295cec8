package com.dorrobex.A6977052155909.controller.account;

/**
 * One call per account step, so a filter can prompt for just the first missing one.
 */
public interface IAccountPayCallback {

	/**
	 * 认证开户
	 */
	void authenAccount();
	
	/**
	 * 绑定银行卡
	 */
	void bindBank();
	
	/**
	 * 设置交易密码
	 */
	void setTradePwd();
	
	/**
	 * 销毁 减少内存泄漏 用于销毁资源对象等
	 */
    void destory();
}
