/*
 * Describes one request as a URL plus parameter and header maps. It serializes only if those maps
 * and their values are serializable themselves.
 */
package com.dorrobex.A6977052155909.data;

import java.io.Serializable;
import java.util.Map;

/**
 * 单个网络请求实体类，包含所需的网络请求所需数据
 * */
public class HttpRequestEntity implements Serializable
{
    private static final long serialVersionUID = -8118974424032522225L;
    public String url;//请求url
    public Map<String, Object> parametersPair;//请求所需的参数
    public Map<String, Object> headPair;//请求头所需的参数
}
