/*
 * Callbacks for shake-screen actions: records, regular launch, shaking, sharing, task query.
 */
package com.dorrobex.A6977052155909.widget;

public interface ShakeCallback {

	void launcherShakeReords();
	
	void launchRegulary();
	
	void shake();
	
	void share(final String title);
	
	void queryTask();
	
}
