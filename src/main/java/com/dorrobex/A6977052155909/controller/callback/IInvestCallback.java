/*
 * Callback contract for an invest view: the implementer gets an InvestDetailEntity with amount and
 * type, a login request, and an open-type string.
 */
package com.dorrobex.A6977052155909.controller.callback;

import com.dorrobex.A6977052155909.data.InvestDetailEntity;

public interface IInvestCallback{
	public void buyInvest(InvestDetailEntity invest, String amount,String type);
	public void login();
	public void extraAction(String openType);
}
