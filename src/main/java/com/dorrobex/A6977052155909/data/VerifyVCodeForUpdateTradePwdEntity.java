package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class VerifyVCodeForUpdateTradePwdEntity implements Serializable {
	private static final long serialVersionUID = 3865875329656804758L;
	public String updateTradePwdKey;
}
