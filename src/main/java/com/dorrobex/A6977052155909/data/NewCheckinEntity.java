/*
 * Check-in result holding a hint text, a score string and the list of NewCheckinDateEntity days,
 * which stays null if never set.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;
import java.util.List;

/**
 * apicloud签到
 */
public class NewCheckinEntity implements Serializable {

    private static final long serialVersionUID = -89515548980768622L;
    public String hint_text;
    public String score;
    public List<NewCheckinDateEntity> date_list;
}
