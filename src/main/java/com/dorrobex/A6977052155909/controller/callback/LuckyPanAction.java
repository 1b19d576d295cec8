/*
 * Callback pair whose two methods both receive a LuckyPanEntity; the implementer acts on the draw
 * data that entity carries.
 */
package com.dorrobex.A6977052155909.controller.callback;

import com.dorrobex.A6977052155909.data.LuckyPanEntity;

public interface LuckyPanAction {
	//抽奖结果中获取中奖信息，并传入，获得中奖图片
	void  LuckyPanImg(LuckyPanEntity entity);
	//获取抽奖结果
	void StartLuckyPan(LuckyPanEntity entity);

}
