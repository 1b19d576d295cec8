/*
 * One day entry of NewCheckinEntity's date_list; is_today and is_checkin are string flags compared
 * with equals.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class NewCheckinDateEntity implements Serializable {
    private static final long serialVersionUID = -8019196207252271135L;
    public String day;
    public String week;
    public String is_today;
    public String is_checkin;
}
