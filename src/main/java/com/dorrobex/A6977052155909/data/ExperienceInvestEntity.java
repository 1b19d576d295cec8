/*
 * Holds the day offsets at which income starts and ends, kept as strings.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class ExperienceInvestEntity implements Serializable
{
	private static final long serialVersionUID = -2403861586727177503L;
	public String start_day; //收益开始的天数差
	public String end_day; //收益结束的天数差
}
