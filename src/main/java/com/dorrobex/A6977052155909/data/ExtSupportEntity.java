/*
 * Holds one title and content pair; InvestDetailEntity keeps a list of these in
 * borrow_support_type.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class ExtSupportEntity implements Serializable
{
	private static final long serialVersionUID = -5005730691306052388L;
	public String borrow_support_type_content; //内容
	public String borrow_support_type_title; //标题
}
