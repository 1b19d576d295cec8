package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class NoviceEntity implements Serializable{

    /**
     * novice_bg       背景图
     * novice_describe 描述
     * borrow_min      起投金额
     * borrow_duration 标期
     * novice_interestrate 利率
     * borrowId		       标id
     */
    private static final long serialVersionUID = 7377019100429191600L;
    public String novice_bg;
    public String novice_describe;
    public String borrow_min;
    public String borrow_duration;
    public String novice_interestrate;
    /**
     * borrowId is an int, so a missing id reads as 0. The other fields are strings.
     */
    public int borrowId;
}
