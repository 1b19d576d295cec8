/*
 * Callback contract of four actions, each keyed by an int id that the implementer acts on.
 */
package com.dorrobex.A6977052155909.controller.callback;

public interface ITransferCancel {
	void mortgage(int id);
	void cancelTransfer(int id);
	void transfer(int id);
	void investDetail(int investId);
}
