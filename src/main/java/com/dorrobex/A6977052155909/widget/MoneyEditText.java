/*
 * Underlined EditText for amounts that drops a leading zero unless a decimal point follows it:
 * '05' becomes '5' and '0.5' is kept.
 */
package com.dorrobex.A6977052155909.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.growingio.android.sdk.agent.VdsAgent;

public class MoneyEditText extends LineEditText{
    public MoneyEditText(Context context) {
        super(context);
    }

    public MoneyEditText(Context context,AttributeSet attrs) {
        super(context, attrs);
    }

    public MoneyEditText(Context context,AttributeSet attrs, int defStryle){
        super(context, attrs, defStryle);
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        String s1 = VdsAgent.trackEditTextSilent(this).toString();
        if(!TextUtils.isEmpty(s1)){
            char[] ary = s1.toCharArray();
            // The delete is itself a text change and runs this method again, so '007' shrinks to
            // '07' and then to '7'. After that the cursor moves to the end.
            if(ary.length > 1 && ary[0] == '0' && ary[1] != '.'){
                s.delete(0, 1);
                this.setSelection(s.length());
            }
        }
    }
}
