/*
 * Serializable base holding a message and a string code, with CODE_SUCCEED as a fixed code
 * constant.
 */
package app.baseframework.data;

import java.io.Serializable;

public class HundsunBaseEntity implements Serializable{
	private static final long serialVersionUID = -2495389229658570726L;

	public static final String CODE_SUCCEED = "ETS-5BP0000";

	public String message;
	public String code;
}
