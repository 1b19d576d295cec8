/*
 * Describes a trial product: its rate and rate text, duration, title and detail, plus two type
 * strings.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class ExperienceEntity implements Serializable
{
	private static final long serialVersionUID = 2222021712367451476L;
	public String experience_interestrate; //体验标收益
	public String experience_interestrate_text; //体验标奖励利率
	public String experience_duration; //体验标期限
	public String experience_title; //体验标标题
	public String experience_detail; //体验标详细描述
	public String type;
	public String experience_type; //0为投资新手，1为体验标
}
