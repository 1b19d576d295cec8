package com.dorrobex.A6977052155909.widget.carousel;

/**
 * Description: 轮播图对象
 **/
public class CarouselData {
	/**
	 * 本地静态图片资源id
	 */
	int res ;
	/**
	 * 数值
	 */
	String value ;
	/**
	 * 单位
	 */
	String unit ;

}
