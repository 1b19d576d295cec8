/*
 * Describes an available update: the newest version code and name, a minimum version code, the
 * change log, the package URL, a time and a size.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class AppUpdateEntity implements Serializable
{
	private static final long serialVersionUID = 3221677870894262167L;
	public int new_version_code;
	public String new_version_name;
	public int min_version_code;
	public String update_log;
	public String apk_url;
	public String time;
	public String target_size;
}
