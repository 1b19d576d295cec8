package com.dorrobex.A6977052155909.dialog;

/**
 * 点击关闭监听对话框
 */
public interface OnDismissShakeDialog {
    /**
     * 关闭
     */
    public void dimiss();
}
