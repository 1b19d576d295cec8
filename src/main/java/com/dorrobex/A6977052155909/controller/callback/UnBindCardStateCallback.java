/*
 * Two no-argument callbacks the implementer runs to retry or to bind a card.
 */
package com.dorrobex.A6977052155909.controller.callback;

public interface UnBindCardStateCallback {
	void retry();
	void bindCard();
}
