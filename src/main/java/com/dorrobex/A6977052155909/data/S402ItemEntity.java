/*
 * One bank account entry from S402Entity's list, with account numbers, bank codes, ID data and
 * capability flags, all as strings.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class S402ItemEntity implements Serializable {

    private static final long serialVersionUID = 4456716842738174240L;

    public String trade_acco;
    public String ta_acco;
    public String branch_bank_no;
    public String bank_no; // 银行代码,0103
    public String bank_account; // 银行账号
    public String detail_fund_way; // 银行名称 0096
    public String bank_open_id_no; // 证件,申请时填写内容的唯一性要符合开户证件内容限制
    public String bank_account_name; // 银行账户名称
    public String bank_open_id_kind_gb; // 证件类别 0107
    public String fund_interface_type; // 基金接口类型,0217
    public String is_net_modify_bankacco; // 是否可以网上修改银行账号
    /**
     * These flags are "1" or "0" text; Boolean.parseBoolean would return false for "1", so compare
     * with equals.
     */
    public String is_back_account; // 是否可以付款,1:支持,0:不支持
    public String is_come_account; // 是否可以收款,1:支持,0:不支持
    public String capital_mode; // 出入金模式,0293
    public String bank_name; // 银行名称
    public String remit_protocol_id; // 汇路协议,0295
    /**
     * Uses Y and N instead of 1 and 0, so it needs its own check.
     */
    public String cd_card; // 是否借记卡,Y：是, N:否
}
