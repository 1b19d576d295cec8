package com.dorrobex.A6977052155909.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Groups a phone number as it is typed: "138 0013 8000", at most 11 digits. Callers read the
 * number back through HJSUtil.trim, which drops the spaces. Subclasses group other numbers.
 */
public class PhoneTextWatcher implements TextWatcher {
    private final EditText mEditText;
    private final int mMaxLength;
    /** Characters typed before each space, e.g. 3 and 7 for a phone number. */
    private final int[] mBreaks;
    private boolean mFormatting;

    public PhoneTextWatcher(EditText editText) {
        this(editText, 11, 3, 7);
    }

    protected PhoneTextWatcher(EditText editText, int maxLength, int... breaks) {
        mEditText = editText;
        mMaxLength = maxLength;
        mBreaks = breaks;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mFormatting) {
            return;
        }
        // The cursor keeps its place among the typed characters, wherever the spaces move.
        int typedBeforeCursor = s.subSequence(0, Math.max(mEditText.getSelectionEnd(), 0)).toString().replace(" ", "").length();
        String typed = s.toString().replace(" ", "");
        if (typed.length() > mMaxLength) {
            typed = typed.substring(0, mMaxLength);
        }
        StringBuilder formatted = new StringBuilder();
        int cursor = 0;
        for (int i = 0; i < typed.length(); i++) {
            for (int b : mBreaks) {
                if (b == i) {
                    formatted.append(' ');
                }
            }
            formatted.append(typed.charAt(i));
            if (i < typedBeforeCursor) {
                cursor = formatted.length();
            }
        }
        if (!formatted.toString().equals(s.toString())) {
            mFormatting = true;
            s.replace(0, s.length(), formatted);
            mFormatting = false;
        }
        Selection.setSelection(s, Math.min(cursor, s.length()));
    }
}
