/*
 * Keeps the numeral field's text within the field's inputLimitLen, as counted by
 * HtmlTextUtils.getWordCount.
 */
package cn.tormerio.shell.tabs.flexi_form.base;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cn.tormerio.base.utilities.HtmlTextUtils;

/**
 * 数字字段的输入超过最多字数时删去多出的部分
 */
final class WordLimitWatcher implements TextWatcher {

	final AppsFlexFormNumeralView view;

	WordLimitWatcher(AppsFlexFormNumeralView view) {
		this.view = view;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (TextUtils.isEmpty(view.flexiForm.getInputLimitLen())) {
			return;
		}
		// A missing or empty limit skips trimming, and a non-numeric limit makes Integer.valueOf
		// throw. Otherwise the last character is deleted repeatedly until the count is within the
		// limit.
		int limit = Integer.valueOf(view.flexiForm.getInputLimitLen());
		while (HtmlTextUtils.getWordCount(s.toString()) > limit) {
			s.delete(s.length() - 1, s.length());
		}
	}
}
