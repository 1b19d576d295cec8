/*
 * Holds a single expected-earnings string.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

/**
 * 预期收益
 * 
 * 
 */
public class EarningsEntity implements Serializable
{

	private static final long serialVersionUID = 2219065393281421986L;

	public String investor_interest; //预期收益

}
