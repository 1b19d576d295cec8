/*
 * Carries two string fields for Android resource entries, one for the home page and one for the
 * shake feature.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class AppResDownloadEntity implements Serializable
{
	private static final long serialVersionUID = 7013771369906787760L;
	public String android_res_homepage;
	public String android_res_shake;
}
