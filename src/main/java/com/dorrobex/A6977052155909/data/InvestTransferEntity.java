/*
 * Carries the figures for starting a transfer: item identity, capital, the lowest and highest
 * transferable value, and the fee rate range, where most bounds pair a raw value with a _txt
 * display string. Everything except borrow_id and recordId is text, so bounds must be parsed
 * before they can be compared.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

/**
 * 发起债权转让封装返回的信息
 */
public class InvestTransferEntity implements Serializable {

    private static final long serialVersionUID = -3247181316711775808L;
    public int borrow_id;
    public String borrow_name;
    public String borrow_name_cut;
    public String score_available; // 0035
    public String score_percent; // 0036
    public String investor_capital; // 0814-债权总额
    public String debt_value; // 最低债权价值
    public String max_investor_capital;
    public String max_debt_value; // 最高可转让债权价值
    public String debt_fee_percent; // 服务费
    // 服务费取值范围及转让信息
    public int recordId;
    public String min_debt_fee_percent; //服务费费率-最小
    public String max_fee_percent_low; //服务费费率-最高
    public String max_fee_percent_low_txt;
    public String max_fee_percent_midle;
    public String max_fee_percent_midle_txt;
    public String min_debt_fee_percent_txt;
    public String limit_days;
    public String debt_fee;
}
