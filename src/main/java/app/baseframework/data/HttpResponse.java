/*
 * Serializable envelope with numeric status, message and payload ret, which AppScrollView passes
 * to setData.
 */
package app.baseframework.data;

import java.io.Serializable;

public class HttpResponse<T> implements Serializable {

	private static final long serialVersionUID = -5932797642426541383L;

	public int retCode;
	public String retMsg;
	public T ret;
}
