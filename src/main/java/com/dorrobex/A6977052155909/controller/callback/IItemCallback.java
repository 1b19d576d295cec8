/*
 * Generic item-click callback that passes the clicked item of type T and a boolean flag.
 */
package com.dorrobex.A6977052155909.controller.callback;

public interface IItemCallback<T> {
	void itemClick(T t, boolean recommed);
}
