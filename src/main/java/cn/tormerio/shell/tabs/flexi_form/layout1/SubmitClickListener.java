/*
 * Submit button handler; every click calls the fragment's submit, which validates every field
 * before posting.
 */
package cn.tormerio.shell.tabs.flexi_form.layout1;

import android.view.View;

/* 提交按钮 */
final class SubmitClickListener implements View.OnClickListener {

	final Flexi_FormLayout1Fragment fragment;

	SubmitClickListener(Flexi_FormLayout1Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.submit();
	}
}
