/*
 * Holds one activity: its start and end times, name, link, image, an expiry flag and a remark, all
 * as strings.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class ActivityEntity implements Serializable
{
	private static final long serialVersionUID = -1702981377883841887L;
	public String start_time;
	public String end_time;
	public String party_name;//活动名称
	public String is_guoqi;
	public String url;//活动地址
	public String link_img;//活动图片
	public String remark;
}
