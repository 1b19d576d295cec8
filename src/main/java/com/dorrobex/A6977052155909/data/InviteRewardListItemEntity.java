/*
 * One reward list row: mobile number, time, amount and a text line, all kept as strings.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class InviteRewardListItemEntity implements Serializable{

    private static final long serialVersionUID = -8345241546078834709L;
    public String mobile;
    public String tm;
    public String amount;
    public String txt;
}
