package com.dorrobex.A6977052155909.controller.account;

/**
 * 迁移风控的回调
 * 
 */
public interface IAccountTranslateCallback {

	/**
	 * 需要强制提现
	 * @param url
	 */
	void forceWithdra(String url);
	
	/**
	 * 需要迁移
	 * @param money
	 */
	void translateAccount(String money);

	/**
	 * 提示设置密码
	 */
	void noticeTranslate();

	/**
	 * 销毁 减少内存泄漏 用于销毁资源对象等
	 */
	void destory();
}
