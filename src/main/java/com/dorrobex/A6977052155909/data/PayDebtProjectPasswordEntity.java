/*
 * Holds only an order id string for a debt project payment step.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class PayDebtProjectPasswordEntity implements Serializable{
    private static final long serialVersionUID = 5843545370687340464L;

    public String orderId;
}
