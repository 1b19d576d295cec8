package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class RedemptionRecordItemEntity implements Serializable {
	// 拼团宝-赎回记录[P520]

	private static final long serialVersionUID = -5048947963627313866L;

	public String add_time; // 0678	申请时间(格式化)
	public String inv_days; // 0722	投资天数
	public String inv_days_text; // 0722	持有天数
	public String redeem_capital_text; // 0512	本金(格式化)
	public String redeem_capital;  // 本金
	public String redeem_interest; // 收益
	public String redeem_interest_text; // 收益(格式化)
	/**
	 * Status string from "0" to "3". Only "3" means redeemed; lower values are still in progress.
	 */
	public String status; // 0687	进度 0-已申请 1-审核中  2-赎回中 3-已赎回
	public String status_name; // 0687	状态
	
}
