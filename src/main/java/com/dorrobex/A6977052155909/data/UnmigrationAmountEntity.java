package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class UnmigrationAmountEntity implements Serializable {
	private static final long serialVersionUID = 4680268584103075220L;
	public String is_bank;
	public String unmig_amount;
}
