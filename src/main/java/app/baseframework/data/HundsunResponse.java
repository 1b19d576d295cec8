/*
 * Serializable envelope with success flag, code, reason, HundsunResult, raw JSON and typed result
 * for AppScrollViewExt.
 */
package app.baseframework.data;

import java.io.Serializable;

public class HundsunResponse<T> implements Serializable{

	private static final long serialVersionUID = -4818237514725076062L;

	public boolean success;
	public int code;
	public String reason;
	public HundsunResult obj;
	public String resultJson;
	public T result;
}
