/*
 * Wraps an ArrayList of HttpRequestEntity; the list starts null, so it must be assigned before
 * use.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 后台请求实体类，包含所需要的所有网络请求
 * */
public class HttpRequestListEntity implements Serializable
{
    private static final long serialVersionUID = 3173248022701355063L;
    public ArrayList<HttpRequestEntity> list;//请求list
}
