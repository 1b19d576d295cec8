/*
 * Holds one fund holding row, split into fund-side fields (name, income mode, type, income,
 * expiry, shares, frozen shares) and bank-side fields (bank, account, redeemable flag, detail
 * link).
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

/**
 * 恒生支持的基金持仓
 * 
 * 
 */
public class HundsunHoldEntity implements Serializable
{
	private static final long serialVersionUID = -5363582552266211889L;

	/**
	 * 基金方面数据
	 */
	public String fund_name; //基金名称
	public String capital_mode; //收益方式
	public String ofund_type; //基金类型
	public String today_income; //收益
	public String share_expire_date; //到期日
	public String current_share;
	public String business_frozen_shares;

	/**
	 * 银行方面数据
	 */
	public String bank_name;
	public String bank_account;
	public String redemption; //是否可赎回 1表示可赎回，0表示不可赎回
	public String detailUrl; //详情链接地址
}
