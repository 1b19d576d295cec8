/*
 * Paged query result on its imported base entity class: rowcount and total_count arrive as
 * strings, the items sit in shortShareDetailsQuerys, and details holds a text summary.
 */
package com.dorrobex.A6977052155909.data;

import app.baseframework.data.HundsunBaseEntity;

import java.io.Serializable;
import java.util.List;

public class M401Entity extends HundsunBaseEntity implements Serializable {


    private static final long serialVersionUID = -2194348531414992358L;
    public String rowcount;
    public String total_count; // 总记录数 0104
    public List<M401ItemEntity> shortShareDetailsQuerys;
    /** 详细信息
     */
    public String details;
}
