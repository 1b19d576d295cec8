/*
 * Two no-argument callbacks the implementer runs when the pan is told to start or stop.
 */
package com.dorrobex.A6977052155909.controller.callback;

public interface LuckyPanCallback {
	//点击抽奖后开始抽奖或停止
	public void panStart();
	public void panStop();
}
