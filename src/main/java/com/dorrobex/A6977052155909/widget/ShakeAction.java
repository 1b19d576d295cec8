/*
 * Lets a shake widget start or stop its animation and show a count.
 */
package com.dorrobex.A6977052155909.widget;

import com.dorrobex.A6977052155909.data.ShakeEntity;

public interface ShakeAction {
	
	void startAnimation();
	
	void stopAnimation();
	
	void showCount(final ShakeEntity shake);

}
