/*
 * Serializable pair of an activity string and a string-to-string extra map.
 */
package app.baseframework.data;

import java.io.Serializable;
import java.util.Map;

public class StartActivityEntity implements Serializable {
	private static final long serialVersionUID = -2880669121950909975L;

	public String activity;
	public Map<String, String> extra;
}
