/*
 * One prize record with an int type code, which defaults to 0 when unset, plus text info, method
 * and time.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class PrizeEntity implements Serializable {
    private static final long serialVersionUID = 8606677785942759398L;

    public int shake_type; // 礼品类型
    public String shake_type_info; // 中奖信息
    public String prinfo; // 获取礼品方式
    public String awardtime; // 中奖日期
}
