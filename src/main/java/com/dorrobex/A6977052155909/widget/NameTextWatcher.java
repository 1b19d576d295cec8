/*
 * TextWatcher for a name field that caps the length at 20 and deletes any newly inserted character
 * other than a letter, a digit, '-', '@', '_' or '.'.
 */
package com.dorrobex.A6977052155909.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NameTextWatcher implements TextWatcher {

	private final String reg = "^[a-z]|[A-Z]|[0-9]|[-@_.]$";
	private Pattern pattern = Pattern.compile(reg);
	private EditText et;
	private final int maxLength = 20;
	private String tmp;
	private int insStart;
	private int insCount;
	public NameTextWatcher(EditText et) {
		this.et = et;
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		tmp = s.toString();
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only insertions update the range; deletions keep the last one.
		if (count > 0) {
			insStart = start;
			insCount = count;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (!TextUtils.isEmpty(s)) {
			if(s.length() > maxLength){
				// Over the limit, removes from the character before the cursor through the
				// selection end, normally the one just typed; e.g. a 21st character typed at the
				// end removes index 20.
				s.delete(et.getSelectionStart()-1 , et.getSelectionEnd());
			}else if(!tmp.equals(s.toString()) && et.getSelectionStart() != 0){
				int from = insStart;
				int to = Math.min(insStart + insCount, et.getSelectionStart());
				// Cleared because each delete below fires this watcher again, and with a count of
				// 0 the nested call finds an empty range.
				insCount = 0;
				// Scans backward so removing a character does not shift the ones still to check;
				// e.g. typing '#' after 'ab' checks index 2 and deletes it.
				for (int i = to - 1; i >= from; i--) {
					Matcher m = pattern.matcher(s.subSequence(i, i + 1).toString());
					if (!m.matches()) {
						s.delete(i, i + 1);
					}
				}
			}
		}
	}

}
