/*
 * Summarizes withdrawal: the withdrawable balance, usable coupon count, fee, a limit text for
 * display, the single-transaction limit and the remaining count.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class EnchashmentBalanceEntity implements Serializable
{
	private static final long serialVersionUID = -4775270152980819663L;
	public String enchashmentBalance; //可提现余额
	public String couponNum; //可使用(提现券)个数
	public String Withdrawal_fee; //提现手续费
	public String limit_text; //单笔限额3w/笔，目前共3笔
	public String single_limit; //单笔限额
	public String total_limit; //剩余可提现笔数
}
