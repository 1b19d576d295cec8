/*
 * Fund market query result on its imported base entity class, holding T401ItemEntity rows in
 * fundMarketQuerys, counts as strings, a reserve field and a details text.
 */
package com.dorrobex.A6977052155909.data;

import app.baseframework.data.HundsunBaseEntity;

import java.io.Serializable;
import java.util.List;

public class T401Entity extends HundsunBaseEntity implements Serializable {
    
    private static final long serialVersionUID = 6140756687405683394L;
    
    public String rowcount;
    public String total_count; // 总记录数
    public String reserve; // 保留
    public List<T401ItemEntity> fundMarketQuerys;
    /** 详细信息 */
    public String details;

}
