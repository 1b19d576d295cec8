/*
 * One share record from M401Entity's list, with account, fund, share counts, dates and flags, all
 * as strings.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class M401ItemEntity implements Serializable {

    private static final long serialVersionUID = 6278344020901936311L;

    public String trade_acco;
    public String ta_acco;
    public String share_type;
    public String ofund_type; // 产品类型 0152
    public String fund_code; // 基金代码,见附录B.4
    public String fund_name; // 基金名称 0123
    public String total_share; // 总份额
    public String survive_cycle; // 存活周期，单位天
    public String business_frozen_shares; // 业务冻结份额
    public String regedit_date; // 登记日期,YYYYMMDD
    public String fund_share; // 基金份额,最终份额
    /**
     * These amounts are text such as 0.00, so parse them as decimals rather than float to keep
     * values like 0.10 exact.
     */
    public String enable_shares; // 可用份额,以上四项返回0.00
    public String gain_balance; // 累计受益,以上四项返回0.00
    public String cust_type; // 客户权益 0101
    /**
     * Takes codes such as 0004 and 0005 rather than booleans, so compare the strings with equals.
     */
    public String auto_buy; // 是否自动申购,0004:是，0005:否
    public String share_expire_date; // 份额到期日,YYYYMMDD
    public String unpaid_income; // 未付收益,以上四项返回0.00
    /**
     * Another coded string rather than a boolean, so it also needs an equals check against its
     * code.
     */
    public String support_break_redeem; // 支持强制转换 0897
    /** 是否发起强制转换申请，0-否，1-是。发起强制转换申请后，必须等于 1 */
    public String is_break_redeem;
    
}
