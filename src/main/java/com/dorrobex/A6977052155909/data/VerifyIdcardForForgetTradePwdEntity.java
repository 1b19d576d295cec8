package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class VerifyIdcardForForgetTradePwdEntity implements Serializable {
	private static final long serialVersionUID = 9004364052552606364L;
	public String forgetTradePwdKey2;
}
