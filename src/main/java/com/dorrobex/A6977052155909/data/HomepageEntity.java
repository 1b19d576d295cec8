/*
 * Gathers everything the home screen shows: banners, recommended and transfer investment lists,
 * single featured products, novice, trial and advertisement entries, plus a top rate and a link.
 * InvestEntity and BannerEntity are each reused across several fields.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;
import java.util.List;

/**
 * 首页
 * 
 * 
 */
public class HomepageEntity implements Serializable
{
	private static final long serialVersionUID = -4926046687583999811L;

	public List<BannerEntity> bannerList;//banner
	public InvestEntity investRecommend;//投资推荐标
	public InvestEntity investRecommend_tty;//投资推荐标天天赢
	public HundsunEntity hundsun;
	public List<InvestEntity> investList; //投资推荐标列表
	public List<InvestEntity> investTransferList; //投资推荐标列表
	public NoviceEntity novice; //新手专区
	public InvestEntity hdsProduct;//海盈产品
	public ExperienceEntity experience; //体验标
	public HdsProdEntity hds_prod;//恒盈计划截图
	public BannerEntity advertisement; //广告
	public String max_interestrate; // 最高收益
	public String borrow_url; //标的地址
}
