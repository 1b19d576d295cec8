/*
 * Wraps a single string key named for setting a trade password.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class BindBank2Entity implements Serializable
{
	private static final long serialVersionUID = 5499757035389107239L;
	public String setTradePwdKey;
}
