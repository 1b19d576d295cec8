package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class T401ItemEntity implements Serializable {
	private static final long serialVersionUID = 8742514861359412280L;

}
