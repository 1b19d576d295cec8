/*
 * One row of an invite record list, holding time, mobile number and two status flags as strings.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class InviteRecordListEntity implements Serializable{

    private static final long serialVersionUID = 478893697636895932L;
    public String tm;
    public String mobile;
    public String realnamed;
    public String invested;
}
