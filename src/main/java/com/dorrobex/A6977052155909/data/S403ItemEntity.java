/*
 * One fund share holding: account and bank ids, fund code and name, share counts, income figures
 * and the quotas remaining for the day, all as strings.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class S403ItemEntity implements Serializable {

    private static final long serialVersionUID = -1549340231337560838L;

    public String trade_acco;
    public String ta_acco;
    public String capital_mode; //出入金模式，详见附录
    public String bank_no; // 银行代码,0103
    public String bank_account; // 银行账号
    public String share_type; // 份额类型,0121
    /**
     * The net value and the share counts below are text, so multiplying them needs decimal parsing
     * first; float would round the amounts.
     */
    public String worth_value; // 最新净值
    public String fund_code; // 基金代码,可从基金代码接口取,见附录 B.4
    public String fund_name; // 基金名称
    public String current_share; // 账面份额
    public String enable_shares; // 可用份额
    public String frozen_share; // 冻结份额
    public String available_due_share; // 可用到期份额
    public String business_frozen_amount; // 业务冻结份额
    public String quick_exceed_enable_share; // 极速提成可用份额
    public String accum_income; // 累计收益
    public String today_income; // 当日收益
    public String unpaid_income; // 未付收益
    /**
     * Takes codes 0004 or 0005 rather than 1 or 0, so test with equals against those codes.
     */
    public String auto_buy; // 是否开通定投,0004:开通,0005:未开通
    public String today_apply_total_quota; // 当日申购剩余额度
    public String today_transin_total_quota; // 当日转入剩余额度
    public String today_transout_total_quota; // 当日转出剩余额度
    /**
     * Each remaining quota is text, so an empty string must be handled before parsing it for a
     * limit check.
     */
    public String today_exceed_total_quota; // 当日极速提成剩余额度
    public String excetrans_in_total_quota; // 极速转入剩余额度
    public String excetrans_out_total_quota; // 极速转出剩余额度
}
