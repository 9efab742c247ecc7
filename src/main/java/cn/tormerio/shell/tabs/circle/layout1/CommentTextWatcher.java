/*
 * Keeps the fragment's word-count label in step with the comment box, showing
 * HtmlTextUtils.getWordCount of the whole text after every edit.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import android.text.Editable;
import android.text.TextWatcher;

import cn.tormerio.base.utilities.HtmlTextUtils;

/**
 * 输入评论时显示已输入的字数
 */
final class CommentTextWatcher implements TextWatcher {
	final CircleLayout1Fragment_tabs_Comment_layout1 fragment;

	CommentTextWatcher(CircleLayout1Fragment_tabs_Comment_layout1 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Appending "" makes the count a string, so setText shows it as text instead of treating
		// the int as a resource id.
		fragment.wordCountView.setText(HtmlTextUtils.getWordCount(s.toString()) + "");
	}
}
