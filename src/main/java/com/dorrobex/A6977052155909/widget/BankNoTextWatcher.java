package com.dorrobex.A6977052155909.widget;

import android.widget.EditText;

/**
 * Groups a bank card number in fours as it is typed: "6222 0000 1111 2222 333", at most 19
 * digits. AccountBindBankFragment has its own watcher, which also looks the bank up.
 */
public class BankNoTextWatcher extends PhoneTextWatcher {

    public BankNoTextWatcher(EditText editText) {
        super(editText, 19, 4, 8, 12, 16);
    }
}
