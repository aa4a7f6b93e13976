/*
 * Restricts typed or pasted nickname text to ASCII letters, digits and spaces.
 */
package com.evtetro.simplegae.ui.member;

import android.text.InputFilter;
import android.text.Spanned;

final class NicknameInputFilter implements InputFilter {
	final EditAccountBase account;
	
	NicknameInputFilter(EditAccountBase editAccountBase) {
		account = editAccountBase;
	}
	
	@Override
	public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String str = source.toString();
		// The whole inserted chunk is tested, so a paste with one other character is dropped
		// entirely. An empty source fails the plus quantifier and also returns empty.
		if (!str.matches("^[a-zA-Z0-9 ]+$")) return "";
		return source;
	}
}
