/*
 * Wraps a single redemption message string.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class RedemptionTtyEntity implements Serializable{

    private static final long serialVersionUID = 1262065534501915744L;
    public String redemption_msg;
}
