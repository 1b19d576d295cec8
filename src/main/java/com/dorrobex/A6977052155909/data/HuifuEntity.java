/*
 * Holds a payment URL and its order id.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

/**
 * 汇付信息
 *
 *
 */
public class HuifuEntity implements Serializable
{
	private static final long serialVersionUID = 3447045925966469464L;
	public String hf_url;//汇付天下地址
	public String hf_ord_id;//汇付天下订单号
}
