/*
 * Callback contract of four methods, each receiving only an invest id string, which the
 * implementer uses to act on that investment.
 */
package com.dorrobex.A6977052155909.controller.callback;

/**
 * 随存随取中心列表，撤销随存随取的购买
 *
 */
public interface IInvestFSCancel {
	void redeemInvest(String investID);
	void cancelredeemInvest(String investID);
	void investDetail(String investId);
	void reddemInvestRecords(String investID);
}
