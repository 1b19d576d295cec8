/*
 * Holds one subscription: fund name, business code, amount, apply date and a cancel URL.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class HundsunSubscribeEntity implements Serializable
{
	private static final long serialVersionUID = 7514831005004454938L;
	public String fund_name;//基金名称
	public String fund_busin_code;//业务代码
	public String balance;//购买金额
	public String apply_date;//申请时间
	public String tradeCancelUrl;//是否可取消 链接为空字符串时表示不可取消，非空时表示可取消
}
