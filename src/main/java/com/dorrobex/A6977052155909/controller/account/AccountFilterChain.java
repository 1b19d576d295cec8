/*
 * Holds an ordered list of filters and runs them in the order added; the first filter that returns
 * false stops the chain, so later filters never show their dialogs.
 */
package com.dorrobex.A6977052155909.controller.account;

import android.app.Activity;

import com.dorrobex.A6977052155909.data.UserAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号风控过滤器，统一管理用户账号的逻辑 可以参考 在过滤器中使用责任链模式 实现
 * 
 */
public class AccountFilterChain {

	private List<IAccountFilter> filters = new ArrayList<IAccountFilter>();

	public AccountFilterChain addFilter(IAccountFilter f) {
		this.filters.add(f);
		return this;
	}

	public boolean doFilter(UserAccount mUseraccount, Activity activity) {
		
		for (IAccountFilter f : filters) {
			if (!f.doFilter(mUseraccount,activity)) {
				return false;
			}
		}

		// An empty chain also ends here and passes.
		return true;
	}
	
	public void destory(){
		for (IAccountFilter f : filters) {
			f.destory();
		}
	}
}
