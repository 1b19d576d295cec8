/*
 * Serializable holder for an invitation summary: a time window, an amount, counts of invited
 * registrations and investments, and link and picture URLs, all as strings, so counts need parsing
 * before arithmetic.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class InviteEntity implements Serializable {

    private static final long serialVersionUID = 101088571324994612L;

    public String start_time;
    public String end_time;
    public String money;
    public String timerange;
    public String expandUrl;
    public String inviteReg_num;
    public String inviteInvest_num;
    public String expand_num;
    public String areadlyPromotion;  // 推广
    public String picUrl;
}
