/*
 * Two verification callbacks, one taking uid, name and ID number and the other taking phone,
 * password and code.
 */
package com.dorrobex.A6977052155909.controller.callback;

public interface UnBindCardCallback {
	void verificationID(String uid,String name,String idNumber);
	void verificationPhone(String phone,String phonePsw,String code);
}
