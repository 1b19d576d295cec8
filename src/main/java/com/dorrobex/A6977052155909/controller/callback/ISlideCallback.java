/*
 * Callback pair for opening and closing details; each call carries the direction as a boolean.
 */
package com.dorrobex.A6977052155909.controller.callback;

public interface ISlideCallback {
	void openDetails(boolean upDown);
	void closeDetails(boolean upDown);
}
