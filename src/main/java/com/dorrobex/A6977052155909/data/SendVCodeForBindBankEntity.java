/*
 * Holds a request serial and an SMS interval, both strings, so the interval needs parsing before
 * numeric use.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class SendVCodeForBindBankEntity implements Serializable {
	
    private static final long serialVersionUID = -3191777275430206476L;

    /**
	 * 请求流水号
	 */
    public String reqSn;
    /**
     * smsInterval	时间间隔
     */
    public String smsInterval;

}
