/*
 * Extends HundsunBaseEntity with account totals: assets, yesterday's, accumulated and pending
 * income, card and purchase counts, redeemable shares and risk level, all as strings.
 */
package com.dorrobex.A6977052155909.data;

import app.baseframework.data.HundsunBaseEntity;

import java.io.Serializable;

/**
 * 恒生账户
 * 
 * 
 */
public class HundsunAccountEntity extends HundsunBaseEntity implements Serializable
{
	private static final long serialVersionUID = -6327474834377268915L;

	public String total_share; //资产总额
	public String today_income; //昨日收益
	public String accum_income; //累计收益
	public String daishou_income; //待收收益
	public String bank_num; //绑卡数量
	public String purchase_num; //申购单数（总共）
	public String enable_shares;//可赎回份额
	public String invest_risk_tolerance; //风险等级
}
