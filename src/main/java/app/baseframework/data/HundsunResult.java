/*
 * Serializable pair of strings, hmac and context, carried in HundsunResponse.obj.
 */
package app.baseframework.data;

import java.io.Serializable;

public class HundsunResult implements Serializable {

	private static final long serialVersionUID = 4277072623241834605L;
	public String hmac;
	public String context;
}
