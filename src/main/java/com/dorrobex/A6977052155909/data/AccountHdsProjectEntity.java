/*
 * Holds one fund holding: its code, name, share count, yesterday's income and the share dates, all
 * kept as raw strings.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class AccountHdsProjectEntity implements Serializable
{
	private static final long serialVersionUID = 8932133688151986840L;
	public String fund_code;//基金产品代码
	public String fund_name;//基金产品名称
	public String current_share;//基金份额
	public String today_income;//昨日收益
	public String share_date;
	public String share_expire_date;
}
