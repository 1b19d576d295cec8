/*
 * Declares no fields beyond serialVersionUID, so its instances carry no data.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class HundsunProductListEntity implements Serializable
{
	private static final long serialVersionUID = -430924022385295331L;
}
