/*
 * Callback contract for a tender detail view: the implementer gets the InvestDetailEntity for more
 * detail or for a purchase with amount and type, a login request, and a reload with an int type
 * and a URL.
 */
package com.dorrobex.A6977052155909.controller.callback;

import com.dorrobex.A6977052155909.data.InvestDetailEntity;

public interface ITenderDetail{
	public void moreDetail(InvestDetailEntity invest);
	public void confirmBuy(InvestDetailEntity invest, String amount,String type);
	public void login();
	public void reload(int type,String url);
}
