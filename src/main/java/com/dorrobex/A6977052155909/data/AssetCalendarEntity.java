/*
 * Top of the account calendar tree: a list of month entries, each holding its day entries, plus
 * the total amount still to be collected.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;
import java.util.List;

/**
 * 账户日历
 */
public class AssetCalendarEntity implements Serializable
{
	private static final long serialVersionUID = -7172589414965209436L;
	
	public List<AssetCalendarMonthEntity> month_list;
	public String total_daishou;//待收本息
}
