package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class VerifyAccountEntity implements Serializable {
	private static final long serialVersionUID = -5400666402170143951L;
	public String isPwd;
	public String isReg;
}
