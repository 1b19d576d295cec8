/*
 * Holds one bank's id, name, limit and icon, all as strings.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class BinkEntity implements Serializable
{
	private static final long serialVersionUID = 6602671697874985938L;
	public String bankId;
	public String bankName;
	public String bankLimit;
	public String bankIcon;
}
