/*
 * One platform news item: id, time, category, title, image, description and link, all as strings,
 * the id included.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;

public class PlatformMessageEntity implements Serializable{

    private static final long serialVersionUID = -3717915194352298839L;
    public String news_id;
    public String news_time;
    public String news_cat;
    public String news_title;
    public String news_img;
    public String news_desc;
    public String news_link;
}
