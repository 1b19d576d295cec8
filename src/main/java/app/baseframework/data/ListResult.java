/*
 * Serializable page of list items plus paging counters and assorted summary fields. AppViewPager
 * reads only list, sizing its pages from list.size(). Amounts are kept as strings, except
 * investMoneyTotal, a float.
 */
package app.baseframework.data;

import java.io.Serializable;
import java.util.List;

public class ListResult<T> implements Serializable {

	private static final long serialVersionUID = -7115648846499370948L;
	public List<T> list;
	public int page;
	public int total;
	public int pageCount;// 共有多少页

	public int dataCount;

	public int succeedCount;
	public float investMoneyTotal;

	public String investor;
	public String balance;
	public String rule_description;
	
	public String daishou_capital;//待收本金
	public String daishou_interest;//待收利息
	public String daishou;//待收总金额
	public String paid;//已收总金额
	
	
	public String empty_hint;
}
