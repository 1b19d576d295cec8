package com.dorrobex.A6977052155909.widget.slidedetail;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of a SlideDetailsLayout's detail part; the layout slides back only once it shows
 * its top.
 */
public class ItemWebView extends WebView {

    public ItemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
