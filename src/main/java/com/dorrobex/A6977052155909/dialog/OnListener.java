/*
 * Callbacks for the two buttons of TextDialog2, each called before that dialog dismisses.
 */
package com.dorrobex.A6977052155909.dialog;

/**
 * 文本确认框监听
 */
public interface OnListener {
    public void ok();

    public void cancle();
}
