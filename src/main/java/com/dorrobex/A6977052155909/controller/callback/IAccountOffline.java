/*
 * Callback contract with one method that hands the implementer a user name, password and device id
 * so it can refresh the account.
 */
package com.dorrobex.A6977052155909.controller.callback;

public interface IAccountOffline {
	void refreshAccount(String userName,String password,String deviceId);
}
