/*
 * Holds one calendar day entry: product name, amount, repayment status and due date, all as
 * strings.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class AssetCalendarDayEntity implements Serializable
{
	private static final long serialVersionUID = -3391580737894307989L;
	public String pname;//产品名称
    public String current_bx;//金额
    public String status_name;//回款状态
    public String expire_date;//到期时间
}
