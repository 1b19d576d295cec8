package com.dorrobex.A6977052155909.widget;

import android.widget.EditText;

/**
 * Groups an ID card number in fours as it is typed, at most 18 characters, as UBCIDFragment
 * shows a stored one (HJSUtil.formatString with " " and 4).
 */
public class IDCardWatcher extends PhoneTextWatcher {

    public IDCardWatcher(EditText editText) {
        super(editText, 18, 4, 8, 12, 16);
    }
}
