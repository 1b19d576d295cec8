/*
 * Trade application query result on its imported base entity class, with S404ItemEntity rows in
 * tradeApplyQuerys, counts as strings and a details text.
 */
package com.dorrobex.A6977052155909.data;

import app.baseframework.data.HundsunBaseEntity;

import java.io.Serializable;
import java.util.List;

public class S404Entity extends HundsunBaseEntity implements Serializable {
    private static final long serialVersionUID = -1722627086446468514L;
    public String rowcount;
    public List<S404ItemEntity> tradeApplyQuerys;
    public String total_count; // 总记录数 0104
    /**
     * 详细信息
     */
    public String details;
}
