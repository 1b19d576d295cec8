/*
 * Holds one commission row: the day's amount, whether it can be withdrawn, when it becomes
 * withdrawable and when it was earned.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class CommissionDetailEntity implements Serializable
{
	private static final long serialVersionUID = -312165755365050005L;
	public String day_commssion;//金额
	public String status;//是否可提现
	public String pay_time;//可提现时间
	public String add_time;//已赚时间
}
