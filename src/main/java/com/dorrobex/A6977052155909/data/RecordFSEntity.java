/*
 * Holds one record row with capital, dates, rates, interest and redemption figures, all strings,
 * including ids and day counts.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

/** 领分收记录 */
public class RecordFSEntity implements Serializable {

    private static final long serialVersionUID = -5807503499771764788L;
    public String borrow_id;
    public String borrow_name;
    public String borrow_name_cut; // 切割字符串
    public String add_time;
    public String fund_capital;
    public String fund_deadline;
    public String y_repayment_date;
    public String repay_time; // 实际回款时间
    public String actualHoldDays;
    public String borrow_interest_rate_show;
    public String redeem_capital; // 赎回本金
    public String interest;
    public String redeem_interest; // 赎回利息
    /**
     * A string flag, so test it with equals on "1" or "0".
     */
    public String is_redeem; // 是否赎回 1是0否
    /**
     * Has three states rather than two: "2" means in progress, so a check for "1" alone misses
     * that case.
     */
    public String is_prepayment; // 是否提前还款(0不是 1是  2提前还款中)
    public String recordId;
    public String y_interest;
    public String repayment_type_name;
    public String fund_duration;
    public String investor_capital;
    public String invs_status;
}
