/*
 * Carries two key strings, updateBankPhoneKey and delTimeDepositCardKey, in one serializable
 * object.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class KeyEntity implements Serializable {

    private static final long serialVersionUID = -7590942702654166349L;
    public String updateBankPhoneKey;
    public String delTimeDepositCardKey;

}
