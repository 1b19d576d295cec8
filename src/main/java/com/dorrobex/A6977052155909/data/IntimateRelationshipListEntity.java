/*
 * Holds one contact's name, phone and relationship, all as strings.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

/**
 * @功能描述：亲友关系实体类
 */
public class IntimateRelationshipListEntity implements Serializable
{

	private static final long serialVersionUID = 1705882453448338770L;
	public String name;
	public String phone;
	public String relationship;
}
