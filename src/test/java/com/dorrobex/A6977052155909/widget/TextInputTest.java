package com.dorrobex.A6977052155909.widget;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import app.baseframework.AppTestRunner;

/** The money, phone and card fields as a user types into them, one key at a time. */
@RunWith(AppTestRunner.class)
public class TextInputTest {
    private final EditText mEditText = new EditText(RuntimeEnvironment.getApplication());

    private void type(String keys) {
        for (char key : keys.toCharArray()) {
            mEditText.getText().insert(mEditText.getSelectionEnd(), String.valueOf(key));
        }
    }

    @Test
    public void moneyKeepsTwoDecimals() {
        mEditText.setFilters(new InputFilter[]{new PointLengthFilter()});
        type("12.345");
        assertEquals("12.34", mEditText.getText().toString());
        mEditText.setSelection(0);
        type("9");
        assertEquals("912.34", mEditText.getText().toString());
    }

    @Test
    public void phoneGroupsThreeFourFour() {
        mEditText.addTextChangedListener(new PhoneTextWatcher(mEditText));
        type("138001380009");
        assertEquals("138 0013 8000", mEditText.getText().toString());
    }

    @Test
    public void bankCardGroupsInFoursAndRegroupsAfterDelete() {
        mEditText.addTextChangedListener(new BankNoTextWatcher(mEditText));
        type("62220000111122223334");
        assertEquals("6222 0000 1111 2222 333", mEditText.getText().toString());
        mEditText.setSelection(4);
        mEditText.getText().delete(3, 4);
        assertEquals("6220 0001 1112 2223 33", mEditText.getText().toString());
        assertEquals(3, mEditText.getSelectionEnd());
    }
}
