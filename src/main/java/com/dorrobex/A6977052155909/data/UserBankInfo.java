package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class UserBankInfo implements Serializable {
	private static final long serialVersionUID = -5082513832886728665L;
	public String bank_code;
	public String bank_id;
	public String bank_img;
	public String bank_name;
	public String bank_num;
	public String day_limit;
	public String flag;
	public String img;
	public String name;
	public String single_limit;
	public String single_limit_num;
	public String title;
	public String total_limit;
}
