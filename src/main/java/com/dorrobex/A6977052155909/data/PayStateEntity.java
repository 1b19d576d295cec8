/*
 * Holds a payment state's title and reason text, both strings that stay null if never set.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class PayStateEntity implements Serializable {

    /**
     * 标题和描述
     */
    private static final long serialVersionUID = -5728263342206007253L;
    public String title;
    public String reason;
}
