/*
 * Single no-argument callback; the implementer decides what forwarding the link involves.
 */
package com.dorrobex.A6977052155909.controller.callback;

public interface IInviteAction {
	void forwardLink();
}
