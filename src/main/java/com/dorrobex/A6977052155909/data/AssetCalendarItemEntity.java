/*
 * Flat row that mixes month-level fields (month, that month's pending amount, total) with
 * day-level fields (product, amount, status, due date) in one type.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class AssetCalendarItemEntity implements Serializable
{
	private static final long serialVersionUID = -5533550663347105181L;
	public String month_time;//月(为0表示显示当前年信息)
    public String month_daishou;//当月待收
    public String status_name;//回款状态
    public String pname;//产品名称
    public String current_bx;//金额
    public String expire_date;
    public String total_daishou;
    public String gMonthTime;//月
}
