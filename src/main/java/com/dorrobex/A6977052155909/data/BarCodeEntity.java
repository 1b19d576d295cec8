/*
 * Holds an exchange code and its time, both as strings.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class BarCodeEntity implements Serializable
{
	private static final long serialVersionUID = 3996191419555261480L;
	public String exchange_code;
	public String exchange_code_time;
}
