/*
 * Callback contract for login, offered in two overloads (with or without a device id),
 * registration with two code strings, switching fragments, and looking up an account by name.
 */
package com.dorrobex.A6977052155909.controller.callback;

/** 
 * 登陆与注册的回调接口 
 */
public interface ILoginOrRegisterCallback{
	void login(String name,String password,String deviceId);
	void login(String mobileNo,String pwd);
	void register(String mobileNo,String pwd,String regCode,String code);
	void switchFragment();
	void queryAccount(String accountName);
}
