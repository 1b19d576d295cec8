/*
 * Holds a points record: total and available points, daily check-in points, the last time, an
 * event with its score, check-in status, and today's and overall transferred points.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class IntegralEntity implements Serializable
{
	private static final long serialVersionUID = 3900660472764637857L;
	public String score_sum;//分数总额
	public String score_if_checkin;//分数每天
	public String score_time;//上次时间
	public String score_available;//可用分数
	public String event;//事件
	public String score;//分数
	public String is_checkin;//签到状态
	public String today_scoreadd;//今天转移分数
	public String sum_scoreadd; //所有转移分数
}
