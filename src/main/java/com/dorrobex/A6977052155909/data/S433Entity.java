/*
 * Date query result on its imported base entity class, with a details text plus work date and
 * current system date strings.
 */
package com.dorrobex.A6977052155909.data;

import app.baseframework.data.HundsunBaseEntity;

import java.io.Serializable;

public class S433Entity extends HundsunBaseEntity implements Serializable {

    private static final long serialVersionUID = -7175804563692339455L;
    
    public String details;
    public String work_date; // 工作日期
    public String curr_date; // 当前系统日期
}
