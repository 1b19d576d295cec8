/*
 * TextWatcher for a password field that caps the length at 20 and removes characters other than
 * letters, digits and the listed ASCII punctuation.
 */
package com.dorrobex.A6977052155909.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordTextWatcher implements TextWatcher {

	// 允许输入的单个字符
	private Pattern pattern = Pattern.compile("^[a-z]|[A-Z]|[0-9]|[`~!@#$^&%*()_\\-=+|{}':;',\\[\\].<>/?\\\\\"]$");
	private EditText et;
	private final int maxLength = 20;
	private String tmp;
	public PasswordTextWatcher(EditText et) {
		this.et = et;
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		tmp = s.toString();
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (!TextUtils.isEmpty(s)) {
			// Over the limit, removes from the character before the cursor through the selection
			// end, normally the one just typed.
			if(s.length() > maxLength){
				s.delete(et.getSelectionStart()-1 , et.getSelectionEnd());
			}else if(!tmp.equals(s.toString()) && et.getSelectionStart() != 0){
				// Scans the whole text but removes only the first disallowed character. That
				// delete is another text change that reruns this method, which can then remove the
				// next one.
				for (int i = 0; i < s.length(); i++) {
					Matcher m = pattern.matcher(String.valueOf(s.charAt(i)));
					if (!m.matches()) {
						s.delete(i, i + 1);
						break;
					}
				}
			}
		}
	}

}
