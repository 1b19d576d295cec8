/*
 * Holds one text and value pair of project information; InvestDetailEntity keeps a list of these
 * in project_info.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class BorrowProjectInfo implements Serializable
{
	private static final long serialVersionUID = -6367748361289897534L;
	public String project_info_text;
	public String project_info_value;
}
