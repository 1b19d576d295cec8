package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class TimeDepositCardEntity implements Serializable {
	private static final long serialVersionUID = 7574918311415852851L;
	public String card_icon;
	public String card_limit;
	public String card_name;
	public String card_no;
	public String card_type;
}
