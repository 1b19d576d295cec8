/*
 * Serializable envelope like HttpResponse whose ret is a ListResult; AppViewPager pages through
 * ret.list.
 */
package app.baseframework.data;

import java.io.Serializable;

public class ListResponse<T> implements Serializable {

	private static final long serialVersionUID = 1015494760592544981L;

	public int retCode;
	public String retMsg;
	public ListResult<T> ret;
}
