/*
 * Holds three strings: a URL, an account URL and an image.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class HundsunEntity implements Serializable
{
	private static final long serialVersionUID = 8018451658839310429L;
	public String url;
	public String url_account;
	public String img;
}
