package com.dorrobex.A6977052155909.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The flag label on a product row; the layout gives its text and look.
 */
public class LabelView extends TextView {

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
