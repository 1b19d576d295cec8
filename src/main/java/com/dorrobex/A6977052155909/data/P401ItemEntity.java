/*
 * One caption and key value pair, both strings, as held in P401Entity's results.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class P401ItemEntity implements Serializable {

    private static final long serialVersionUID = -5165865458559027384L;

    public String caption; // 键值内容
    public String keyvalue; // 键值
}
