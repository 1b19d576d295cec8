/*
 * Holds share content, title and url strings, each null until set.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

/** 通过后台获取的分享内容，包括标题、内容和url */
public class ShareEntity implements Serializable {
    private static final long serialVersionUID = -633463537426381639L;
    public String content;
    public String title;
    public String url;
}
