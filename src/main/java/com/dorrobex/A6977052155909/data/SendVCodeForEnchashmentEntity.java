/*
 * Holds the request serial, phone number and SMS interval as strings; the interval needs parsing
 * before it can be used as a number.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class SendVCodeForEnchashmentEntity implements Serializable{

    private static final long serialVersionUID = 2942337010842622804L;
    /** reqSn	请求流水号  */
    public String reqSn;
    /** mobile 手机号码 */
    public String phone;
    /** smsInterval	时间间隔*/
    public String smsInterval;
}
