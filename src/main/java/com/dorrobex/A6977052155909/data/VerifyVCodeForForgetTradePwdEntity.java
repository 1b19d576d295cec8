package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class VerifyVCodeForForgetTradePwdEntity implements Serializable {
	private static final long serialVersionUID = 5134327459162675120L;
	public String forgetTradePwdKey;
}
