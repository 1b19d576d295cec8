/*
 * Callbacks around a wheel spin: before it starts, on each animation frame, and at the end with
 * the result position and name.
 */
package com.dorrobex.A6977052155909.widget.wheelsurfpan;

import android.animation.ValueAnimator;
import android.widget.ImageView;

public interface RotateListener {

	/**
	 * 即将开始旋转
	 */
	void rotateBefore(final ImageView wheelItem);
	
	/**
	 * 旋转中
	 */
	void rotating(final ValueAnimator animation);
	
	/**
	 * 旋转结束
	 */
	void rotateEnd(final int position, final String name);
	
}
