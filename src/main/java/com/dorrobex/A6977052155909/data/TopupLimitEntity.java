package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class TopupLimitEntity implements Serializable {
	private static final long serialVersionUID = 5375270654777870840L;
	public String day_limit;
	public String limit_text;
	public String per_limit;
}
