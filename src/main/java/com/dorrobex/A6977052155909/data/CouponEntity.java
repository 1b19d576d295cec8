package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

/**
 * 优惠券
 * 
 * 
 */
public class CouponEntity implements Serializable
{
	private static final long serialVersionUID = -5168904902447819876L;
	public String couponId; // 优惠券ID
	public String name; // 优惠券名称
	public String money; // 优惠券金额

	/**
	 * Codes are strings, so compare against "1" to "4" as text, not as ints.
	 */
	public String status; //状态（1.已领取，2.已投资，3.已过期，4.投资满多少返现券）
	public String status_name; //状态名
	public String free; //是否免费领取（0：否，1.免费）
	public String days; //有效时间（天）
	/**
	 * "0" in either bound means no limit; check for it before comparing amounts.
	 */
	public String minMoney; //最小使用金额（元）（0不限制）
	public String maxMoney; //最大使用金额（元）（0不限制）

	public String start_time; //优惠券生效开始日期
	public String end_time; //优惠券生效结束日期

	public String tag; // 标签（新人体验券，转盘抽中等）
	public String describe; //使用说明
	public String freeMoney; //领取券需要的金额
	/**
	 * Types 1 and 4 are both rate coupons; keep them distinct when branching.
	 */
	public String type; //1.加息券，2.红包券，3.体验券，4.加息券（按年化）
	public String interest; //加息券利率
	public String time; //使用须知：多少月内定期理财
	
	public String practice_money; //体验券金额
	public String practice_days; //体验天数
	public String practice_fee; //体验标费用
	public String practice_use_days; //体验标使用天数
	
	public String invest_show_key;
	public String invest_show_value;
	public String invest_succeed_describe;

	public String is_withdrawal;//是否可提现（0是 1否）
	public String money_name;//金额显示名称
	public String deduction_money;//提现抵用金额
	public String is_deduction;//是否可抵扣

	public String type_app;

}
