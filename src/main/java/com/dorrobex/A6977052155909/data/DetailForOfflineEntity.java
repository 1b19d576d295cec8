/*
 * Holds one offline investment's details: title, annual rate, duration with its unit code,
 * repayment type code, key dates, expected principal and interest, and a contract link.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class DetailForOfflineEntity implements Serializable
{
	private static final long serialVersionUID = -124615683295270268L;
	public String borrow_name;//借款标题
	public String interest_rate;//年化收益
	public String borrow_duration;//期限
	public String borrow_duration_unit;//期限单位（1为月提示，2为天提示）
	public String repayment_type;//还款方式数字 （1:发薪代扣,2:按月等额本息,3:按月分期付息,4:一次性还本息,5:按月付息到期还本）
	public String interest_date;//预计起息日
	public String repayment_date;//预计还款日
	public String invest_date;//投资日期
	public String invest_capital;//预计本金收益
	public String invest_interest;//预计利息收益
	public String contract_url;//合同内容
}
