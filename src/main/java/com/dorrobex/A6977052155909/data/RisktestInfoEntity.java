/*
 * Holds risk test prompt texts and the risk test URL as strings, each null until set.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class RisktestInfoEntity implements Serializable {

    private static final long serialVersionUID = 1269973738345846773L;
    /**
     * risktest_hint 急需风险评测
     *
     *  risktest_text1 已提交风险评测
     * risktest_text2 去测评
     */
    public String risktest_hint;
    public String risktest_text1;
    public String risktest_text2;
    public String risktest_url;
}
