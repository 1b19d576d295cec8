/*
 * Customer account result on its imported base entity class, with investor type, ID number and
 * kind, client account and name, and details, all as strings.
 */
package com.dorrobex.A6977052155909.data;

import app.baseframework.data.HundsunBaseEntity;

import java.io.Serializable;

public class S406Entity extends HundsunBaseEntity implements Serializable {
	
    private static final long serialVersionUID = 2348135483936379487L;

    /**
     * 客户账户信息查询
     */
    public String cust_type;// 投资者类型
    public String id_no;// 证件号码
    public String client_id; // 客户帐户
    public String id_kind_gb;// 证件类型,见附录B.102
    public String client_name;// 客户名称
    public String details;

}
