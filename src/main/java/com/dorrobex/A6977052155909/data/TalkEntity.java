package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class TalkEntity implements Serializable {
	private static final long serialVersionUID = 6003810849197860622L;
	public String article;
	public String identity;
	public int res;
	public int resInner;
	public int sex;
	public String userLabel;
	public String userName;
	public String viewpoint;
}
