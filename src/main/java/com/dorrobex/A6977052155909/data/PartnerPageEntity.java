/*
 * Summary figures for a partner page: commission totals by period, invite count, grade and rate,
 * join status and URLs, and hint text, all strings, so totals need parsing before any sum.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class PartnerPageEntity implements Serializable{

    private static final long serialVersionUID = 628222992497667135L;

    public String total_commssion;
    public String daishou_commssion;
    public String day_commssion;
    public String mouth_commssion;
    public String invite_num;
    public String grade;
    public String grade_rate;
    public String partner_hint;
    public String join_status;
    public String join_url;
    public String expandUrl;
    public String grade_desc;
    public String in_invest;
}
