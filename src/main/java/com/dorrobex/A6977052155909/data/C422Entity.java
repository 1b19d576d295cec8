package com.dorrobex.A6977052155909.data;

import app.baseframework.data.HundsunBaseEntity;

import java.io.Serializable;

/**
 * 风险评测更新
 * 
 * 
 */
public class C422Entity extends HundsunBaseEntity implements Serializable
{
	/**
	 * Changing this ID breaks stored copies; base-class fields follow HundsunBaseEntity's own
	 * serialization rules.
	 */
	private static final long serialVersionUID = 8269308622391721290L;
	public String trade_acco;//	交易账号
	public String ta_acco;//	TA账号
	public String cust_type;//	客户类型
	public String full_name;//客户姓名
	public String id_kind_gb;//证件类别
	public String id_no;//	证件号码
	public String client_id;//	客户代码
	/**
	 * Same field name as in HundsunAccountEntity, held separately.
	 */
	public String invest_risk_tolerance;//	风险承受能力
	public String elig_content;//	投资范围
	public String update_date;//上次修改日期
	public String paper_id;//	试卷编号
	public String paper_score;//	分数
	public String details;//	是否需要返回评测题目
}
