/*
 * Holds one banner: an image, a link URL, extra params, display start and end times and an info
 * string.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class BannerEntity implements Serializable
{
	private static final long serialVersionUID = 624277118970849137L;
	public String params;
	public String url;
	public String img;
	public String img_start_time;
	public String img_end_time;
	public String info;
}
