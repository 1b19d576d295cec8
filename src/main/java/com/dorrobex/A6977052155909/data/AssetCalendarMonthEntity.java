/*
 * Holds one month of the account calendar: the month label, that month's pending amount and the
 * list of day entries that fall in it.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;
import java.util.List;

/**
 * 账户日历
 */
public class AssetCalendarMonthEntity implements Serializable
{
	private static final long serialVersionUID = 5891690361898859687L;
	public String month_time;//月份
	public String month_daishou;//当月带收
	public List<AssetCalendarDayEntity> day_list;
}
