/*
 * Redemption details for one record: capital, pay date, type name, record id, inv_days and rate,
 * all as strings.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class RedemptionTtyInfoEntity implements Serializable {

    private static final long serialVersionUID = 2179576920985423479L;
    public String fund_capital;
    public String pay_date;
    public String redeem_type_name;
    public String recordId;
    public String inv_days;
    public String borrow_interest_rate_show;
}
