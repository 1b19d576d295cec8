package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class UserAssetInfo implements Serializable {
	private static final long serialVersionUID = 644302575743358107L;
	public String account_money;
	public String availableWithdrawal;
	public String chancenum;
	public int coupon_count_index;
	public String daishou_award;
	public String daishou_interest;
	public String daishou_interest_tty;
	public String daishou_profit;
	public String daishou_tty;
	public String day_commssion;
	public String freeze;
	public String freeze_withdrawal;
	public String in_invest;
	public String in_invest_tty;
	public String is_yugou;
	public String month_daishou;
	public String receive_award;
	public String score_available;
	public String shake_title;
	public String shake_title_color;
	public String sum_interest;
	public String sum_interest_tty;
	public String sum_profit;
	public String total_assets;
	public String transable_num;
	public String yugou_num;
}
