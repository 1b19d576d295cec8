/*
 * Holds only an order id string for an investment project payment step.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class PayInvestProjectPasswordEntity implements Serializable{

    private static final long serialVersionUID = 6552308735647170649L;
    public String orderId;
}
