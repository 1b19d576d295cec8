/*
 * Holds four display strings for a product card: title, description, rules text and top rate.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

/**
 * 首页恒盈计划截图
 * 
 * 
 */
public class HdsProdEntity implements Serializable
{
	private static final long serialVersionUID = -2934687274359574793L;
	public String hds_prod_title; //标题
	public String hds_prod_describe; //描述
	public String hds_prod_detail; //规则
	public String hds_prod_interestrate; //最高收益
}
