/*
 * Listener for a one-button error dialog: that single button closes the dialog through
 * DialgCancel, while the left, right and callback hooks do nothing.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.base.views.DialogListener;

/**
 * 处理选取结果出错提示: 关闭
 */
final class ExceptionDialogListener implements DialogListener {
	final CircleLayout1Fragment_tabs_Comment_layout1 fragment;
	private final CustomDialog dialog;

	ExceptionDialogListener(CircleLayout1Fragment_tabs_Comment_layout1 fragment, CustomDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void DialogLeftBTOnClick() {
	}

	@Override
	public void DialogOneButton() {
		dialog.DialgCancel();
	}

	@Override
	public void DialogRigtBTOnClick() {
	}

	@Override
	public void callBack() {
	}
}
