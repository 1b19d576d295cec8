package com.dorrobex.A6977052155909.controller.account;

import android.app.Activity;

import com.dorrobex.A6977052155909.data.UserAccount;

/**
 * 过滤器基本接口
 * 
 */
public interface IAccountFilter {
       
	/**
	 * 过滤方法 返回false 则表示直接拦截不运行下一步过滤
	 * 
	 * @param useraccount
	 * @param activity
	 * @return
	 */
	boolean doFilter(UserAccount useraccount, Activity activity);
	
	/**
	 * 销毁 减少内存泄漏 用于销毁资源对象等
	 */
    void destory();
}
