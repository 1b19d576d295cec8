/*
 * Carries filter and sort criteria as strings: a transfer price range, a progress percentage
 * range, a remaining-time range and the sort keys for progress and remaining days.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class ConditionEntity implements Serializable
{
	private static final long serialVersionUID = 8309322289268631442L;
	public String min_transfer_price;//最低转让价格
	public String max_transfer_price;//最高转让价格
	public String buyedrate_sort;//当前项目进度排序
	public String lefttime_sort;//剩余天数排序
	public String status;//默认项目进度排序
	public String min_buyedrate;//最小百分比
	public String max_buyedrate;//最大百分比
	public String min_lefttime;//最小剩余时间
	public String max_lefttime;//最大剩余时间
}
