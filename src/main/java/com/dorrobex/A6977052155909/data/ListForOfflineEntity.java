/*
 * One investment record row with name, dates, invest id, capital, rate, interest and status; every
 * field is a string, so the id and the amounts need parsing for numeric use.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class ListForOfflineEntity implements Serializable{

    private static final long serialVersionUID = 9205059415964567425L;
    public String borrow_name;
    public String invest_date;
    public String invest_id;
    public String invest_capital;
    public String interest_rate;
    public String invest_interest;
    public String borrow_status;
    public String borrow_status_name;
    public String repayment_date;
}
