/*
 * Combines check-in status, an IntegralEntity score block, a news list and a banner list, with one
 * further banner kept separately as hcb.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;
import java.util.List;

public class CircleConfigEntity implements Serializable
{
	private static final long serialVersionUID = 3805618465703939774L;
	public String is_checkin;//签到状态
	public IntegralEntity score;
	public List<PlatformMessageEntity> news;
	public BannerEntity hcb;
	public List<BannerEntity> bannerList;
}
