package com.dorrobex.A6977052155909.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps a money amount to at most two digits after the decimal point: an edit that would give
 * more is refused.
 */
public class PointLengthFilter implements InputFilter {
    private static final int DECIMAL_DIGITS = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        int point = result.indexOf('.');
        return point >= 0 && result.length() - point - 1 > DECIMAL_DIGITS ? "" : null;
    }
}
