/*
 * Dialog base class with a themed constructor and DialgCancel, which simply dismisses the dialog.
 */
package cn.tormerio.base.views;

import android.app.Dialog;
import android.content.Context;

/**
 * 对话框的基类
 */
public class BaseDialog extends Dialog {

	public BaseDialog(Context context, int theme) {
		super(context, theme);
	}

	/** 关闭对话框 */
	public void DialgCancel() {
		dismiss();
	}
}
