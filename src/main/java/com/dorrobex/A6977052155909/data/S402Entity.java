/*
 * Bank account query result on its imported base entity class, with row and total counts as
 * strings, a details text, and the accounts in bankAccountQuerys.
 */
package com.dorrobex.A6977052155909.data;

import app.baseframework.data.HundsunBaseEntity;

import java.io.Serializable;
import java.util.List;

public class S402Entity extends HundsunBaseEntity implements Serializable {

    private static final long serialVersionUID = 2668749839042594681L;

    public String rowcount;
    public String total_count;  // 总记录数
    /**
     * Splitting this with String.split needs "\\|", because a bare | is regex alternation and
     * splits between every character.
     */
    public String details; // 统一成一行显示的所有明细（以|分隔）

    public List<S402ItemEntity> bankAccountQuerys;
}
